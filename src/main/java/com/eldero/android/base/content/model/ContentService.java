/*
 * Fetches an article over the network, wraps its body in a complete HTML page with styles, header,
 * an image-click script and a comment list, and posts the result to the supplied Handler. The
 * four-argument requestContent uses its own anonymous listener under code CONTENT: it parses the
 * reply, writes a non-empty body to a file, builds the page through getContent, and sends a Bundle
 * with the list position in arg1. The two-argument requestContent passes this object as listener
 * under code CONTENT_PICS and sends the parsed entity directly. In both paths a failure shows a
 * toast for two known markers and then sends REQUEST_FAIL. getContent calls getWidth before
 * anything else so that the windowWidth and density fields are set when the image width rule is
 * written.
 */
package com.eldero.android.base.content.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.eldero.android.base.comment.method.CommentListEntity;
import com.eldero.android.base.infolist.model.InfoData;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the network callback only for the CONTENT_PICS request; the article request in the
 * four-argument requestContent supplies its own listener.
 */
public class ContentService implements NetRequestListener {
	private Activity activity;
	private Handler handler;
	/**
	 * Each of these codes serves both as the request code given to NetRequestOnThread and as
	 * message.what, so the receiving handler can tell the results apart.
	 */
	public static int CONTENT = 0;// content请求
	public static int CONTENT_PICS = 111;
	/**
	 * Written by getWidth and read only while the style block in getContent is built.
	 */
	private int windowWidth;
	private double density;

	public ContentService(Activity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;
	}

	/**
	 * Builds a fresh InfoData on the activity for each call and delegates the lookup to it.
	 */
	public boolean isRead(String infoid) {
		InfoData infodate = new InfoData(activity);
		return infodate.isRead(infoid);
	}

