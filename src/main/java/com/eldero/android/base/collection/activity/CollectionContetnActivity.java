/*
 * Shows one saved article in a WebView and lets the user resize its text, open its original link,
 * comment on it, and add it to or remove it from the collection. onCreate binds the views and sets
 * up the WebView with a JavaScript bridge. initView then creates a Handler and the services that
 * post to it, reads the font size and the intent's entity, and requests the content. The handler
 * receives a ContentService.CONTENT bundle and renders its HTML through showContent, which swaps
 * the medium font-size marker for the chosen size. Leaving returns the possibly changed entity to
 * the caller with result code 33 and "readok".
 */
package com.eldero.android.base.collection.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.eldero.android.config.base.BaseConfig;
import com.eldero.view.MyToast;

public class CollectionContetnActivity extends Activity {
	private ImageView commentBtn;
	public ImageView shareBtn;
	private ImageView setFontBtn;
	public ImageView collectBtn; // 收藏按钮

	private Handler handler;
	private ContentService contentService; // 文章业务处理
	private CollectionService collectionService; // 收藏业务处理
	private MyWebViewClient webviewClient;

	private ProgressBar content_progressbar;

	private ImageView oritextBtn; // 原文按钮
	protected Button backBtn; // 返回按钮

	private WebViewInterfaceMethods webInterfaceMethods;

	/** 从其它activity中传递过来的参数 */
	protected InfoListEntity listEntity = new InfoListEntity();
	/**
	 * Passed on to ContentService.requestContent. It is 0 when the intent carries no "position".
	 */
	protected int position;

