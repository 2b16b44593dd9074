/*
 * Tests the my-subscriptions screen and the catalogue screen it opens, against a PortalServer
 * seeded in start with two classes, three columns and three subscriptions. myList opens the
 * my-subscriptions activity, waits for its first rows, pulls down once and waits for the refresh's
 * three requests, so every test starts from the same two rows. catalogue() then opens
 * SubscribeListActivity from that screen, and mine reads the server's subscription rows for the
 * app's user. The tests cover opening a column, pinning, unsubscribing, subscribing from the
 * catalogue, two taps made before either reply, and failures from a removed column or a stopped
 * server.
 */
package com.eldero.android.base.subscribe;

import static com.eldero.android.base.user.UserTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.base.subscribe.model.SubscribeDao;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

/** My subscriptions (mybookcateslist.do, pin, unsubscribe) and the catalogue (bookcatesdimension.do, bookcateslist.do, mybookcates.do). */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
	private PortalServer portal;
	/**
	 * Set by myList and read by catalogue() and the tests afterwards, so myList must run first.
	 */
	private ActivityController<SubscribeMyListActivity> my;

	@Before
	public void start() throws Exception {
		// The app's user (empty loginid) holds r1 (oprtime 100) and r3 (oprtime 200); r2 belongs
		// to the user "other" and must stay out of this user's list. The expected list order puts
		// r3 before r1.
		portal = portal("{'bookcates_class':[{'classid':'c1','classname':'推荐','orderid':'1'},{'classid':'c2','classname':'频道','orderid':'2'}],"
				+ "'bookcates':[{'resourceid':'r1','resourcename':'黄石新闻','classid':'c1','orderid':'1'},"
				+ "{'resourceid':'r2','resourcename':'黄石旅游','classid':'c1','orderid':'2'},"
				+ "{'resourceid':'r3','resourcename':'体育','classid':'c2','orderid':'1'}],"
				+ "'mybookcates':[{'loginid':'','resourceid':'r1','oprtime':'100'},{'loginid':'','resourceid':'r3','oprtime':'200'},"
				+ "{'loginid':'other','resourceid':'r2','oprtime':'300'}]}");
	}

	@After
	public void stop() {
		portal.stop();
	}

	/** My subscriptions as the right menu's row opens them (no extras), once the server's lists are in. */
	private ListView myList() throws Exception {
		my = Robolectric.buildActivity(SubscribeMyListActivity.class).setup();
		// Laying out the decor view gives the window a 480 by 800 size, so the list has room to
		// lay out rows and take the pull-down.
		my.get().getWindow().getDecorView().layout(0, 0, 480, 800);
		ListView list = (ListView) my.get().findViewById(R.id.my_subscribe_info_list);
		await(() -> rows(list).size() == 2);
		// The request count before the pull-down lets the next wait count only the refresh's three
		// requests.
		int asked = portal.requests.size();
		pullDown(list);
		await(() -> portal.requests.size() == asked + 3);
		// The expected row order below is checked only once those replies have been handled.
		settle(); // the refresh's three replies are in before the test goes on
		await(() -> rows(list).equals(Arrays.asList("体育|", "黄石新闻|")));
		return list;
	}

	/** The catalogue, as my subscriptions' top button opens it. */
	private SubscribeListActivity catalogue() throws Exception {
		my.get().findViewById(R.id.top_subscribe_btn).performClick();
		// next() asserts that the latest started intent targets SubscribeListActivity, then builds
		// that activity from it.
		return next(my.get(), SubscribeListActivity.class);
	}

	private static void dialogClick(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The buttons belong to the dialog's own window, not the activity's view tree.
		dialog.getWindow().findViewById(id).performClick();
	}

	@Test
	public void myListShowsTheServersSubscriptionsAndOpensOne() throws Exception {
		ListView list = myList();
		// Row 0 is 体育, the column r3; the intent opens it as type 4 with its id and title in a
		// bundle.
		tap(list, 0);
		Intent intent = shadowOf(my.get()).getNextStartedActivity();
		assertEquals(WrapFragmentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(4, intent.getIntExtra("type", 0));
		assertEquals("r3", intent.getBundleExtra("bundle").getString("resourceid"));
		assertEquals("体育", intent.getBundleExtra("bundle").getString("title"));
	}

	@Test
	public void pinAndUnpinAColumn() throws Exception {
		ListView list = myList();
		// true means the long press was handled; the dialog offers 置顶 because 黄石新闻 is not pinned
		// yet.
		assertTrue(longPress(list, 1));
		assertEquals("置顶", ((android.widget.TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_stick)).getText());
		dialogClick(R.id.dialog_stick);
		// No wait is needed: the pinned row moves to the top and shows the 置顶 mark as soon as the
		// dialog button is clicked.
		assertEquals(Arrays.asList("黄石新闻|置顶|", "体育|"), rows(list));
		longPress(list, 0);
		assertEquals("取消置顶", ((android.widget.TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_stick)).getText());
		dialogClick(R.id.dialog_stick);
		// Unpinning puts the rows back in their order from before.
		assertEquals(Arrays.asList("体育|", "黄石新闻|"), rows(list));
	}

	@Test
	public void unsubscribeFromMyList() throws Exception {
		ListView list = myList();
		longPress(list, 0);
		// dialog_cancle on row 0 unsubscribes from 体育 (r3).
		dialogClick(R.id.dialog_cancle);
		awaitToast("取消订阅成功");
		await(() -> rows(list).equals(Arrays.asList("黄石新闻|")));
		assertNull(mine("r3"));
		// Only the app user's row goes; the other user's subscription stays on the server.
		assertNotNull(portal.store.find("mybookcates", "loginid", "other"));
	}

	@Test
	public void browseTheCatalogueAndSubscribe() throws Exception {
		myList();
		SubscribeListActivity a = catalogue();
		ListView classes = (ListView) a.findViewById(R.id.subscribe_classify_listview);
		ListView columns = (ListView) a.findViewById(R.id.subscribe_info_listview);
		// Classes are listed in orderid order, and the columns shown at first are those of the
		// first class.
		assertEquals(Arrays.asList("推荐|", "频道|"), rows(classes));
		assertEquals(Arrays.asList("黄石新闻|", "黄石旅游|"), rows(columns));
		tap(classes, 1);
		assertEquals(Arrays.asList("体育|"), rows(columns));
		tap(classes, 0);
		// Row 1 of class c1 is 黄石旅游 (r2), to which the user is not yet subscribed.
		columns.getAdapter().getView(1, null, columns).findViewById(R.id.subscribe_add).performClick();
		awaitToast("订阅成功");
		assertNotNull(mine("r2"));
		// Pausing and resuming the my-subscriptions screen is expected to reload its list, which
		// must now include the new column.
		my.pause().resume();
		assertTrue(rows((ListView) my.get().findViewById(R.id.my_subscribe_info_list)).contains("黄石旅游|"));
	}

	@Test
	public void twoColumnsTappedBeforeEitherReplyAreEachChanged() throws Exception {
		myList();
		SubscribeListActivity a = catalogue();
		ListView columns = (ListView) a.findViewById(R.id.subscribe_info_listview);
		// r2 is not subscribed and r1 is, so both taps are sent before either reply: the first
		// subscribes r2 and the second unsubscribes r1.
		columns.getAdapter().getView(1, null, columns).findViewById(R.id.subscribe_add).performClick();
		columns.getAdapter().getView(0, null, columns).findViewById(R.id.subscribe_add).performClick();
		// Each reply must be applied to its own column, on the server and in the local
		// SubscribeDao, and not both to the last one tapped.
		await(() -> mine("r2") != null && mine("r1") == null);
		settle();
		assertTrue(new SubscribeDao(a).isExist("r2"));
		assertFalse(new SubscribeDao(a).isExist("r1"));
	}

	@Test
	public void noNetworkKeepsTheListAndAGoneColumnCannotBeSubscribed() throws Exception {
		ListView list = myList();
		SubscribeListActivity a = catalogue();
		ListView columns = (ListView) a.findViewById(R.id.subscribe_info_listview);
		// With r2 gone from the server's catalogue, the subscribe request for it fails.
		portal.store.remove("bookcates", "resourceid", "r2");
		columns.getAdapter().getView(1, null, columns).findViewById(R.id.subscribe_add).performClick();
		await(() -> portal.requests.stream().anyMatch(u -> u.contains("mybookcates.do")));
		// Settling after the request was seen lets its reply be handled before the checks that
		// nothing was saved.
		settle();
		assertNull(mine("r2"));
		assertFalse(new SubscribeDao(a).isExist("r2"));
		// With the server stopped, the pull-down fails with the bad_net toast and the list keeps
		// its two rows.
		portal.stop();
		pullDown(list);
		awaitToast(a.getString(R.string.bad_net));
		assertEquals(Arrays.asList("体育|", "黄石新闻|"), rows(list));
	}

	/** The server's subscription of the app's user (no loginid is sent) to this column. */
	private JSONObject mine(String resourceid) {
		// Returns the first matching row, or null if the user holds no subscription to that
		// column.
		for (JSONObject row : portal.store.rows("mybookcates")) {
			if ("".equals(row.optString("loginid")) && resourceid.equals(row.optString("resourceid"))) return row;
		}
		return null;
	}
}
