/*
 * Checks edge rules of the info list: loading past the end, refreshing with no network, a resource
 * flag that has changed, and a video count that fails from the banner. tearDown stops the portal
 * with no null check, so every test must create one, either through openList or directly.
 */
package com.eldero.android.base.infolist;

import static com.eldero.android.AppTesting.row;
import static com.eldero.android.base.infolist.ListsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ListsRulesTest {
	private PortalServer portal;

	@After
	public void tearDown() {
		portal.stop();
	}

	/**
	 * Clears the active network in Robolectric's ConnectivityManager, so every request after this
	 * in the same test runs without a network.
	 */
	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * Seeds n articles for resource 11 and returns only once all n show.
	 */
	private ListView openList(int n) throws Exception {
		portal = portal("resource", new JSONObject[] { row("resourceid", "11", "flag", "1") }, "info", infos("11", 1, n));
		final ListView list = (ListView) open(4, args("resourceid", "11", "backType", 2), null, null).get().findViewById(R.id.list);
		await(() -> titles(list).size() == n);
		return list;
	}

	@Test
	public void pastTheEndOrOfflineTheListStaysAndTheSamePageIsAskedAgain() throws Exception {
		// With exactly 10 articles the first page is full, so load more finds nothing and toasts.
		final ListView list = openList(10);
		loadMore(list);
		await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		// A second load more sends the same orderid=10 request again, so a count of 2 shows that
		// the empty reply did not advance the paging.
		loadMore(list);
		await(() -> portal.requests.stream().filter(u -> u.contains("orderid=10&time=&flag=1&type=2")).count() == 2);
		assertEquals(2, portal.requests.stream().filter(u -> u.contains("orderid=10&time=&flag=1&type=2")).count());
		settle(); // its reply ends the loading

		offline();
		// A refresh without a network toasts and keeps all 10 rows.
		pullDown(list);
		await(() -> "网络不给力，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertEquals(10, titles(list).size());
	}

	@Test
	public void aChangedFlagReplacesTheStoredRowsOnRefresh() throws Exception {
		final ListView list = openList(3);
		portal.store.remove("info", "titleid", "11-2");
		// The flag changes from "1" to "2", so the refresh replaces the stored rows instead of
		// adding to them, and the removed 11-2 disappears: 标题1, 标题3.
		portal.store.find("resource", "resourceid", "11").put("flag", "2");
		pullDown(list);
		await(() -> titles(list).size() == 2);
		assertEquals(Arrays.asList("标题1", "标题3"), titles(list));
	}

	@Test
	public void aVideoCountThatFailsLeavesTheBannerAndListAsTheyWere() throws Exception {
		// The banner resource 12 holds one video item (infotype 6); the list holds two rows.
		portal = portal("resource", new JSONObject[] { row("resourceid", "11", "flag", "1"), row("resourceid", "12", "flag", "1") },
				"info", infos("11", 1, 2), "info", infos("12", 1, 1, "infotype", "6", "url", "http://app.portal.example/v.mp4",
						"imageurl", "http://app.portal.example/pic/1.jpg"));
		ActivityController<WrapFragmentActivity> c = open(9, args("resourceid", "11", "bannerid", "12", "backType", 2), null, null);
		final ListView list = (ListView) c.get().findViewById(R.id.list);
		// The banner pager and its adapter come from a separate reply, so the wait covers both the
		// list and the pager.
		await(() -> titles(list).size() == 2 && c.get().findViewById(R.id.infolist_banner_viewpager) != null
				&& ((ViewPager) c.get().findViewById(R.id.infolist_banner_viewpager)).getAdapter() != null);
		layout(c.get());
		// Cut before the click, so the video still starts but its count request fails; the list
		// must keep its two rows.
		offline();
		((ViewPager) c.get().findViewById(R.id.infolist_banner_viewpager)).getChildAt(0).performClick();
		assertEquals("video/mp4", shadowOf(c.get()).getNextStartedActivity().getType());
		settle(); // the failed count reaches no handler (the banner's service has none)
		assertEquals(Arrays.asList("标题1", "标题2"), titles(list));
	}
}
