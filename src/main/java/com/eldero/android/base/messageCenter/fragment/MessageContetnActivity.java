/*
 * Shows one message-center message in a WebView and lets the user change font size, open the
 * original article, comment on it or collect it. onCreate binds the views, configures the WebView
 * and then calls initView. initView builds a Handler that every service receives, reads the entity
 * and position passed in the Intent and asks ContentService for the HTML. The Handler renders the
 * reply through showContent, which marks the message read the first time real content is shown.
 * listEntity carries the read, collection and content-URL state, and onBackPressed returns it to
 * the caller.
 */
package com.eldero.android.base.messageCenter.fragment;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.navisdk.R;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.content.MyWebViewClient;
import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.content.model.ContentEntity;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.messageCenter.model.MessageCenterService;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.view.MyToast;

@SuppressLint("HandlerLeak")
public class MessageContetnActivity extends Activity {

	private WebView webView;
	private ProgressBar content_progressbar;

	public ImageView collectBtn;
	private ImageView commentBtn;
	public ImageView shareBtn;
	private ImageView setFontBtn;
	private ImageView oritextBtn;
	protected Button backBtn;
	String content;

	/**
	 * This default instance is replaced in prepareParams by the entity from the Intent, so every
	 * later read of listEntity sees the caller's object.
	 */
	protected InfoListEntity listEntity = new InfoListEntity();

	private CollectionService collectionService;
	private ContentService contentService;//内容
	private MessageCenterService messageCenterService;
	//信息列表点击后被点开的第几条消息
	protected int position;

	private Handler handler;
	private WebViewInterfaceMethods webInterfaceMethods;
	private MyWebViewClient webviewClient;

