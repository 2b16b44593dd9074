/*
 * Bridges JavaScript calls from article web pages to native screens. Each method splits a
 * semicolon-separated article descriptor into content, title, article id, column URL and column
 * id, and stores them in fields. It then starts either the comment screen or the picture browser
 * with a bundle built from those fields. A field is assigned only when its index exists, so a
 * shorter descriptor leaves the values from an earlier call in place, and both methods share these
 * fields.
 */
package com.eldero.android.base.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.pictureBrowse.PicBrowseFragment;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.util.LogUtil;

import java.util.ArrayList;

/**
 * webview接口方法
 */
public class WebViewInterfaceMethods {
	
	private String subContent;
	private String title;
	private String titleid;
	private String resourceid;
	private String url;
	private String cur_url;
	private int curPos;
	private boolean isline=false;
	private boolean iscomment=false;

	private Activity Cactivity;
	public WebViewInterfaceMethods(Activity activity) {
		super();
		this.Cactivity=activity;
	}
	/**
	 * 处理评论
	 * @param picBrowseNeed
	 */
	@JavascriptInterface
	public void method(String picBrowseNeed){
		// Parts past the fifth are ignored. For example, "text;Title;42" sets subContent, title
		// and titleid, and leaves url and resourceid as they were.
		String[] need = picBrowseNeed.split(";");
		if(need.length > 0){
			subContent = need[0];
		}
		if(need.length > 1){
			title = need[1];
		}
		if(need.length > 2){
			titleid = need[2];
		}
		if(need.length > 3){
			url = need[3];
		}
		if(need.length > 4){
			resourceid = need[4];
		}
		// Only titleid and resourceid reach the comment screen, and ctype is fixed to "1", the
		// same as ContentActivity's comment button.
		Intent intent = new Intent();
		intent.setClass(Cactivity, CommentWrapActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("titleid", titleid);
		bundle.putString("resourceid", resourceid);
		bundle.putString("ctype", "1");
		
		intent.putExtra("bundle", bundle);
		Cactivity.startActivity(intent);
	}
	
	/**
	 * 跳转到图片浏览
	 * @param urls
	 * @param img_url
	 * @param picBrowseNeed
	 */
	@JavascriptInterface
	public void getUrl(String urls,String img_url,String picBrowseNeed){
		LogUtil.idata("正文interface调用酷图参数:urls-->"+urls+",img_url-->"+img_url+",picBrowseNeed"+picBrowseNeed);
		cur_url=img_url;//当前需要显示的图片
		// Reset on every call, so an img_url that is not found in the list opens the browser at
		// the first picture.
		curPos=0;
		//分割从正文传过来的字段
		String[] need = picBrowseNeed.split(";");
		if(need.length > 0){
			subContent = need[0];//正文内容
		}
		if(need.length > 1){
			title = need[1];//文章标题
		}
		if(need.length > 2){
			titleid = need[2];//文章ID
		}
		if(need.length > 3){
			url = need[3];//本文章所在专栏URL
		}
		if(need.length > 4){
			resourceid = need[4];//本文章所在专栏ID
		}
		Intent picIntent = new Intent(Cactivity, PicBrowseWrapActivity.class);//图片跳转的Activity
		
		String[] strs = urls.split(";");//分割得到数组
		
		//将得的数组的每个图片都放在图片集合中。浏览的图片多了这个集合当中包含很多图片
		ArrayList<String> arrayList = new ArrayList<String>();
		for (int i = 0; i < strs.length; i++) {
			// Only http URLs ending in .JPG, .jpg or .png, and file: URLs ending in .jpg or .png,
			// are kept; anything else, including .PNG, is dropped.
			if ((strs[i].startsWith("http")&&strs[i].endsWith(".JPG"))||(strs[i].startsWith("http")&&strs[i].endsWith(".jpg"))||(strs[i].startsWith("http")&&strs[i].endsWith(".png"))
					||(strs[i].startsWith("file:")&&strs[i].endsWith(".jpg"))||(strs[i].startsWith("file:")&&strs[i].endsWith(".png"))) {
				// The divider and comment icons pass the filter but are kept out of the browsable
				// list; they only set flags.
				if("file:///android_asset/line.png".equals(strs[i])){
					isline=true;//判断图片是否为分隔线
				}
				else if("file:///android_asset/images/comment.png".equals(strs[i])){
					iscomment=true;//判断是否为评论图片
				}
				else{
					arrayList.add(strs[i]);
				}
				//当前跳转图片位置
				if(cur_url.equals(strs[i])){
					curPos=arrayList.size()-1;
				}
			}
		}
		//将之前得到的所有参数放入bundle
		Bundle bundle=new Bundle();
		bundle.putString("resourceid", resourceid);//文章所在TAB的ID编号
		bundle.putString("titleid", titleid);//文章的ID
		bundle.putStringArrayList(PicBrowseFragment.PICS, arrayList);//全部的图片url
		bundle.putInt(PicBrowseFragment.CUR_POSITION, curPos);//选中的图片位置
		bundle.putString(PicBrowseFragment.PICTTEXT, subContent);//正文内容
		bundle.putString(PicBrowseFragment.PICTITLE, title);//文章标题
		bundle.putString(PicBrowseFragment.TITLEURL, url);//专栏URL

		picIntent.putExtra("bundle", bundle);//将bundle放在意图中

		
		// Taps on the default image, on a URL containing "?comment" or on the comment icon still
		// build the bundle, but start nothing.
		if(!"file:///android_asset/images/moren.png".equals(cur_url)
				&&!cur_url.contains("?comment")
				&&!"file:///android_asset/images/comment.png".equals(cur_url)){
			Cactivity.startActivity(picIntent);//启动新的Activity
		}
		

	}
}
