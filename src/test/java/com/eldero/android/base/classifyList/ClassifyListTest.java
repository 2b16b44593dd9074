/*
 * Tests the column screens under Robolectric against a local portal server: channel tabs, a column
 * grid, multi-level column lists, radio-tab columns and tab-strip columns. setUp seeds two
 * resources, 101 and 102, with three articles each, and column rows grouped by channel 5, by
 * parent 200 (with 211 one level deeper), and by parent 300. Screens are opened through the shared
 * open helper with a type number or a classify column. The page helper finds pager fragments by
 * their FragmentPagerAdapter tag, and readAfterReturn replays the detail screen's "readok" result
 * to check the local read flag. Tests change the server store between visits to check that the app
 * follows server changes.
 */
package com.eldero.android.base.classifyList;

import static com.eldero.android.AppTesting.row;
import static com.eldero.android.AppTesting.tap;
import static com.eldero.android.base.infolist.ListsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.infolist.model.InfoData;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.thirdgit.viewpagerindicator.TabPageIndicator;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ClassifyListTest {
	private PortalServer portal;

	@Before
	public void setUp() throws Exception {
		// Resource 101 gets articles 1 to 3 and 102 gets 21 to 23, so a list's titles show which
		// column it belongs to.
		portal = portal("resource", new JSONObject[] { row("resourceid", "101", "flag", "1"), row("resourceid", "102", "flag", "1") },
				"info", infos("101", 1, 3), "info", infos("102", 21, 3),
				"cates", new JSONObject[] {
						row("resourceid", "101", "resourcename", "要闻", "resourcetype", "2", "channelid", "5", "orderid", "1"),
						row("resourceid", "102", "resourcename", "民生", "resourcetype", "2", "channelid", "5", "orderid", "2"),
						row("resourceid", "201", "resourcename", "区县", "resourcetype", "2", "parid", "200", "orderid", "1"),
						row("resourceid", "202", "resourcename", "部门", "resourcetype", "2", "parid", "200", "orderid", "2"),
						row("resourceid", "211", "resourcename", "大冶", "resourcetype", "2", "parid", "201", "orderid", "1"),
						row("resourceid", "101", "resourcename", "要闻", "resourcetype", "2", "parid", "300", "orderid", "1"),
						row("resourceid", "102", "resourcename", "民生", "resourcetype", "2", "parid", "300", "orderid", "2") });
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	/**
	 * Renders every adapter item and joins its texts into one string, so a grid or list item
	 * compares as its visible name.
	 */
	private static List<String> items(AdapterView<?> view) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) out.add(String.join("", texts(view.getAdapter().getView(i, null, view))));
		return out;
	}

	private static void click(AdapterView<?> view, int i) {
		// Renders the item view and passes its position as the id, as a real tap on that item
		// would.
		view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
	}

	/**
	 * Takes the next started activity, requires that it came from a classify page, and returns the
	 * column it was asked to open.
	 */
	private static ClassifyEntity started(FragmentActivity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("classify", next.getStringExtra("from"));
		return (ClassifyEntity) next.getSerializableExtra("classifyEntity");
	}

	/** Channel 5's column tabs, as the channel opens them. */
	private static ActivityController<WrapFragmentActivity> channel() {
		// Type 1 opens channel 5 as column tabs.
		return open(1, args("channelId", "5", "title", "频道", "backType", 2), null, null);
	}

	@Test
	public void channelTabsShowEachColumnsPageAndFollowAChangedColumnList() throws Exception {
		ActivityController<WrapFragmentActivity> c = channel();
		final TabPageIndicator tabs = (TabPageIndicator) c.get().findViewById(R.id.indicator);
		// Tabs exist only once the column list for channel 5 has come back, so the test waits for
		// both.
		await(() -> texts(tabs).size() == 2);
		assertEquals(Arrays.asList("要闻", "民生"), texts(tabs));
		layout(c.get());
		// The first tab's page is the info list of column 101.
		final InfoListFragment page = (InfoListFragment) page(c.get(), 0);
		await(() -> page.list.getCount() > 2);
		assertEquals(Arrays.asList("标题1", "标题2", "标题3"), titles(page.list));
		// An ordinary column's list hides its top area.
		assertEquals(View.GONE, page.top_rl.getVisibility());

		// the server renames a column: the list's flag changes, and the next visit replaces the stored columns
		portal.store.find("cates", "resourceid", "102").put("resourcename", "社会");
		// The first screen is destroyed before the second visit, so the renamed column can only
		// come from a fresh load.
		c.pause().stop().destroy();
		final TabPageIndicator again = (TabPageIndicator) channel()
				.get().findViewById(R.id.indicator);
		await(() -> texts(again).contains("社会"));
		assertEquals(Arrays.asList("要闻", "社会"), texts(again));
		// The repeat visit sends chancates.do with a non-empty flag, which is how the stored
		// column list is checked against the server.
		assertTrue(portal.requests.stream().anyMatch(u -> u.contains("chancates.do") && !u.endsWith("flag=")));
	}

	@Test
	public void aColumnTheServerSwapsInShowsItsOwnPage() throws Exception {
		// A first visit stores the old columns before the server swaps column 102 for 103.
		channel().pause().stop().destroy();
		portal.store.find("cates", "resourceid", "102").put("resourceid", "103").put("resourcename", "社会");
		// The new column needs its own resource row and articles 31 to 33 to have a page of its
		// own.
		portal.store.add("resource", row("resourceid", "103", "flag", "1"));
		for (JSONObject info : infos("103", 31, 3)) {
			portal.store.add("info", info);
		}
		ActivityController<WrapFragmentActivity> c = channel();
		final TabPageIndicator tabs = (TabPageIndicator) c.get().findViewById(R.id.indicator);
		await(() -> texts(tabs).contains("社会"));
		layout(c.get());
		// The second tab's page must load column 103's articles, not the stored list of 102.
		await(() -> titles(((InfoListFragment) page(c.get(), 1)).list).size() == 3);
		assertEquals(Arrays.asList("标题31", "标题32", "标题33"), titles(((InfoListFragment) page(c.get(), 1)).list));
	}

	@Test
	public void columnGridOpensTheTappedColumn() throws Exception {
		// Type 3 shows channel 5's columns as a grid.
		ActivityController<WrapFragmentActivity> c = open(3, args("channelId", "5", "title", "栏目", "backType", 2), null, null);
		final GridView grid = find(c.get().findViewById(R.id.classify_level_scroll), GridView.class);
		await(() -> grid.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("要闻", "民生"), items(grid));
		click(grid, 1);
		assertEquals("102", started(c.get()).getResourceId());
	}

	@Test
	public void multiLevelColumnsDrillDownOpenALeafAndGoBack() throws Exception {
		// Type 2 lists the children of parent 200 and lets the user drill down.
		ActivityController<WrapFragmentActivity> c = open(2, args("cateId", "200", "title", "多级", "backType", 2), null, null);
		final ListView list = (ListView) c.get().findViewById(R.id.classify_mult_list);
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("区县", "部门"), items(list));
		// Tapping 区县 (201) shows its child 大冶 without a new request.
		click(list, 0);
		// the app keeps cates.do's reply and walks it by parid: the reply must hold the column's whole subtree
		assertEquals("cates.do must return every descendant", Arrays.asList("大冶"), items(list));
		// 大冶 has no children, so tapping it opens it as a column.
		click(list, 0);
		assertEquals("大冶", started(c.get()).getResourceName());
		// Back first returns to the parent's level, and only a second back finishes the screen.
		c.get().findViewById(R.id.top_back_btn).performClick();
		assertEquals(Arrays.asList("区县", "部门"), items(list));
		c.get().findViewById(R.id.top_back_btn).performClick();
		assertTrue(c.get().isFinishing());
	}

	/** The radio-tab columns of this column, as a classify page opens them. */
	private static ActivityController<WrapFragmentActivity> radioTabs(String id) {
		ClassifyEntity column = new ClassifyEntity();
		column.setResourceId(id);
		column.setResourceName("专栏");
		// Resource type 1 with inventtype 2 makes the classify page show the column's children as
		// radio tabs.
		column.setResourceType("1");
		column.setInventtype("2");
		return open(0, null, "classify", column);
	}

	@Test
	public void radioTabColumnsShowTheCheckedColumnsList() throws Exception {
		// Parent 300 holds columns 101 and 102, so two tabs appear and the first one's list shows.
		ActivityController<WrapFragmentActivity> c = radioTabs("300");
		final RadioGroup tabs = (RadioGroup) c.get().findViewById(R.id.rg_tab);
		final ListView list = (ListView) c.get().findViewById(R.id.classify_mult_list);
		await(() -> tabs.getChildCount() == 2 && list.getCount() > 2);
		assertEquals(Arrays.asList("要闻", "民生"), texts(tabs));
		assertEquals(Arrays.asList("标题1", "标题2", "标题3"), titles(list));
		// The radio buttons use the column's resourceid as their view id, so checking 102 selects
		// 民生 and loads articles 21 to 23.
		tabs.check(102);
		await(() -> titles(list).contains("标题21"));
		assertEquals(Arrays.asList("标题21", "标题22", "标题23"), titles(list));
	}

	@Test
	public void twoRadioTabScreensEachRefreshTheirOwnColumn() throws Exception {
		// A second parent, 310, gets 102 as its only column, so each screen's checked column
		// differs.
		portal.store.add("cates", row("resourceid", "102", "resourcename", "民生", "resourcetype", "2", "parid", "310", "orderid", "1"));
		final ListView list = (ListView) radioTabs("300").get().findViewById(R.id.classify_mult_list);
		await(() -> list.getCount() > 2);
		final ListView other = (ListView) radioTabs("310").get().findViewById(R.id.classify_mult_list);
		await(() -> titles(other).contains("标题21"));
		settle();
		// Once both screens are idle, the request count marks where the pull-down's request
		// starts.
		int asked = portal.requests.size();
		pullDown(list);
		await(() -> portal.requests.size() > asked);
		// The failure message is the request URL itself, and the request must name 101, the first
		// screen's column, not 310's 102.
		assertTrue(portal.requests.get(asked), portal.requests.get(asked).contains("resourceid=101&"));
		settle();
		// The refreshed list keeps its own column's articles.
		assertEquals(Arrays.asList("标题1", "标题2", "标题3"), titles(list));
	}

	/** The tab-strip columns of this column, as a classify page opens them; once their pages exist. */
	private static ActivityController<WrapFragmentActivity> tabStrip(String id, int columns) throws Exception {
		ClassifyEntity column = new ClassifyEntity();
		column.setResourceId(id);
		column.setResourceName("专栏");
		column.setResourceType("1");
		// An empty inventtype, with resource type 1, makes the classify page show the children in
		// a tab strip.
		column.setInventtype("");
		ActivityController<WrapFragmentActivity> c = open(0, null, "classify", column);
		final TabPageIndicator tabs = (TabPageIndicator) c.get().findViewById(R.id.indicator);
		// The tab count is awaited and the activity laid out, so the pager pages exist when
		// callers look for them.
		await(() -> texts(tabs).size() == columns);
		layout(c.get());
		return c;
	}

	/** The pager page at this position of the fragment in the screen's centre. */
	private static Fragment page(FragmentActivity a, int position) {
		Fragment screen = a.getSupportFragmentManager().findFragmentById(R.id.main_fram);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) screen.getView().findViewById(R.id.pager)).getAdapter();
		// FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager's id and
		// the item id, so this finds a page the pager has already made.
		return screen.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pages.getItemId(position));
	}

	/** Taps the list's first row, hands the article's "readok" back as the detail screen does; whether the row is read. */
	private static boolean readAfterReturn(FragmentActivity a, ListView list, String resourceid) throws Exception {
		await(() -> list.getCount() > 2);
		// Taps the first row after the list has loaded, then takes the article intent the tap
		// started.
		tap(list, 0);
		Intent article = shadowOf(a).getNextStartedActivity();
		InfoListEntity read = (InfoListEntity) article.getBundleExtra("bundle").getSerializable("listEntity");
		// Request code 33 with result "readok" and the entity is the reply the detail screen
		// gives.
		shadowOf(a).receiveResult(article, 33, new Intent().putExtra("result", "readok").putExtra("listEntity", read));
		// Reads the column's first stored row back from the local data to see if the returned
		// result marked it read.
		return new InfoData(a).queryInfo(resourceid, 1, 1).get(0).isRead();
	}

	@Test
	public void tabStripColumnsShowTheColumnsOfACateId() throws Exception {
		assertEquals(Arrays.asList("要闻", "民生"), texts(tabStrip("300", 2).get().findViewById(R.id.indicator)));
	}

	@Test
	public void aNestedTabStripListsEachOfItsColumnsOnce() throws Exception {
		// Column 510 has resource type 1, so it appears as a single tab that holds its own tab
		// strip over 511 and 512.
		portal.store.add("cates", row("resourceid", "510", "resourcename", "县市区", "resourcetype", "1", "parid", "500", "orderid", "1"));
		portal.store.add("cates", row("resourceid", "511", "resourcename", "大冶", "resourcetype", "2", "parid", "510", "orderid", "1"));
		portal.store.add("cates", row("resourceid", "512", "resourcename", "阳新", "resourcetype", "2", "parid", "510", "orderid", "2"));
		Fragment inner = page(tabStrip("500", 1).get(), 0);
		// The inner strip loads its columns with a cateid=510 request, and the test waits for it
		// before reading the inner tabs.
		await(() -> portal.requests.stream().anyMatch(u -> u.contains("cateid=510")));
		settle();
		// Each inner column shows once, not twice.
		assertEquals(Arrays.asList("大冶", "阳新"), texts(inner.getView().findViewById(R.id.indicator)));
	}

	@Test
	public void aRowOpenedFromANestedPageTurnsRead() throws Exception {
		FragmentActivity strip = tabStrip("300", 2).get();
		// A row tapped inside a tab strip's page is marked read after the result comes back.
		assertTrue(readAfterReturn(strip, ((InfoListFragment) page(strip, 0)).list, "101"));

		// Channel 6 has one radio-tab column, 601, whose only child 602 has articles.
		portal.store.add("cates", row("resourceid", "601", "resourcename", "专栏", "resourcetype", "1", "inventtype", "2", "channelid", "6"));
		portal.store.add("cates", row("resourceid", "602", "resourcename", "动态", "resourcetype", "2", "parid", "601"));
		portal.store.add("resource", row("resourceid", "602", "flag", "1"));
		for (JSONObject info : infos("602", 1, 3)) {
			portal.store.add("info", info);
		}
		ActivityController<WrapFragmentActivity> c = open(1, args("channelId", "6", "title", "频道", "backType", 2), null, null);
		final TabPageIndicator tabs = (TabPageIndicator) c.get().findViewById(R.id.indicator);
		await(() -> texts(tabs).size() == 1);
		layout(c.get());
		// The channel's only page is the radio-tab screen, and its list is the one whose row is
		// read.
		ListView radioPage = (ListView) page(c.get(), 0).getView().findViewById(R.id.classify_mult_list);
		assertTrue(readAfterReturn(c.get(), radioPage, "602"));
	}
}