	// 当前字体大小
	public String font_size = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three calls must keep this order: initWebView and initView dereference the views
		// that findViewById looks up.
		setContentView(com.eldero.android.zhhs.R.layout.collection_content_webview);
		findViewById();
		initWebView();
		initView();
	}

	/**
	 * 初始化页面
	 */
	private void findViewById() {
		commentBtn = (ImageView) findViewById(com.eldero.android.zhhs.R.id.content_comment);
		shareBtn = (ImageView) findViewById(com.eldero.android.zhhs.R.id.content_share);
		setFontBtn = (ImageView) findViewById(com.eldero.android.zhhs.R.id.font_set);
		collectBtn = (ImageView) findViewById(com.eldero.android.zhhs.R.id.content_collect);
		oritextBtn = (ImageView) findViewById(com.eldero.android.zhhs.R.id.content_oritext);
		backBtn = (Button) findViewById(com.eldero.android.zhhs.R.id.content_back);
		webView = (WebView) findViewById(com.eldero.android.zhhs.R.id.content_webview);
		content_progressbar = (ProgressBar) findViewById(com.eldero.android.zhhs.R.id.content_progressbarloading);


		// 是否显示评论
		if (BaseConfig.OPEN_COMMENT) {
			commentBtn.setVisibility(View.VISIBLE);
		}else{
			commentBtn.setVisibility(View.GONE);
		}
		
		// 是否显示分享
		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		}else{
			shareBtn.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 初始化浏览器
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// webInterfaceMethods is exposed to page scripts as window.methods, and the JavaScript
		// enabled at the end of this method is what lets the loaded HTML call it.
		webInterfaceMethods = new WebViewInterfaceMethods(this);
		webviewClient = new MyWebViewClient(this);
		// A color value of 0 is fully transparent, so the layout behind the WebView shows through.
		webView.setBackgroundColor(0);
		webView.setWebViewClient(webviewClient);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		webView.addJavascriptInterface(webInterfaceMethods, "methods");
		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkImage(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
	}

	/**
	 * 加载数据
	 */
	private void initView() {
		// The Handler is created first because each service constructor below receives it. Only
		// ContentService.CONTENT messages are acted on, and any other what value is ignored.
		handler = new Handler() {
			// 重写 handleMessage()方法， 此方法在UI线程运行
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == ContentService.CONTENT) {
					content_progressbar.setVisibility(View.GONE);
					Bundle bundle = (Bundle) msg.obj;
					// When no ContentEntity comes back, listEntity keeps the content URL it
					// arrived with, and the original-text button uses that value.
					ContentEntity contentEntity = (ContentEntity) bundle.getSerializable("contentEntity");
					content = bundle.getString("content");
					showContent(content);
					if (contentEntity != null) {
						// This URL is what oricontentlistener opens, so the original-text button
						// sees the server's URL only after this reply arrives.
						listEntity.setContentUrl(contentEntity.getUrl());
					}
				}

			}
		};
		contentService = new ContentService(this, handler);
		collectionService = new CollectionService(this, handler);
		messageCenterService = new MessageCenterService(this, handler);
		// Order matters here. initFontSize runs before the first render so stored sizes apply.
		// prepareParams must run before requestContent and the isCollection check, because it
		// swaps in the entity both of them read.
		initFontSize();
		prepareParams();
		requestContent();

		// The icon reflects the collection flag carried in from the Intent. collectionListener
		// later switches between the same two drawables.
		if (listEntity.isCollection()) {
			collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_turn_inferry);
		} else {
			collectBtn.setClickable(true);
			collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_tunnel);
		}

		backBtn.setOnClickListener(backListener);
		setFontBtn.setOnClickListener(fontListener);
		oritextBtn.setOnClickListener(oricontentlistener);
		collectBtn.setOnClickListener(collectionListener);
		commentBtn.setOnClickListener(commentListener);
	}

	private void requestContent() {
		content_progressbar.setVisibility(View.VISIBLE);
		// The request uses the message position and the "message" type, and the reply reaches the
		// Handler above as a CONTENT message.
		contentService.requestContent(position, listEntity, "message", null);
	}

	/**
	 * 返回按钮
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MessageContetnActivity.this.onBackPressed();
		}
	};

	/**
	 * 获取上个页面传过来的参数
	 */
	private void prepareParams() {
		Intent intent = getIntent();
		listEntity = (InfoListEntity) intent.getSerializableExtra("listEntity");
		position = intent.getIntExtra("position", 0);
	}

	/**
	 * 点击设置字体按钮
	 */
	protected View.OnClickListener fontListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog reports the choice through the nested DialogInterface listener below, not
			// through this View listener.
			contentService.showFontSizeDialog2(MessageContetnActivity.this,fontListener);
		}

		DialogInterface.OnClickListener fontListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The stored "font_pos" preference wins. The clicked index which is only a
				// fallback when nothing has been stored under that key.
				int pos = getSharedPreferences("weimenhu", Context.MODE_PRIVATE).getInt("font_pos", which);
				// A position outside 0 to 2 leaves font_size at its previous value. 0 is large, 1
				// is medium and 2 is small.
				switch (pos) {
				case 0:
					font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
					break;
				case 1:
					font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
					break;
				case 2:
					font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
					break;
				}
				// The page is re-rendered from the cached HTML in content, with no new server
				// request.
				showContent(content);
			}
		};
	};

	/**
	 * 初始化字体大小
	 */
	private void initFontSize() {
		// When no preference is stored, position 1 (medium) is used.
		int pos = getSharedPreferences("weimenhu", Context.MODE_PRIVATE).getInt("font_pos", 1);
		switch (pos) {
		case 0:
			font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
			break;
		case 1:
			font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
			break;
		case 2:
			font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
			break;
		}
	}

	private void showContent(String content) {
		webView.clearView();

		// The "outime" marker and an empty string both load the bundled timeout page, and in that
		// case the message is not marked read.
		if ("outime".equals(content)||"".equals(content)) {
			webView.loadUrl("file:///android_asset/outime.html");
		} else {
			// Both the in-memory flag and the database row are updated. Because the flag is set
			// first, later re-renders such as font changes do not call messageCenterService again.
			if (listEntity.isRead() == false) {
				listEntity.setRead(true);
				messageCenterService.isRead(listEntity.getInfoId());
			}
			// The HTML is assumed to be styled at the medium size. Every "size: " followed by the
			// medium value is rewritten to the current font_size. If font_size is the medium
			// value, the text is unchanged. Sizes written in any other form are not touched.
			String s = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
			webView.loadDataWithBaseURL("", s, "text/html", "utf-8", "");
		}

	}

	/**
	 * 点击原文按钮
	 */
	public View.OnClickListener oricontentlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String titleUrl = listEntity.getContentUrl();// 获取该文章的原文地址
			// The URL must be non-null and non-empty to open ContentLinkWebView. Otherwise the
			// user gets a toast saying the article has no original.
			if (titleUrl != null && titleUrl.length() > 0 && !"".equals(titleUrl)) {
				Intent intent = new Intent(MessageContetnActivity.this, ContentLinkWebView.class);
				intent.putExtra("url", titleUrl);
				startActivity(intent);
			} else {
				MyToast.getInstance().showToast("此文章没有原文", MessageContetnActivity.this);
			}
		}
	};

	/**
	 * 跳转到评论界面
	 */
	public View.OnClickListener commentListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(MessageContetnActivity.this, CommentWrapActivity.class);
			Bundle bundle = new Bundle();
			// The comment screen gets the message's info id and resource id, wrapped in a Bundle
			// under the key "bundle".
			bundle.putString("titleid", listEntity.getInfoId());
			bundle.putString("resourceid", listEntity.getResourceId());
			bundle.putString("ctype", "1");
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	};

	/***
	 * 点击收藏按钮
	 */
	public View.OnClickListener collectionListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Removing from the collection always clears the flag and icon. Adding changes the
			// flag and icon only when insertCollection reports success, so a failed insert leaves
			// the UI as it was.
			if (listEntity.isCollection()) {
				collectionService.deleteCollection(listEntity.getInfoId());
				listEntity.setCollection(false);
				collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_tunnel);
				MyToast.getInstance().showToast("已取消收藏", MessageContetnActivity.this);
			} else {
				boolean issuccess = collectionService.insertCollection(listEntity);
				if (issuccess) {
					collectBtn.setImageResource(R.drawable.nsdk_drawable_rg_assist_turn_inferry);
					listEntity.setCollection(true);
					MyToast.getInstance().showToast("收藏成功", MessageContetnActivity.this);
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		// The caller receives result code 33, "readok" and the entity, which now holds any read or
		// collection change. The entity is written onto the same Intent that started this
		// activity.
		intent.putExtra("result", "readok");
		intent.putExtra("listEntity", this.listEntity);
		// 设置结果，并进行传送
		setResult(33, intent);
		this.finish();

	}



}
