/*
 * Drives the card column of resource 31 under Robolectric against a local portal server. Each test
 * fills the server's resource, card_tag and card_info tables, opens the column as a classify page
 * would, and waits for the card list to fill. The first test checks how each tag's cards split
 * into a pager row and single rows, how the next tags load by order, and what taps start. The
 * second checks that the pager's repeating auto-scroll task is gone once the activity is
 * destroyed. Each test starts its own server, and tearDown stops it.
 */
package com.eldero.android.base.cardInfolist;

import static com.eldero.android.AppTesting.row;
import static com.eldero.android.AppTesting.tap;
import static com.eldero.android.base.infolist.ListsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class CardInfolistTest {
	/**
	 * Set by each test when it starts the server; tearDown checks for null so a test that failed
	 * before starting one still tears down.
	 */
	private PortalServer portal;

	@After
	public void tearDown() {
		if (portal != null) portal.stop();
	}

	/**
	 * Builds n card rows for one tag from infos, then prefixes titleid and titletext with the tag
	 * id, so cards("t1", 6) yields titles t1标题1 to t1标题6 as the assertions expect.
	 */
	private static JSONObject[] cards(String tagid, int n) throws Exception {
		JSONObject[] rows = infos("c", 1, n, "imageurl", "http://app.portal.example/pic/c.jpg");
		for (JSONObject r : rows) r.put("tagid", tagid).put("titleid", tagid + r.getString("titleid")).put("titletext", tagid + r.getString("titletext"));
		// Only a tag with more than one card loses the last card's picture, so the rows after the
		// pager include one with no image.
		if (n > 1) rows[n - 1].remove("imageurl"); // a pager card always has its picture
		return rows;
	}

	/** The card column 31, opened from a classify page. */
	private static ActivityController<WrapFragmentActivity> openCards() {
		// Resource type 2 with common type 3 is what makes the classify page open this column as a
		// card list.
		ClassifyEntity column = new ClassifyEntity();
		column.setResourceId("31");
		column.setResourceName("卡片");
		column.setResourceType("2");
		column.setCommonType("3");
		return open(0, null, "classify", column);
	}

	@Test
	public void cardChannelShowsTagsAsPagersAndRowsAndPagesByTag() throws Exception {
		// Tags t1 to t4 come in orderid order; t1 has six cards, t2 one, t3 two, and t4 none,
		// which covers every split the assertions check.
		portal = portal("resource", new JSONObject[] { row("resourceid", "31", "resname", "卡片", "flag", "1") },
				"card_tag", new JSONObject[] { row("resourceid", "31", "tagid", "t1", "tagname", "热点", "orderid", "1", "time", "1500000000000"),
						row("resourceid", "31", "tagid", "t2", "tagname", "民生", "orderid", "2"),
						row("resourceid", "31", "tagid", "t3", "tagname", "文化", "orderid", "3"),
						row("resourceid", "31", "tagid", "t4", "tagname", "体育", "orderid", "4") },
				"card_info", cards("t1", 6), "card_info", cards("t2", 1), "card_info", cards("t3", 2));
		ActivityController<WrapFragmentActivity> c = openCards();
		final ListView list = (ListView) c.get().findViewById(R.id.card_list);
		// Waits until more than two rows exist, so the first batch of tags has arrived before
		// anything is asserted.
		await(() -> list.getCount() > 2);
		assertEquals("卡片", ((TextView) c.get().findViewById(R.id.top_title_txt)).getText().toString());
		// a tag of 6: a pager of the first 3, then a row each; a tag of 1: its pager alone
		assertEquals(Arrays.asList("热点", "t1标题4", "t1标题5", "t1标题6", "民生"), titles(list));
		List<String> pager = texts(list.getAdapter().getView(1, null, list));
		// Of the pager's texts, index 0 is the tag name, 2 the first card's title and 3 the page
		// counter, which reads 1/3 because the pager holds t1's first three cards.
		assertEquals(Arrays.asList("热点", "t1标题1", "1/3"), Arrays.asList(pager.get(0), pager.get(2), pager.get(3)));
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.card_infolist_item_image).getVisibility());
		// The row for the one-card tag 民生 is a pager row, so it has no single-card image view at
		// all.
		assertEquals(null, list.getAdapter().getView(4, null, list).findViewById(R.id.card_infolist_item_image));

		loadMore(list);
		// Only the first two tags are in the first page; loading more waits for the list to grow
		// past five titles.
		await(() -> titles(list).size() > 5);
		// the next two tags; one without cards shows its pager row empty
		assertEquals(Arrays.asList("热点", "t1标题4", "t1标题5", "t1标题6", "民生", "文化", "t3标题2", "体育"), titles(list));
		// The load-more request carries orderid 2, the order of the last tag already shown, so
		// paging continues from 文化.
		assertEquals(true, portal.requests.stream().anyMatch(u -> u.contains("resourceid=31&orderid=2&type=2")));

		tap(list, 1);
		Intent article = shadowOf(c.get()).getNextStartedActivity();
		// The detail screen learns the list it came from through the bundle's "from" value.
		assertEquals("cardinfolist", article.getBundleExtra("bundle").getString("from"));
		assertEquals("t1c-4", ((com.eldero.android.base.infolist.model.InfoListEntity) article.getBundleExtra("bundle")
				.getSerializable("listEntity")).getInfoId());
		// The rows must be laid out as children before the pager row can be taken from getChildAt.
		layout(c.get());
		View pagerRow = list.getChildAt(1);
		((ViewPager) pagerRow.findViewById(R.id.card_item_viewpager)).getChildAt(0).performClick();
		// A tap on a pager page also opens the article screen, which shows as type 5 on the
		// started intent.
		assertEquals(5, shadowOf(c.get()).getNextStartedActivity().getIntExtra("type", 0));
	}

	@Test
	public void theTopPagersAutoScrollStopsWhenTheScreenCloses() throws Exception {
		portal = portal("resource", new JSONObject[] { row("resourceid", "31", "resname", "卡片", "flag", "1") },
				"card_tag", new JSONObject[] { row("resourceid", "31", "tagid", "t1", "tagname", "热点", "orderid", "1") },
				"card_info", cards("t1", 6));
		ActivityController<WrapFragmentActivity> c = openCards();
		final ListView list = (ListView) c.get().findViewById(R.id.card_list);
		await(() -> list.getCount() > 2);
		// Lets the first load finish so that only the pager's own scheduled work is left on the
		// main looper.
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// After six seconds of idling a task is still queued, which shows the auto-scroll keeps
		// scheduling itself.
		assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().compareTo(Duration.ZERO) > 0);
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// Duration.ZERO means no task is queued, so destroying the activity cancelled the
		// repeating scroll.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
