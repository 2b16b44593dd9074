/*
 * Tests the info-list column through ListsTesting.open with type 4 (a plain list) and type 9 (a
 * banner carousel above a list): the look of each listtype row, load more, pull-down refresh, rows
 * kept in the database across a restart, the banner, and the screen each infotype starts when
 * tapped. Each test seeds its own portal through ListsTesting.portal, which also resets the
 * database, and tearDown stops it.
 */
package com.eldero.android.base.infolist;

import static com.eldero.android.AppTesting.row;
import static com.eldero.android.AppTesting.tap;
import static com.eldero.android.base.infolist.ListsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.infolist.model.InfoData;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.lbs.street.activity.BDStreetViewActivity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class InfoListTest {
	/**
	 * Three comma-separated pictures, enough for the rows that show several images (listtypes 6, 8
	 * and 9).
	 */
	private static final String PICS = "http://app.portal.example/pic/1.jpg,http://app.portal.example/pic/2.jpg,http://app.portal.example/pic/3.jpg";
	private PortalServer portal;

	@After
	public void tearDown() {
		if (portal != null) portal.stop();
	}

	private ListView list(ActivityController<WrapFragmentActivity> c) {
		return (ListView) c.get().findViewById(R.id.list);
	}

	@Test
	public void plainListShowsEachLookRefreshesLoadsMoreAndKeepsItsRows() throws Exception {
		// Twelve articles, each with three pictures and 3 comments; the first nine are then given
		// listtypes 1 to 9, one each.
		JSONObject[] rows = infos("11", 1, 12, "imageurl", PICS, "commentcount", "3");
		for (int k = 0; k < 9; k++) rows[k].put("listtype", String.valueOf(k + 1));
		portal = portal("resource", new JSONObject[] { row("resourceid", "11", "resname", "要闻", "flag", "1") }, "info", rows);
		ActivityController<WrapFragmentActivity> c = open(4, args("resourceid", "11", "title", "要闻", "backType", 2), null, null);
		final ListView list = list(c);
		await(() -> list.getCount() > 2);
		assertEquals("要闻", ((TextView) c.get().findViewById(R.id.top_title_txt)).getText().toString());
		assertEquals(Arrays.asList("标题1", "标题2", "标题3", "标题4", "标题5", "标题6", "标题7", "标题8", "标题9", "标题10"), titles(list));
		// each listtype its look: 1 title, 2 time and comments, 3 subtext, 4/5 picture left/right, 6 three, 7 big, 8/9 big+2
		int[] marks = { R.id.infolist_item_title, R.id.infolist_item_source, R.id.infolist_item_content, R.id.infolist_item_image,
				R.id.infolist_item_image, R.id.imageView3, R.id.infolist_item_first_img, R.id.small2, R.id.small2 };
		// Adapter position k+1 holds row k, because position 0 is taken by the list's header;
		// getView(1) is therefore the listtype 1 row.
		for (int k = 0; k < 9; k++) {
			View row = list.getAdapter().getView(k + 1, null, list);
			assertNotNull("listtype " + (k + 1), row.findViewById(marks[k]));
		}
		// The listtype 1 row has no time view.
		assertNull(list.getAdapter().getView(1, null, list).findViewById(R.id.infolist_item_time));
		// The listtype 2 row shows commentcount 3 as 3评.
		assertEquals("3评", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.infolist_item_source)).getText());
		// Picture placement is checked through child order: listtype 4 has its image as child 0
		// (left), and listtype 5 has it as child 1 (right).
		assertTrue(((ViewGroup) list.getAdapter().getView(4, null, list)).getChildAt(0) instanceof ImageView);
		assertTrue(((ViewGroup) list.getAdapter().getView(5, null, list)).getChildAt(1) instanceof ImageView);
		// The big image is child 0 for listtype 8 and child 1 for listtype 9.
		View big = list.getAdapter().getView(8, null, list).findViewById(R.id.bigimage);
		assertEquals(0, ((ViewGroup) big.getParent()).indexOfChild(big));
		big = list.getAdapter().getView(9, null, list).findViewById(R.id.bigimage);
		assertEquals(1, ((ViewGroup) big.getParent()).indexOfChild(big));

		loadMore(list);
		await(() -> titles(list).size() == 12);
		assertEquals("标题12", titles(list).get(11));
		// The load-more request carries the last row's orderid (10), an empty time, the resource's
		// flag (1), type=2 and the count already shown (page=10).
		assertTrue(portal.requests.stream().anyMatch(u -> u.contains("orderid=10&time=&flag=1&type=2&page=10")));

		// Row k=0 gets topid "1", and after the refresh it must come first while the list goes
		// back to 10 rows.
		portal.store.add("info", infos("11", 0, 1, "topid", "1")[0]); // a new article, placed on top
		pullDown(list);
		await(() -> titles(list).get(0).equals("标题0"));
		assertEquals(10, titles(list).size());

		// the next start shows the stored rows even when the server has none
		c.pause().stop().destroy();
		portal.stop();
		// PortalServer.start is called directly rather than through portal(), so the database is
		// not reset; the reopened list can only get its 10 rows, starting with 标题0, from what the
		// earlier run stored.
		portal = PortalServer.start(null);
		final ListView again = list(open(4, args("resourceid", "11", "title", "要闻", "backType", 2), null, null));
		await(() -> again.getCount() > 2);
		assertEquals("标题0", titles(again).get(0));
		assertEquals(10, titles(again).size());
	}

	@Test
	public void bannerListShowsItsCarouselAboveTheList() throws Exception {
		// Resource 11 feeds the list, and resource 12 feeds the banner with four link items
		// (infotype 5).
		portal = portal("resource", new JSONObject[] { row("resourceid", "11", "flag", "1"), row("resourceid", "12", "flag", "1") },
				"info", infos("11", 1, 4), "info", infos("12", 1, 4, "infotype", "5", "url", "http://app.portal.example/b.html",
						"imageurl", PICS));
		ActivityController<WrapFragmentActivity> c = open(9, args("resourceid", "11", "bannerid", "12", "title", "首页", "backType", 2), null, null);
		final ListView list = list(c);
		final TextView caption = (TextView) c.get().findViewById(R.id.infolist_banner_text);
		await(() -> caption.getText().length() > 0 && list.getCount() > 3);
		assertEquals("标题1", caption.getText().toString());
		// The counter reads 1/3 and the banner request ends in page=3, although four banner rows
		// exist.
		assertEquals(Arrays.asList("1/3"), texts(c.get().findViewById(R.id.dian)));
		assertEquals(Arrays.asList("标题1", "标题2", "标题3", "标题4"), titles(list));
		assertTrue(portal.requests.stream().anyMatch(u -> u.contains("resourceid=12&") && u.endsWith("page=3")));

		// Lays the screen out so the banner pager has child pages to click.
		layout(c.get());
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.infolist_banner_viewpager);
		// A banner item of infotype 5 opens ContentLinkWebView with the item's url.
		pager.getChildAt(0).performClick();
		Intent link = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(ContentLinkWebView.class.getName(), link.getComponent().getClassName());
		assertEquals("http://app.portal.example/b.html", link.getStringExtra("url"));
	}

	@Test
	public void anItemOpensByItsTypeCountsVideosAndIsMarkedReadOnReturn() throws Exception {
		// Seven rows, all of listtype 2, each with a different infotype; they share the url, the
		// location and the topic id 77 that the different targets read.
		String[] types = { "1", "4", "5", "6", "7", "8", "9" };
		JSONObject[] rows = infos("11", 1, types.length, "listtype", "2", "url", "http://app.portal.example/v.mp4",
				"poilocation", "114.9,30.2", "ztid", "77", "zname", "专题");
		for (int k = 0; k < types.length; k++) rows[k].put("infotype", types[k]);
		portal = portal("resource", new JSONObject[] { row("resourceid", "11", "flag", "1") }, "info", rows);
		ActivityController<WrapFragmentActivity> c = open(4, args("resourceid", "11", "backType", 2), null, null);
		final ListView list = list(c);
		await(() -> list.getCount() > 2);

		tap(list, 0);
		Intent article = shadowOf(c.get()).getNextStartedActivity();
		// Infotype 1 opens with type 5 and passes the row in the bundle as listEntity.
		assertEquals(5, article.getIntExtra("type", 0));
		InfoListEntity read = (InfoListEntity) article.getBundleExtra("bundle").getSerializable("listEntity");
		assertEquals("11-1", read.getInfoId());
		read.setRead(true);
		// Returning result "readok" with the entity marked read greys that row's title to #999999
		// and marks the stored row as read.
		shadowOf(c.get()).receiveResult(article, 33, new Intent().putExtra("result", "readok").putExtra("listEntity", read));
		TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.infolist_item_title);
		assertEquals(Color.parseColor("#999999"), title.getCurrentTextColor());
		assertTrue(new InfoData(c.get()).queryInfo("11", 1, 1).get(0).isRead());

		tap(list, 1);
		// Infotype 4 opens the picture browser with the row's titleid.
		Intent pics = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(PicBrowseWrapActivity.class.getName(), pics.getComponent().getClassName());
		assertEquals("11-2", pics.getBundleExtra("bundle").getString("titleid"));
		tap(list, 2);
		assertEquals("http://app.portal.example/v.mp4", shadowOf(c.get()).getNextStartedActivity().getStringExtra("url"));
		tap(list, 3);
		// Infotype 6 starts a video/mp4 intent and raises the server's videocount for 11-4 from 0
		// to 1; the count is sent after the intent starts, so the test waits for it.
		Intent video = shadowOf(c.get()).getNextStartedActivity();
		assertEquals("video/mp4", video.getType());
		await(() -> portal.store.find("info", "titleid", "11-4").optInt("videocount") == 1);
		assertEquals(1, portal.store.find("info", "titleid", "11-4").optInt("videocount"));
		tap(list, 4);
		// Infotype 7 opens the street view with the row's poilocation.
		Intent street = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(BDStreetViewActivity.class.getName(), street.getComponent().getClassName());
		assertEquals("114.9,30.2", street.getStringExtra("poilocation"));
		tap(list, 5);
		// Infotype 8 opens type 4 with ztid 77 as its resourceid, and infotype 9 opens type 1 with
		// 77 as its channelId.
		Intent topic = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(4, topic.getIntExtra("type", 0));
		assertEquals("77", topic.getBundleExtra("bundle").getString("resourceid"));
		tap(list, 6);
		Intent channel = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(1, channel.getIntExtra("type", 0));
		assertEquals("77", channel.getBundleExtra("bundle").getString("channelId"));
	}
}