	private WebView webView;// 内容显示WebView
	public String font_size = "";
	/**
	 * Last HTML received, kept so a font change can re-render without a new request.
	 */
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.eldero.android.zhhs.R.layout.collection_content_webview);

		// Views must be bound first, because initWebView and initView use them.
		findViewById();
		initWebView();
		initView();
	}

	private void findViewById() {
		commentBtn = (ImageView) findViewById(com.eldero.android.zhhs.R.id.content_comment);
		shareBtn = (ImageView) findViewById(com.eldero.android.zhhs.R.id.content_share);
		setFontBtn = (ImageView) findViewById(com.eldero.android.zhhs.R.id.font_set);
		collectBtn = (ImageView) findViewById(com.eldero.android.zhhs.R.id.content_collect);
		oritextBtn = (ImageView) findViewById(com.eldero.android.zhhs.R.id.content_oritext);
		backBtn = (Button) findViewById(com.eldero.android.zhhs.R.id.content_back);
		webView = (WebView) findViewById(com.eldero.android.zhhs.R.id.content_webview);
		content_progressbar = (ProgressBar) findViewById(com.eldero.android.zhhs.R.id.content_progressbarloading);
		if (BaseConfig.OPEN_COMMENT) {
			commentBtn.setVisibility(View.VISIBLE);
		} else {
			commentBtn.setVisibility(View.GONE);
		}
		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webInterfaceMethods = new WebViewInterfaceMethods(this);
		webviewClient = new MyWebViewClient(this);
		// Colour 0 is fully transparent, so the layout background shows through.
		webView.setBackgroundColor(0); // 设置背景色
		webView.setWebViewClient(webviewClient);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// Page scripts reach webInterfaceMethods under the name "methods". This only works because
		// JavaScript is enabled below.
		webView.addJavascriptInterface(webInterfaceMethods, "methods");

		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkImage(false);
		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
		webSettings.setJavaScriptEnabled(true);

	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			// 接收其它service返回到这里
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages with any other what are ignored here.
				if (msg.what == ContentService.CONTENT) {
					Bundle bundle = (Bundle) msg.obj;
					ContentEntity contentEntity = (ContentEntity) bundle
							.getSerializable("contentEntity");
					content = bundle.getString("content");
					showContent(content);

					// The content URL saved here is what the original-text button opens.
					if (contentEntity != null ) {
						listEntity.setContentUrl(contentEntity.getUrl());
					}
				}
			}
		};
		// Both services are built after the handler, because they post their results to it.
		contentService = new ContentService(this, handler);
		collectionService = new CollectionService(this, handler);

		// Order matters: the font size must be set before content can arrive. prepareParams must
		// replace listEntity and position before requestContent and the collect-icon check read
		// them.
		initFontSize();
		prepareParams(); // 准备传递的数据参数
		requestContent();

		if (listEntity.isCollection()) {
			collectBtn
					.setImageResource(R.drawable.nsdk_drawable_rg_assist_turn_inferry);
		} else {

			collectBtn.setClickable(true);
			collectBtn
					.setImageResource(R.drawable.nsdk_drawable_rg_assist_tunnel);
		}

		backBtn.setOnClickListener(backListener);
		setFontBtn.setOnClickListener(fontListener);
		oritextBtn.setOnClickListener(oricontentlistener);
		collectBtn.setOnClickListener(collectionListener);
		commentBtn.setOnClickListener(commentListener);

	}

	/** 加载内容 */
	private void requestContent() {
		content_progressbar.setVisibility(View.VISIBLE);
		// The result comes back asynchronously to the handler, whose call to showContent hides the
		// progress bar.
		contentService.requestContent(position, listEntity, "collection", null);
	}

	/** 设置字体大小 */
	protected View.OnClickListener fontListener = new View.OnClickListener() {
		DialogInterface.OnClickListener fontListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences sf = getSharedPreferences("weimenhu",
						Context.MODE_PRIVATE);
				// The saved font_pos takes precedence. The tapped index which is used only when
				// that key is absent, and nothing is written back here.
				int position = sf.getInt("font_pos", which);
				switch (position) {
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
				// Re-renders the cached HTML with the new size instead of requesting it again.
				showContent(content);
			}
		};

		@Override
		public void onClick(View arg0) {
			contentService.showFontSizeDialog2(CollectionContetnActivity.this,
					fontListener);
		}
	};

	/** 返回上一页 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onBackPressed();
		}
	};

	/** 原文 */
	public View.OnClickListener oricontentlistener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			String titleUrl = listEntity.getContentUrl();
			// Opens the link only when the URL is non-null and non-empty; otherwise a toast
			// reports that there is no original.
			if (titleUrl != null && titleUrl.length() > 0
					&& !"".equals(titleUrl)) {
				Intent intent = new Intent(CollectionContetnActivity.this,
						ContentLinkWebView.class);
				intent.putExtra("url", titleUrl);
				startActivity(intent);
			} else {
				MyToast.getInstance().showToast("此文章没有原文",
						CollectionContetnActivity.this);

			}

		}
	};
	/** 评论 */
	public View.OnClickListener commentListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(CollectionContetnActivity.this,
					CommentWrapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("titleid", listEntity.getInfoId());
			bundle.putString("resourceid", listEntity.getResourceId());
			bundle.putString("ctype", "1");
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	};

	/** 添加收藏点击事件 */
	public View.OnClickListener collectionListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Removing always clears the flag and icon. Adding changes them only when
			// insertCollection reports success; on failure nothing visible changes.
			if (listEntity.isCollection()) { // 如果原来是已收藏

				/** 取消收藏 */
				collectionService.deleteCollection(listEntity.getInfoId());
				listEntity.setCollection(false);
				collectBtn
						.setImageResource(R.drawable.nsdk_drawable_rg_assist_tunnel);
				MyToast.getInstance().showToast("已取消收藏",
						CollectionContetnActivity.this);

			} else {
				/** 添加收藏 */
				boolean issuccess = collectionService
						.insertCollection(listEntity);
				if (issuccess) {
					collectBtn
							.setImageResource(R.drawable.nsdk_drawable_rg_assist_turn_inferry);
					listEntity.setCollection(true);
					MyToast.getInstance().showToast("收藏成功",
							CollectionContetnActivity.this);
				}

			}
		}

	};

	/** 准备参数 */
	private void prepareParams() {
		Intent intent = getIntent();
		// Replaces the empty entity created at field initialisation with the one sent by the list
		// screen.
		listEntity = (InfoListEntity) intent
				.getSerializableExtra("listEntity");
		position = intent.getIntExtra("position", 0);
		// A first open marks the item read both on the entity and in storage, so the list shows it
		// as read when the entity is returned.
		if (!listEntity.isRead()) {
			listEntity.setRead(true);
			collectionService.isRead(listEntity.getInfoId());
		}
	}

	/** 初始化字体大小 */
	private void initFontSize() {
		SharedPreferences sf = getSharedPreferences("weimenhu",
				Context.MODE_PRIVATE);
		// With no saved value the index defaults to 1, which selects the medium size.
		int position = sf.getInt("font_pos", 1);
		switch (position) {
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

	/** 显示内容 */
	private void showContent(String content) {
		webView.clearView();
		// The marker "outime" or an empty string loads the bundled outime.html page instead of
		// article HTML.
		if ("outime".equals(content) || "".equals(content)) {
			webView.loadUrl("file:///android_asset/outime.html");
		} else {
			// Every "size: " followed by the medium value becomes "size: " followed by font_size.
			// When medium is chosen the text is unchanged. replaceAll treats the first argument as
			// a regular expression.
			content = content.replaceAll("size: "
					+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: "
					+ font_size);
			webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
		}
		content_progressbar.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// The launching intent is reused to carry the result. Code 33 and "readok" are exactly
		// what CollectionListActivity.onActivityResult checks before updating its row.
		Intent intent = getIntent();
		intent.putExtra("result", "readok");
		intent.putExtra("listEntity", listEntity);
		setResult(33, intent);
		finish();
	}
}
