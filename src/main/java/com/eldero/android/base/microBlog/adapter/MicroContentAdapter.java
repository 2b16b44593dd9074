/*
 * Gives a ViewPager one WebView page per microblog, each rendering the entry as an inline HTML
 * document. The document holds an optional avatar, an escaped title, a time and source line, the
 * escaped body sized by MyContentAdapter.font_size, and an optional full-width large image.
 * Tapping that image calls getUrl on the object exposed to JavaScript as "methods", passing the
 * image address as both of its first two arguments. Pages are built in instantiateItem and torn
 * down in destroyItem. The WebView itself is the page key.
 */
package com.eldero.android.base.microBlog.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.base.microBlog.model.MicroBlogEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.util.TimeConvertUtil;

import java.util.ArrayList;

/**
 * 微博正文翻页：每页一个WebView，正文字号取MyContentAdapter.font_size，点大图进入图片浏览（js接口methods）
 */
public class MicroContentAdapter extends PagerAdapter {

	private ArrayList<MicroBlogEntity> list;
	private Activity activity;
	private WebViewInterfaceMethods webInterfaceMethods;

	public MicroContentAdapter(ArrayList<MicroBlogEntity> list, ViewPager viewPager, Activity activity, WebViewInterfaceMethods webInterfaceMethods) {
		this.list = list;
		this.activity = activity;
		this.webInterfaceMethods = webInterfaceMethods;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the very WebView it adds to the container.
		return view == object;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MicroBlogEntity entity = list.get(position);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// Each page registers the same shared interface object under the name the image's onclick
		// script calls.
		webView.addJavascriptInterface(webInterfaceMethods, "methods");
		// Uses the same rule as the list row: a non-empty weibotime must parse as a long.
		String time = TextUtils.isEmpty(entity.getWeibotime()) ? "" : TimeConvertUtil.formatDate1(Long.valueOf(entity.getWeibotime()));
		StringBuilder html = new StringBuilder("<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'></head><body>");
		if (!TextUtils.isEmpty(entity.getWeiboheadUrl())) {
			html.append("<img src='").append(entity.getWeiboheadUrl()).append("' style='width:40px;height:40px;float:left;margin-right:8px'/>");
		}
		// String.valueOf turns a null title into the text "null" before escaping, so htmlEncode
		// always receives a string.
		html.append("<div>").append(TextUtils.htmlEncode(String.valueOf(entity.getWeibotitle()))).append("</div>");
		html.append("<div style='color:#7F7F7F;font-size:12px'>").append(time).append(" ").append(TextUtils.isEmpty(entity.getWeibofrom()) ? "" : "来自" + TextUtils.htmlEncode(entity.getWeibofrom())).append("</div>");
		// font_size is read while each page is built. Pages created after a size change use the
		// new size, while pages already alive keep the old one.
		html.append("<p style='clear:both;font-size:").append(MyContentAdapter.font_size).append(";line-height:").append(BaseConfig.GOL_TEXT_LINEHEIGHT).append("'>")
				.append(TextUtils.htmlEncode(String.valueOf(entity.getWeibocontext()))).append("</p>");
		if (!TextUtils.isEmpty(entity.getWeibobigpic())) {
			html.append("<img src='").append(entity.getWeibobigpic()).append("' width='100%' onclick=\"window.methods.getUrl(this.src,this.src,'')\"/>");
		}
		html.append("</body></html>");
		// Base and history URLs are empty strings; the markup is passed as UTF-8 text/html.
		webView.loadDataWithBaseURL("", html.toString(), "text/html", "utf-8", "");
		container.addView(webView);
		return webView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		WebView webView = (WebView) object;
		// The view leaves the container before destroy releases it, so the pager never holds a
		// destroyed WebView.
		container.removeView(webView);
		webView.destroy();
	}
}
