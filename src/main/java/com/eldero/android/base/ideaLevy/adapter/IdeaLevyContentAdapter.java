/*
 * Pages through solicitations with one WebView per page. Each instantiateItem builds its own
 * IdeaLevyService with a handler bound to that page, so the detail body fetched for the entity's
 * solicitationID lands in the right WebView, wrapped in HTML with the escaped title and the time
 * range.
 */
package com.eldero.android.base.ideaLevy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldero.android.base.ideaLevy.model.IdeaLevyListEntity;
import com.eldero.android.base.ideaLevy.model.IdeaLevyService;

import java.util.ArrayList;

/**
 * 意见征集详情翻页：每页一个WebView，标题与时间取自列表，正文向OpinionDetail接口请求
 */
public class IdeaLevyContentAdapter extends PagerAdapter {

	private Activity activity;
	private ArrayList<IdeaLevyListEntity> list;

	public IdeaLevyContentAdapter(Activity activity, ArrayList<IdeaLevyListEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the WebView itself as the page key.
		return view == object;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final WebView webView = new WebView(activity);
		final IdeaLevyListEntity entity = list.get(position);
		// A fresh handler per page holds this page's webView and entity.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A REQUEST_FAIL reply leaves the page blank.
				if (msg.what == IdeaLevyService.IDEALEVY_CONTENT) {
					// Only the title is HTML-escaped, and String.valueOf turns a null title into
					// the text null; the times and the server body, already HTML, go in as they
					// are.
					String html = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'></head><body>"
							+ "<h3>" + TextUtils.htmlEncode(String.valueOf(entity.getTitle())) + "</h3>"
							+ "<p style='color:#7F7F7F'>" + entity.getStartTime() + " 至 " + entity.getEndTime() + "</p>"
							+ msg.obj + "</body></html>";
					// Declares UTF-8 so non-ASCII text decodes as the meta tag states.
					webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
				}
			}
		};
		// The request starts when the page is created, so every page creation, including a page
		// the pager recreates, fetches the body again.
		new IdeaLevyService(activity, handler).requestIdeaLevyContent(entity.getSolicitationID());
		container.addView(webView);
		return webView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
