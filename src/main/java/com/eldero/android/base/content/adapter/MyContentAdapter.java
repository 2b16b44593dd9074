/*
 * Pager adapter that builds one JavaScript-enabled WebView for each article in infolist. Each page
 * first requests the article's comment list with CommentService. When that reply arrives, the same
 * page handler requests the article through ContentService. When the content arrives, the HTML is
 * loaded at the current font_size and the original-text link goes back to the host through
 * BACK_URL. The shared progress bar is shown when each page starts and hidden on the next non-list
 * reply.
 */
package com.eldero.android.base.content.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.eldero.android.base.comment.method.CommentListEntity;
import com.eldero.android.base.comment.method.CommentService;
import com.eldero.android.base.content.MyWebViewClient;
import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.model.ContentEntity;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;

import java.util.ArrayList;

/**
 * 文章翻页的adapter：每页一个WebView，先取评论再取正文，按font_size显示
 */
public class MyContentAdapter extends PagerAdapter {

	/** 正文字体大小，设置页与正文页修改 */
	public static String font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
	/** 正文取到后告诉宿主原文链接：obj为原文链接，arg1为文章位置 */
	public static int BACK_URL = 789;

	/**
	 * The host's own list, not a copy, so positions here match the host's infolist.
	 */
	private ArrayList<InfoListEntity> infolist;
	private Activity activity;
	private WebViewInterfaceMethods webInterfaceMethods;
	private Handler handler;
	private ProgressBar progressBar;

	public MyContentAdapter(ArrayList<InfoListEntity> infolist, ViewPager viewPager, Activity activity,
			WebViewInterfaceMethods webInterfaceMethods, Handler handler, ProgressBar progressBar) {
		this.infolist = infolist;
		this.activity = activity;
		this.webInterfaceMethods = webInterfaceMethods;
		this.handler = handler;
		this.progressBar = progressBar;
	}

	@Override
	public int getCount() {
		return infolist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the WebView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		WebView webView = (WebView) object;
		container.removeView(webView);
		// Destroying the WebView frees its resources once the page leaves the pager's window.
		webView.destroy();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final WebView webView = new WebView(activity);
		// A colour of 0 is fully transparent, so the layout's background shows through the page.
		webView.setBackgroundColor(0);
		webView.setWebViewClient(new MyWebViewClient(activity));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Page script reaches the shared WebViewInterfaceMethods under the name "methods".
		webView.addJavascriptInterface(webInterfaceMethods, "methods");
		container.addView(webView);

		final InfoListEntity entity = infolist.get(position);
		Handler pageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A comment-list reply always comes, with an empty list after a failure, so the
				// content request always follows; passing "this" sends the content reply back into
				// this handler.
				if (msg.what == CommentService.COMMENT_LIST) {
					new ContentService(activity, this).requestContent(position, entity, null,
							(ArrayList<CommentListEntity>) msg.obj);
					return;
				}
				// Every reply other than the comment list hides the shared bar, even when another
				// page's load is still running.
				progressBar.setVisibility(View.GONE);
				if (msg.what == ContentService.CONTENT) {
					Bundle bundle = (Bundle) msg.obj;
					String content = bundle.getString("content");
					// The HTML is assumed to use the medium size everywhere. Each "size: <medium>"
					// becomes "size: <font_size>". replaceAll reads the first argument as a
					// regular expression.
					webView.loadDataWithBaseURL("", content.replaceAll("size: "
							+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size),
							"text/html", "utf-8", "");
					ContentEntity contentEntity = (ContentEntity) bundle.getSerializable("contentEntity");
					// arg1 carries the position so the host updates the matching entry of its
					// list.
					Message message = handler.obtainMessage(BACK_URL, position, 0, contentEntity.getUrl());
					handler.sendMessage(message);
				}
			}
		};
		progressBar.setVisibility(View.VISIBLE);
		// The comment list is requested before the content.
		new CommentService(activity, pageHandler).requestCommentList(entity.getInfoId(),
				entity.getResourceId(), "0", "1", 0);
		return webView;
	}
}
