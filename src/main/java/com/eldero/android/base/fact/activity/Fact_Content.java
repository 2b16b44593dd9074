/*
 * Shows one interactive item's detail, its reply and its comments as a generated HTML page in a
 * WebView, and lets the user post a comment. onCreate reads the chosen item from the launching
 * intent, wires the views, then initView fires a detail request and a comment-list request whose
 * replies both come back to one Handler. The detail reply fills createtime, replaytime and
 * replaycontent and builds the page; a comment-list reply rebuilds it only once the detail has
 * arrived. Page links call back into the activity through the JavaScript object "js1", and
 * horizontal flings on the WebView open the full comment screen or close the activity.
 */
package com.eldero.android.base.fact.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.comment.activity.CommentListFragment;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.comment.method.CommentListEntity;
import com.eldero.android.base.comment.method.CommentService;
import com.eldero.android.base.fact.model.FactEntity;
import com.eldero.android.base.fact.model.FactService;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.OtherUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.view.MyToast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 互动详情
 * */
@SuppressLint("NewApi")
public class Fact_Content extends BaseActivity implements OnGestureListener,OnTouchListener {

	private Button backBtn;
	private Button top_setting_btn;
	private LinearLayout writeLinear;
	private String infoId;
	private ArrayList<CommentListEntity> commentlist;
	private String replaycontent;
	private TextView top_totle;
	private String replaytime;
	private String createtime;
	private CommentService commentService;
	private FactService revelationService;
	private AlertDialog dlg;
	private EditText contentEdit;
	private FactEntity factEntity;
	private Handler handler;
	private ArrayList<FactEntity> revelationList;
	/**
	 * Minimum horizontal travel in pixels between the start and end of a fling for onFling to act
	 * on it.
	 */
	private static final int FLING_MIN_DISTANCE = 300;
	/**
	 * Compared in onFling against the absolute vertical or horizontal fling velocity.
	 */
	private static final int FLING_MIN_VELOCITY= -10;
	private String resourceId;
	private String lgname;
	private WebView webview;
	private UserDao userDao;
	private UserInfoEntity uesrentity;
	/**
	 * Reset to false in prepareParams and set to true on the back key only when a non-empty
	 * nickname is stored under the "LOGIN" preferences.
	 */
	public static boolean isback = false;
	private String uesername;
	private String headurl;
	/**
	 * Exposed to the page as "js1": the "更多>>" link calls method() and the video placeholder image
	 * calls method1().
	 */
	private FactWebViewMethod webViewMethod;
	/**
	 * Index into revelationList of the item to show, 0 when the intent has no "position".
	 */
	private int position;
	private GestureDetector gestureDetector;
	/**
	 * Must run after prepareParams, because the JavaScript bridge is built from infoId and
	 * resourceId.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void findViewById() {
		webViewMethod=new FactWebViewMethod(Fact_Content.this,infoId,resourceId);
		backBtn = (Button) findViewById(R.id.top_back_btn);
		webview = (WebView) findViewById(R.id.fact_content_webview);
		top_totle = (TextView) findViewById(R.id.top_title_txt);
		top_setting_btn = (Button) findViewById(R.id.top_setting_btn);
		top_setting_btn.setVisibility(View.GONE);
		writeLinear = (LinearLayout) findViewById(R.id.comment_write_linear);
		top_totle.setText("互动详情");
		webview.setVerticalScrollbarOverlay(true); // 滚动条叠加
		webview.setOnTouchListener(this);
		webview.getSettings().setJavaScriptEnabled(true); //支持JS
		webview.getSettings().setSupportZoom(true);//支持缩放
		webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		webview.getSettings().setPluginsEnabled(true);// 启用插件
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setLoadWithOverviewMode(true); // 将内容调整到适合webview的大小
		// The name "js1" must match the onclick handlers written by pinglin and handleForVideo.
		webview.addJavascriptInterface(webViewMethod,"js1");
		// Fed from onTouch, so swipes on the WebView reach this activity's onFling.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fact_content);
		// The order matters: the ids are read first, the views are looked up next, and initView
		// then uses both to send requests and attach listeners.
		prepareParams();
		findViewById();
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webview.onResume();
	}
	@SuppressLint("HandlerLeak")
	public void initView(){
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Under code 456, msg.obj is cast to the FactEntity returned for this item.
				if (msg.what == 456) {
					factEntity=new FactEntity();
					factEntity=(FactEntity) msg.obj;
					// The time is stored as a numeric string and parsed with Long.valueOf, so a
					// non-numeric value throws; null or empty gives an empty time instead.
					if (!"".equals(factEntity.getCreatetime())&&factEntity.getCreatetime()!=null) {
						createtime=TimeConvertUtil.formatDate1(Long.valueOf(factEntity.getCreatetime()));
					}else {
						createtime="";
					}
					if (!"".equals(factEntity.getReplaytime())&&factEntity.getReplaytime()!=null) {
						replaytime=TimeConvertUtil.formatDate1(Long.valueOf(factEntity.getReplaytime()));
					}else {
						replaytime="";
					}
					// Only null is replaced with the placeholder text; an empty reply stays empty.
					if (factEntity.getReplaycontent()==null) {
						replaycontent="暂无回复";
					}else {
						replaycontent=factEntity.getReplaycontent();
					} 
					// Builds the page with whatever comment list has already arrived, so the two
					// replies may come back in either order.
					getwebview();
				} else if(msg.what==CommentService.COMMENT_LIST){
					commentlist=new ArrayList<CommentListEntity>();
					// The whole list is replaced on each reply, not appended to.
					commentlist=(ArrayList<CommentListEntity>) msg.obj;
					if (factEntity != null) getwebview(); // 详情未到时由详情回来后一并显示
				} else if (msg.what == CommentService.COMMENT) { // 添加评论
					// dlg is set only after showDialog, so this branch acts only once the compose
					// dialog has been opened; the list is requested again with the same arguments
					// as the first load so the new comment shows up.
					if (dlg != null) {
						dlg.dismiss();
						commentService.requestCommentList(infoId, resourceId, "0", "2", 0);
					}
				}else {
					// Any other message code, failures included, ends up here as a network error
					// toast.
					Toast.makeText(Fact_Content.this,getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
				}
			}
		}; 
		revelationService=new FactService(Fact_Content.this, handler);
		revelationService.FactDetial(infoId);
		commentService=new CommentService(this, handler);
		commentService.requestCommentList(infoId, resourceId, "0", "2", 0);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		writeLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog();
			}
		});
	}
	/**
	 * Builds a new dialog on every tap and replaces dlg with it.
	 */
	private void showDialog() {
		dlg = new AlertDialog.Builder(Fact_Content.this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, which would replace a layout set earlier.
		dlg.show();
		window.setContentView(R.layout.comment_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.CommentDialogAnimation);
		// Clearing this flag lets the EditText inside the dialog take focus from the soft
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		final WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutParams p = window.getAttributes();
		// Stretches the bottom dialog to the full display width.
		p.width = d.getWidth();
		window.setAttributes(p);
		final ImageView cancle = (ImageView) window.findViewById(R.id.cancle);
		final ImageView send = (ImageView) window.findViewById(R.id.submit);
		contentEdit = (EditText) window.findViewById(R.id.comment_edit);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Drops taps that come too quickly after the last one, so one comment is not sent
				// twice.
				if(!OtherUtil.isFastDoubleClick()) {
					String s = contentEdit.getText().toString().trim();
					if (s != null && !"".equals(s)) {
						s = CommentListFragment.filterEmoji(s);
						 // When filtering leaves nothing, the post is refused with the "no emoji"
						 // message instead of being sent.
						 if (TextUtils.isEmpty(s)) {
							 MyToast.getInstance().showToast("对不起，暂不支持表情输入。", Fact_Content.this);
						 }else {
							 // lgname stays null when no user is stored locally.
							 commentService.requestComment(infoId, resourceId, s, "", lgname, "2");
						 }
					} else {
						MyToast.getInstance().showToast("请输入评论内容", Fact_Content.this);
					}
				}
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}
    /**
     * Needs factEntity to be set, since its content is read directly; head() closes the top block
     * and pinglin() always supplies the closing body and html tags.
     */
    public void getwebview(){
		String content="<!DOCTYPE><html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>"
				+ "<title>报料详情</title><style type='text/css'>div{\tfont-family:微软雅黑; }body{\tpadding:0;\tmargin:0;\tbackground-color: #EEEEEE;}"
				+ ".top{\tmargin-top:10px;\tmargin-left:2%;\tmargin-right:2%;\theight: 40px;\tbackground-color: white;\tpadding:10px;} "
				+ ".name{\tpadding-left: 60px; \tfont-family:微软雅黑;}"
				+ ".left{\tfloat: left; }.time{\tfont-family:微软雅黑;\tcolor: #7F7F7F;}"
				+ ".body{\tmargin-top:10px;\tmargin-left:2%;\tmargin-right:2%;\tpadding:10px;"
				+ "\tmin-height: 60px;\tbackground-color: white; word-break:break-all;}"
				+ ".hf{\tmargin-left:2%;\tmargin-right:2%;\tpadding:10px; \tpadding-bottom:0px;\tbackground-color: #EEEEEE;}"
				+ ".hfc{\tline-height: 25px;}"
				+ ".reply{ \tmargin-top:10px;\tmargin-left:2%;\tmargin-right:2%;\tbackground-color: white;"
				+ "\tpadding:10px; word-break:break-all;} "
				+ ".more{font-family:微软雅黑;float: right; line-height:18px;}</style> </head>"
				+ "<body><div class='top'>  " + head()
				+ "<div class='body'>" + handleForVideo(factEntity.getContent())+ "</div>"
				+ "<div class='hf'> \t<img src='file:///android_asset/images/4.png' style='height: 20px;'/>  </div>"
				+ "<div class='body'>  \t<span class='time'>" + replaytime+"</span> "
				+ "\t<div class='hfc'>" + replaycontent + "\t</div>" + pinglin();
		// Clears the old page before the rebuilt one is loaded.
		webview.clearView();
		webview.loadDataWithBaseURL("", content, "text/html", "utf-8", "");				
	}
    /**
     * Uses the item's avatar URL when present, otherwise the bundled default image; the name and
     * URL are HTML-escaped before insertion.
     */
    private String head(){
    	String headtxt;
    	if (headurl!=null&&!"".equals(headurl)) {
    		headtxt="\t<div class='left'><img src='"+htmlText(headurl)+"'/ style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'></div>"
    				+"\t<div class='name'>"+htmlText(uesername)+"<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"+createtime+"</span></div> </div>";
		}else {
			headtxt="\t<div class='left'><img src='file:///android_asset/images/moren.png'/ style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'></div>"
					+"\t<div class='name'>"+htmlText(uesername)+"<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"+createtime+"</span></div> </div>";
		}
    	return headtxt;
    }
    /**
     * String.valueOf turns null into the text "null" before escaping, so null is never passed to
     * htmlEncode.
     */
    private static String htmlText(String s) {
    	return TextUtils.htmlEncode(String.valueOf(s));
    }
/**
 * With a null or empty list this returns only the closing tags; otherwise it closes the reply
 * block, adds a header with the "更多>>" link, then one block per comment in list order.
 */
private String pinglin(){
	String contentpinglun="";
	if (commentlist!=null&&commentlist.size()>0) {
		contentpinglun+=	"</div>" +
		"<div class='hf'>" +
		" \t<img src='file:///android_asset/images/3.png' style='height: 20px;'/>" +"<span class='more'><a id='b' data-role='button' onclick='window.js1.method()'>更多>></a><span>" +
		"</div>";
		for (int i = 0; i < commentlist.size(); i++) {
			String infotime="";
			String name=commentlist.get(i).getName();
			// Same rule as for the item times: a numeric string is formatted, while an empty or
			// null value leaves the time blank.
			if (!"".equals(commentlist.get(i).getInfoTime())&&commentlist.get(i).getInfoTime()!=null) {
				infotime=TimeConvertUtil.formatDate1(Long.valueOf(commentlist.get(i).getInfoTime()));
			}
			// A missing commenter name is shown as "游客".
			if ("".equals(name)||name==null) {
				name="游客";
			}
			 contentpinglun+=
				"<div class='reply' style='min-height:60px'> " +
				"\t<div class='left' style='height:40px'>"+headpinglun(commentlist.get(i).getNameImage())+"</div>" +
				"\t<div class='name' style='height:40px'>"+htmlText(name)+"<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"+infotime+"</span></div> " +
				"\t<div class='hfc' style='padding-left:10px;'>"+htmlText(commentlist.get(i).getContext())+"\t</div>" +
				"</div>";
		}
	}
    return contentpinglun+="</body>"+"</html>";
}
/**
 * Picks the commenter's avatar, falling back to the bundled default image when the URL is empty or
 * null.
 */
private String headpinglun(String url){
	String headtxt;
	if (!"".equals(url)&&url!=null) {
		headtxt="<img src='"+htmlText(url)+"' style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
	}else {
		headtxt="<img src='file:///android_asset/images/moren.png' style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
	}
	 
	 return headtxt;
}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: the activity always finishes, and isback is set only for a user
		// who is logged in with a nickname.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences prefs = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
			String nickname = prefs.getString("nickname", "");
			if (!TextUtils.isEmpty(nickname)) {
				isback = true;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }
    /**
	 * 正则匹配出视频，将视频换为默认的view
	 */
   public static  String handleForVideo(String data) {
	   // 判断是否包含video标签
       if(!TextUtils.isEmpty(data)){
           Pattern p_script;            
           Matcher m_script;            
           // 定义video正则表达式      
           String regEx_script = "<video.*?src='[^\"]*'.*?></video>";          
           p_script = Pattern.compile(regEx_script);      
           m_script = p_script.matcher(data);       
           // 查找video
           if (m_script.find()) {   
               // 替换成默认图标
               String replacement = "<br/><img src='file:///android_asset/video_default.png' onclick='window.js1.method1()' width='100%'/>";
               data = data.replace(m_script.group(), replacement);
           } 
       }
       return data;
   } 
   private void prepareParams() {
		isback = false;
		Intent intent = getIntent();
		// Expects the full item list under "revelationList"; the shown item is the one at
		// position.
		revelationList= (ArrayList<FactEntity>) intent.getSerializableExtra("revelationList");
		position=intent.getIntExtra("position", 0);
		infoId=revelationList.get(position).getId();
		resourceId=revelationList.get(position).getClassify();
		uesername=revelationList.get(position).getName();
		headurl=revelationList.get(position).getHeadurl();
		if (uesername==null||"".equals(uesername)) {
			uesername="游客";
		}
		userDao =new UserDao(Fact_Content.this);
		uesrentity =new UserInfoEntity();
		// When no user is stored, lgname stays null and comments are posted with a null login id.
		uesrentity =userDao.queryUserInfo();
		if(uesrentity!=null){
			lgname=uesrentity.getUserId();
		}
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		
		// Every WebView touch also passes through the detector; because the callbacks below return
		// false, the WebView still scrolls and zooms as usual.
		return gestureDetector.onTouchEvent(arg1); 
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe to the left, for example from x=800 to x=400, covers 400 pixels, which is more
		// than 300, so it opens the full comment screen for this item.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE&& Math.abs(velocityY) > FLING_MIN_VELOCITY) { //往左滑动     
				Intent intent=new Intent();
				intent.setClass(Fact_Content.this, CommentWrapActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("titleid", infoId);
				bundle.putString("resourceid", resourceId);
				bundle.putString("ctype", "2");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
	    }else if(e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY){			
	    	    finish();
		}
		// Returns false so the WebView still handles the touch itself.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}
