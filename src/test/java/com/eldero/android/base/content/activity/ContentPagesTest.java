/*
 * Covers the pages that show articles in a pager or a column: ContentActivity paging through
 * seeded articles, a ContentFragment placed in a plain host, and a WrapFragmentActivity opened on
 * a web column. Article pages are checked through the HTML each pager child's WebView was given,
 * and the original-text button through the intent it starts for ContentLinkWebView. The column
 * test calls the WebView client's callbacks by hand through the shadow to reach the back, refresh
 * and error paths.
 */
package com.eldero.android.base.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.content.ContentTestBase;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest extends ContentTestBase {

	/** The pager's page i: its WebView once the article is in it. */
	private static String pageOf(ViewPager pager, String text) throws Exception {
		// Polls until some child the pager has already created holds HTML containing the text;
		// every child is cast to WebView, so the pager must hold nothing else.
		await(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				ShadowWebView w = shadowOf((WebView) pager.getChildAt(i));
				if (w.getLastLoadDataWithBaseURL() != null && w.getLastLoadDataWithBaseURL().data.contains(text)) {
					return true;
				}
			}
			return false;
		});
		// The value handed back is the searched text itself; callers use the call for its wait.
		return text;
	}

	@Test
	public void articlePagerShowsEachArticleAndItsOriginal() throws Exception {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		list.add(entity("101"));
		list.add(entity("103"));
		// Starts at position 0 of a two-article list; the extras are read by ContentActivity under
		// these exact keys.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
				.putExtra("infolist", list).putExtra("position", 0).putExtra("nowpage", 1).putExtra("resids", "7");
		Activity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.content_viewpager);
		// Both waits must pass, so the pager has to load the neighbouring article 103 as well as
		// the first one.
		pageOf(pager, "会议研究了城市建设工作。");
		pageOf(pager, "第二篇正文");
		// Moving to page 1 makes the original-text button use article 103's link rather than
		// 101's.
		pager.setCurrentItem(1);
		activity.findViewById(R.id.content_oritext).performClick();
		assertEquals("http://www.portal.example/yuanwen/103.html", next(activity, ContentLinkWebView.class).getStringExtra("url"));
	}

	@Test
	public void demoPagerShowsTheDemoArticle() throws Exception {
		portal.store.add("info", new JSONObject().put("titleid", "123").put("resourceid", "1")
				.put("content", "<p>演示正文</p>").put("contenturl", "http://www.portal.example/yuanwen/123.html"));
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		InfoListEntity entity = new InfoListEntity();
		entity.setResourceId("1");
		entity.setInfoId("123");
		list.add(entity);
		// INFO_TYPE is a static shared by every test in the process; it is set here and not reset
		// afterwards.
		BaseConfig.INFO_TYPE = "1";
		ContentFragment fragment = new ContentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("infolist", list);
		bundle.putString("resid", "152");
		fragment.setArguments(bundle);
		FragmentActivity activity = host(fragment);
		pageOf((ViewPager) activity.findViewById(R.id.content_viewpager), "<p>演示正文</p>");
		activity.findViewById(R.id.content_oritext).performClick();
		assertEquals("http://www.portal.example/yuanwen/123.html", next(activity, ContentLinkWebView.class).getStringExtra("url"));
	}

	@Test
	public void columnWebPageGoesBackForwardAndRefreshes() throws Exception {
		ClassifyEntity column = new ClassifyEntity();
		column.setResourceType("3");
		column.setHudongType("4");
		column.setResourceName("便民服务");
		column.setHudongUrl("http://www.portal.example/col/bm.html");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
				.putExtra("from", "classify").putExtra("classifyEntity", column);
		FragmentActivity activity = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.content_webview);
		ShadowWebView shadow = shadowOf(web);
		// The column URL is loaded with the device UUID appended as an imei query parameter.
		assertEquals("http://www.portal.example/col/bm.html?imei=" + BaseConfig.UUID, shadow.getLastLoadedUrl());
		assertEquals("便民服务", ((TextView) activity.findViewById(R.id.top_title_txt)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.top_back_btn2).getVisibility());
		// The shadow WebView does not navigate, so canGoBack is forced and onPageFinished is fired
		// by hand; the refresh button is expected visible only after that callback.
		shadow.setCanGoBack(true);
		shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_btn).getVisibility());
		activity.findViewById(R.id.goback_btn).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		activity.findViewById(R.id.refresh_btn).performClick();
		assertEquals(1, shadow.getReloadInvocations());
		// A load error fired for the column URL must produce a network toast and hide the WebView.
		shadow.getWebViewClient().onReceivedError(web, -2, "", "http://www.portal.example/col/bm.html");
		awaitToast("网络");
		assertEquals(View.INVISIBLE, web.getVisibility());
		// The top back button finishes the activity rather than stepping back in the WebView.
		activity.findViewById(R.id.top_back_btn2).performClick();
		assertTrue(activity.isFinishing());
	}
}