	/**
	 * The position is not used in the request; it only travels back to the handler in message.arg1
	 * so the receiver can match the result to its list entry.
	 */
	public void requestContent(final int position,
			final InfoListEntity infoListEntity, final String from,
			final ArrayList<CommentListEntity> commentlist) {
		final String titleId = infoListEntity.getInfoId();// 索引
		final String resourceId = infoListEntity.getResourceId();

		String strUrl = BaseRequestUrl.getInstance().getUrlContent(titleId,
				resourceId);
		System.out.println("========正文接口=======>" + strUrl);
		NetRequestOnThread.getRequestOnThread(strUrl, CONTENT,
				new NetRequestListener() {
					@Override
					public void onSuccess(Bundle values, int requestCode) {
						String jsonBack = values
								.getString(Constant.JSON_BACK);
						ContentParserJson contentParserJson = new ContentParserJson(
								activity);
						// The message is sent whether or not the request code matches, so the
						// handler gets exactly one message per reply.
						Message message = new Message();
						if (requestCode == CONTENT) {

							message.what = ContentService.CONTENT;
							ContentEntity contentEntity = contentParserJson
									.parserContent(jsonBack, from);
							String content = contentEntity.getContent();
							// Only non-empty bodies are written, into a folder per resource and a
							// file per title, e.g. resourceId 7 and titleId 42 give
							// SYSTEM_ARTICLEPATH/content/resId7/42.html.
							if (content != null && !"".equals(content)) {
								String dir = Constant.SYSTEM_ARTICLEPATH+ "/content/resId" + resourceId;
								FileUtil fu = new FileUtil();
								fu.saveTxtFile(content, dir, titleId+ ".html");

							}
							// The file above holds the raw body; the HTML wrapping happens only
							// after the write and is not stored.
							content = getContent(content, infoListEntity,commentlist);

							Bundle bundle = new Bundle();
							bundle.putString("content", content);
							bundle.putSerializable("contentEntity",contentEntity);
							message.obj = bundle;
							message.arg1 = position;

						}
						handler.sendMessage(message);
					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						String jsonBack = values
								.getString(Constant.JSON_BACK);
						// Only these two markers produce a toast; any other failure text gives no
						// toast but still sends REQUEST_FAIL.
						if (Constant.BAD_NetWork.equals(jsonBack)) {
							MyToast.getInstance().showToast(
									activity.getString(R.string.bad_net),
									activity);
						} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
							MyToast.getInstance().showToast(
									activity.getString(R.string.nomore),
									activity);
						}
						Message message = new Message();
						message.what = BaseConfig.REQUEST_FAIL;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 显示字体大小选择dialog
	 * 
	 * @param activity
	 * @param l
	 */
	public void showFontSizeDialog2(final Activity activity, DialogInterface.OnClickListener l) {
		// If the preference was never set, the default of 1 preselects the middle item, "中字体".
		int selectPos = activity
				.getSharedPreferences("weimenhu",
						Activity.MODE_PRIVATE).getInt(
						"font_pos", 1);
		new AlertDialog.Builder(activity)
				.setPositiveButton("确定", l)
				.setTitle("文章字体大小")
				.setSingleChoiceItems(new String[] { "大字体", "中字体", "小字体" },
						selectPos, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								// The choice is committed on every tap, before the confirm button;
								// index 0 is large, 1 medium, 2 small, and the listener l runs
								// only on confirm.
								activity.getSharedPreferences(
										"weimenhu",
										Activity.MODE_PRIVATE).edit()
										.putInt("font_pos", which)
										.commit();
							}
						}).show();
	}

	/**
	 * Uses a different URL builder from the article request, and its reply arrives in this
	 * object's onSuccess and onFail.
	 */
	public void requestContent(String titleId, String resId) {
		String strUrl = BaseRequestUrl.getInstance().getUrlKuContent(titleId,
				resId);
		NetRequestOnThread
				.getRequestOnThread(strUrl, CONTENT_PICS, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		ContentParserJson contentParserJson = new ContentParserJson(activity);
		Message message = new Message();
		// For any other request code an empty message is still sent.
		if (requestCode == CONTENT_PICS) {
			ContentEntity contentEntity = contentParserJson
					.parserPicContent(jsonBack);
			message.what = ContentService.CONTENT_PICS;
			message.obj = contentEntity;
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.nomore),
					activity);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

	/**
	 * Chooses one of three layouts by infoType "1", "2" or "3", and uses BaseConfig.INFO_TYPE when
	 * the type is null or empty. The type-specific branches append the body, the script and the
	 * comments through pinglin, which closes body and html; with any other type the result is only
	 * the head section.
	 */
	private String getContent(String content,InfoListEntity infoListEntity,ArrayList<CommentListEntity> commentlist) {
		// Has to run first because the img max-width below reads windowWidth and density.
		getWidth();
		// 获取文章类型
		String infoType = infoListEntity.getInfoType();
		if (infoType == null || "".equals(infoType)) {
			infoType = BaseConfig.INFO_TYPE;
		}
		String contentstr = "";
		// escaped so it stays a valid single-quoted script string
		String picBrowseNeed=getShareInfo(infoListEntity).replace("\\", "\\\\").replace("'", "\\'").replace("</", "<\\/");
		//获取title,time,source,author
		String title = infoListEntity.getInfotitle();
		// The time string must be numeric, because Long.parseLong throws NumberFormatException
		// otherwise; an empty or null time gives an empty string.
		String time = TextUtils.isEmpty(infoListEntity.getTime()) ? "" : TimeConvertUtil.formatDate5(Long.parseLong(infoListEntity.getTime().toString()));
		String source = infoListEntity.getSource();
		String author ="";
		// A null author makes the equals call return false, and the null check then leaves the
		// author empty, so null and empty are treated alike.
		if(!"".equals(infoListEntity.getAuthor())&&infoListEntity.getAuthor()!=null){
			author=infoListEntity.getAuthor();
		}
		

		// Image max-width is the screen width in density units minus 30, e.g. 1080 px at 480 dpi
		// gives density 3.0, so 1080/3.0 - 30 = 330.0.
		contentstr = contentstr
				+ "<html><head><meta name='viewport' "
				+ "content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>"
				+ "<style type=\"text/css\">"
				+".top{margin-top:10px;margin-left:2%"
				+";margin-right:2%" 
				+";height:40px" 
				+";background-color:white" 
				+";padding:10px;}" 
				+".name{padding-left: 60px; \tfont-family:微软雅黑" 
				+";}"
				+".left{float:left" 
				+";}"
				+".time{font-family:微软雅黑" 
				+";color: #7F7F7F" 
				+";}"
				+".hf{margin-left:2%" 
				+";margin-right:2%;padding:10px;padding-bottom:0px" 
				+";background-color:#e3e3e3; height:30px; line-height:30px" 
				+";}.hfc{line-height: 25px;}"
				+".reply{"
				+"margin-top:10px" 
				+";margin-left:2%" 
				+";margin-right:2%" 
				+";padding:10px; word-break:break-all; border-bottom:1px solid #dfdfdf}" 
				+".more{font-family:微软雅黑" 
				+";float: right; line-height:18px;}"
				+".cment{ padding-left:10px"
				+";color:5f6162; font-weight:bold;float:left;line-height:18px;"
				+"}"
				+"body {"
				+ "margin: 0px;" + "line-height: "
				+ BaseConfig.GOL_TEXT_LINEHEIGHT + ";"
				+ "font-family: KannadaSangamMN;" + "font-color: #555555;"
				+ "word-wrap: break-word;" + "overflow: auto;"
				+ "background: #EEEEEE; }" + "img {" + "padding: 0px;"
				+ "border: 0px solid #eee;" + "max-width: " + ((windowWidth/density)-30) + ";"
				+ "}" + "a {" + "text-decoration: none;" + "}"
				+ "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}"
				+ "</style>" + "</head>";
		// Type 1 puts a coloured bar beside the title, then a line with time, source and author, a
		// divider image, the body, and the shared script. The script joins every image src with
		// ';' and makes each image call window.methods.getUrl with that list, the clicked src and
		// picBrowseNeed.
		if ("1".equals(infoType)) {
			contentstr = contentstr
					+ "<body>" + "<br>"
					+"<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
					+"<tr>"
					+"<td width=\"4\" valign=\"middle\" bgcolor=\""
					+ BaseConfig.COLOR_ONE+"\">"
					+"</td>"
					+"<td valign=\"middle\">"
					// 文章标题样式
					+"<div style=\"padding-left:10px;padding-right:10px;font-size: "
							+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+ ";color: #333333;\">"
							+ title
					+ "</div>"
					+"</td>"
					+"</tr>"
					+"<tr><td width=\"4\"></td><td valign=\"middle\">"
					// 文章时间作者样式
					+ "<div style=\"padding:10px;font-size: "
					+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
					+ ";color: #808080;\">"
					+ time
					+ "&nbsp&nbsp"+ source + "&nbsp&nbsp" + author+"</div>" 
					+"</td>"
					+"</tr>"
					+"</table>"
					+ "<center style='padding-right: 15px; padding-left: 15px;'>"
					// 文章分割线
					+ "<input style=\"width:100%;\" type=\"image\" "
					+ "src=\"file:///android_asset/line.png\" />" + "</center>"
					// 文章正文
					+ "<div style='font-size: "
					+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
					+ "; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'><p>"
					+ content + "</p></div>" + "<script type=\"text/javascript\">"
					+ "var picBrowseNeed = '"
					+ picBrowseNeed +"'"
					+ ";"+ "var list = '';"
					+ "var images = document.getElementsByTagName(\"img\");"
					+ "for (var k = 0; k < images.length; k++){"
					+ "list = list + images[k].src+';';"
					+ "}"
					+ "c();"
					+ "function c(){"
					+ "for (var j = 0; j < images.length; j++){"
					+ "images[j].onclick = "
					+ "function test() {window.methods.getUrl(list,this.src,picBrowseNeed);"
					+ "}" + "}" + "}"
					+ "</script>"+pinglin(commentlist);


		} else if ("2".equals(infoType)) {
			// Type 2 sets the source badge at the left and the time at the right with absolute
			// positioning, and offsets title and body downward so they do not overlap them.
			contentstr = contentstr
					+ "<body>"
					+ "<table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='"
					+ BaseConfig.COLOR_TWO + "'>"
					+ "<tr><td bgcolor='" + BaseConfig.COLOR_TWO
					+ "' ></td></tr>"
					+ "</table>"
					// 来源颜色
					+ "<div style='background-color:"
					+ BaseConfig.COLOR_TWO
					+ "; position:absolute; left:10px ;top:0px; width:inherit; height:30px'>"
					+ "<font style='padding:5px 10px; margin-left:6px; text-align:center;"
					+ "font-size: "
					+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
					+ ";' color='#fff'>"
					+ source
					+ "</font>"
					+ "</div>"
					// 时间
					+ "<div style='position:absolute; right:10px;top:0px ;width:inherit;height:30px'>"
					+ "<font align='right' style='margin-right:5px; font-size: "
					+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
					+ "; color: #808080;'>"
					+ time
					+ "</font>"
					+ "</div>"
					// 标题
					+ "<div align='left' style='color: #333333;font-size: "
					+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
					+ "; padding-right: 15px; padding-left: 15px;top:45px; position: relative;  width: inherit;'>"
					+ title + "</div>"
					// 正文
					+ "<div style='font-size: "
					+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
					+ "; padding-right: 15px; padding-left: 15px;padding-top:35px; position: relative;  width: inherit;'><p>"
					+ content + "</p></div>" + "<script type=\"text/javascript\">"
					+ "var picBrowseNeed = '"
					+ picBrowseNeed +"'"
					+ ";"
					+ "var list = '';"
					+ "var images = document.getElementsByTagName(\"img\");"
					+ "for (var k = 0; k < images.length; k++){"
					+ "list = list + images[k].src+';';"
					+ "}" + "c();" + "function c(){"
					+ "for (var j = 0; j < images.length; j++){"
					+ "images[j].onclick = "
					+ "function test() {window.methods.getUrl(list,this.src,picBrowseNeed);"
					+ "}" + "}" + "}" + "</script>"+pinglin(commentlist);
		} else if ("3".equals(infoType)) {
			// nextInt(5) yields 0 to 4, so COLOR_THREE must have at least five entries or the
			// lookup below throws ArrayIndexOutOfBoundsException.
			Random random = new Random();
			int p = random.nextInt(5);
			contentstr = contentstr
					// 封面图片颜色
					+ "<body><div style='background-color:"
					+ BaseConfig.COLOR_THREE[p]
					+ ";"
					+ "height:147px;padding-top:15px;padding-left:15px;padding-right:15px;color:white'>"

					+ "<div style='font-size: "
					+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
					+ ";'>"
					+ title
					+ "</div>"
					+ "<div style='padding-bottom:10px;'>"
					// 时间
					+ "<span style='font-size: "
					+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
					+ ";color:white;'>"
					+ time
					+ "</span>"
					+ "<span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"
					// 来源
					+ "<span style='font-size:"
					+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
					+ ";"
					+ "color:white;"
					+ "'>" + source + "</span>" + "</div>" + "</div>"
					// 文章正文
					+ "<div style='font-size: "
					+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
					+ "; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'><p>"
					+ content + "</p></div>" + "<script type=\"text/javascript\">"
					+ "var picBrowseNeed = '"
					+ picBrowseNeed +"'"
					+ ";"
					+ "var list = '';"
					+ "var images = document.getElementsByTagName(\"img\");"
					+ "for (var k = 0; k < images.length; k++){"
					+ "list = list + images[k].src+';';"
					+ "}" + "c();" + "function c(){"
					+ "for (var j = 0; j < images.length; j++){"
					+ "images[j].onclick = "
					+ "function test() {window.methods.getUrl(list,this.src,picBrowseNeed);"
					+ "}" + "}" + "}" + "</script>" +pinglin(commentlist);
		}
		return contentstr;
	}
	/**
	 * Returns the comment section followed by the closing body and html tags; with a null or empty
	 * list only those closing tags are returned. The header starts by closing a div, and it gets
	 * the "更多" link calling window.methods.method only when there are ten or more comments.
	 */
	private String pinglin(ArrayList<CommentListEntity> commentlist){
		String contentpinglun ="";
		if(commentlist!=null&&commentlist.size()>0){
			if(commentlist.size()>=10){
				contentpinglun = contentpinglun+"</div>"
						+ "<div class='hf'> "
						+ "<img src='file:///android_asset/images/comment.png'  style='height:20px;float:left'/><span class='cment'>"+"网友评论"+"</span>"
						+ "<span class='more'><a id='b' data-role='button' onclick='window.methods.method(picBrowseNeed)'>"+"更多>>"+"</a><span>"
						+"</div>";
					}else{
						contentpinglun = contentpinglun+"</div>"
								+ "<div class='hf'> "
								+ "<img src='file:///android_asset/images/comment.png'  style='height:20px;float:left'/><span class='cment'>"+"网友评论"+"</span>"
								+"</div>";
					}
			for(int i=0;i<commentlist.size();i++){
				String infotime ="";
				String name=commentlist.get(i).getName();
				// The comment time, when present, must parse as a long, or Long.valueOf throws
				// NumberFormatException.
				if(!"".equals(commentlist.get(i).getInfoTime())&&commentlist.get(i).getInfoTime()!=null){
					infotime = TimeConvertUtil.formatDate1(Long.valueOf(commentlist.get(i).getInfoTime()));
				}
				// Null or empty names are shown as 游客.
				if("".equals(name)||name==null){
					name = "游客";
				}
						
				
				// Name and comment text go through TextUtils.htmlEncode before insertion, so
				// markup in them is shown as text.
				contentpinglun=contentpinglun+"<div class='reply' style='min-height:60px'> "
				+ "\t<div class='left' style='height:40px'>"+headpinglun(commentlist.get(i).getNameImage())+"</div>"
				+ "\t<div class='name' style='height:40px;line-height:18px'>"+TextUtils.htmlEncode(name)+"<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"+infotime+"</span></div> "
				+ "\t<div class='hfc' style='padding-left:10px;padding-top:20px'>"+htmlText(commentlist.get(i).getContext())+"\t</div>"
				+"</div>";
			}
			}
		contentpinglun=contentpinglun+ "</body>"
				+ "</html>";
		return  contentpinglun;
	}
	/**
	 * A non-empty avatar URL is encoded and gets "?comment" appended, e.g. a.png becomes
	 * a.png?comment; otherwise the bundled default image is used.
	 */
	private String headpinglun(String url){
		String headtxt = "";
		if(!"".equals(url)&&url!=null){
			headtxt = "<img src='"+TextUtils.htmlEncode(url)+"?comment' style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
		}else{
			headtxt="<img src='file:///android_asset/images/moren.png' style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
		}
		return headtxt;
		
	}
	/**
	 * Null text becomes an empty string instead of being passed to htmlEncode.
	 */
	private String htmlText(String text){
		return text == null ? "" : TextUtils.htmlEncode(text);
	}
	
	/**
	 * Joins five fields with ';' in this order: subtext, title, id, url, resource id. A null field
	 * is appended as the text "null" by StringBuffer.append.
	 */
	public String getShareInfo(InfoListEntity entity) {
		StringBuffer buffer = new StringBuffer();
		String title = entity.getInfotitle();// 标题
		String infoId = entity.getInfoId();
		String infoResId = entity.getResourceId();
		String url = entity.getUrl();// 网址
		String subContent = entity.getTitleSubtext();
		buffer.append(subContent).append(";").append(title).append(";")
				.append(infoId).append(";").append(url).append(";")
				.append(infoResId);
		return String.valueOf(buffer);
	}
	/**
	 * density is densityDpi/160, e.g. 480 dpi gives 3.0; values of 1 or less, such as 120 dpi
	 * giving 0.75, are replaced by 1.5.
	 */
	private void getWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		 int dpi = dm.densityDpi;
		 density = dpi/160.0;
		 if(density<=1){
			 density = 1.5;
		 }
		windowWidth = dm.widthPixels;
	}
}
