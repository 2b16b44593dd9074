/*
 * Drives HomeSlideActivity against a freshly seeded PortalServer to check the channel menu and the
 * screens its channels open. Each test gets a new server from ShellTesting.portal() in start, and
 * stop shuts it down. home waits for the menu to hold an exact channel count. openChannel taps a
 * position and waits for the matching fragment. firstRow waits for a list's first data row. Some
 * tests read the server's store to confirm a click was recorded, or swap an endpoint with
 * portal.on to make a page fail or stall.
 */
package com.eldero.android.application.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.eldero.android.AppTesting;
import com.eldero.android.application.ShellTesting;
import com.eldero.android.application.control.activity.setting.SettingActivity;
import com.eldero.android.application.control.fragment.product1.ProductLeftThreeFragment;
import com.eldero.android.base.baseframe.model.BaseFrameData;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.coolImage.activity.CoolImageFragment;
import com.eldero.android.base.infolist.ListsTesting;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.base.specialTopic.fragment.TopicFragment;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.base.zhaopin.fragment.ZhaoPinHomeFragment;
import com.eldero.android.config.sql.DatabaseOpenHelper;
import com.eldero.android.zhhs.R;

import portal.ContentEndpoints;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFrameTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A new server per test, so rows added or removed in one test do not reach the next.
	 */
	private PortalServer portal;

	@Before
	public void start() throws Exception {
		portal = ShellTesting.portal();
	}

	@After
	public void stop() {
		portal.stop();
	}

	private HomeSlideActivity home(int channels) throws Exception {
		final HomeSlideActivity home = ShellTesting.open(new Intent(app, HomeSlideActivity.class));
		final GridView menu = menu(home);
		// An exact count: 9 with the seeded data, 2 in the offline test where only the locally
		// stored channels exist.
		ShellTesting.await(() -> menu.getCount() == channels);
		return home;
	}

	private static GridView menu(HomeSlideActivity home) {
		return (GridView) home.findViewById(com.baidu.navisdk.R.style.theme_comm_progressdlg);
	}

	/** Taps the home menu's channel at this position and waits for its screen in the centre. */
	private static <T extends Fragment> T openChannel(HomeSlideActivity home, int position, Class<T> screen) throws Exception {
		// With a null view, performItemClick goes straight to the menu's item-click listener, with
		// the position as id.
		menu(home).performItemClick(null, position, position);
		ShellTesting.await(() -> screen.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.main_fram)));
		return screen.cast(home.getSupportFragmentManager().findFragmentById(R.id.main_fram));
	}

	/** Each of the screen's title-bar buttons slides a menu out. */
	private static void menuButtonsOpenTheMenus(HomeSlideActivity home, Fragment screen, int... buttons) {
		for (int button : buttons) {
			// Returning to the content first means each button starts from a closed menu.
			// Otherwise the second check would pass on the menu the first button left open.
			home.showContent();
			screen.getView().findViewById(button).performClick();
			assertTrue(home.getSlidingMenu().isMenuShowing());
		}
	}

	private static String firstRow(ListView list) throws Exception {
		// Data rows exist only once the adapter count exceeds headers plus footers. The first data
		// row's view is then built at the header offset and its texts are read.
		ShellTesting.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return AppTesting.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
	}

	@Test
	public void theCoolPicturesChannelListsThePicturesAndOpensTheBrowser() throws Exception {
		HomeSlideActivity home = home(9);
		CoolImageFragment cool = openChannel(home, 6, CoolImageFragment.class);
		ListView list = (ListView) cool.getView().findViewById(R.id.coolimage_listview);
		assertTrue(firstRow(list).contains("磁湖晨光"));
		// Clicks list position 1 as given, with no adjustment for header views; the started
		// browser must carry 2 pictures.
		list.performItemClick(null, 1, 1);
		Intent pictures = ShellTesting.awaitStarted();
		assertEquals(PicBrowseWrapActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(2, pictures.getBundleExtra("bundle").getStringArrayList("pic_imgs").size());
		menuButtonsOpenTheMenus(home, cool, R.id.coolimage_backbtn, R.id.coolimage_setbtn);
		// The click is recorded by a background request, so the test waits for the clicks row for
		// resource 107 instead of reading the store at once.
		ShellTesting.await(() -> portal.store.find("clicks", "resourceid", "107") != null);
	}

	@Test
	public void theTopicsChannelListsTheTopicsOfItsColumn() throws Exception {
		HomeSlideActivity home = home(9);
		TopicFragment topics = openChannel(home, 7, TopicFragment.class);
		// Tapping position 7 must hand the topics fragment the resource id "108".
		assertEquals("108", topics.resid);
		ListView list = (ListView) topics.getView().findViewById(R.id.list);
		assertTrue(firstRow(list).contains("矿博会专题"));
		menuButtonsOpenTheMenus(home, topics, R.id.back, R.id.topic_setbtn);
	}

	@Test
	public void withNoTopicsAPullUpAsksForMoreAndFindsNone() throws Exception {
		// Removes the seeded topic with topicid 1 before the channel opens; the pull-up must then
		// end in the no-more-data toast.
		portal.store.remove("topics", "topicid", "1");
		TopicFragment topics = openChannel(home(9), 7, TopicFragment.class);
		topics.onPullUpRefresh();
		ShellTesting.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aTopicsPageThatFailedToLoadIsAskedForAgain() throws Exception {
		// Adds 15 rows, topicid 2 to 16, so a pull-up has rows beyond the first load to fetch.
		for (int i = 2; i <= 16; i++) {
			portal.store.add("topics", new JSONObject().put("topicid", String.valueOf(i)).put("topicname", "专题" + i)
					.put("orderid", String.valueOf(i)).put("topickey", "k" + i));
		}
		TopicFragment topics = openChannel(home(9), 7, TopicFragment.class);
		ListView list = (ListView) topics.getView().findViewById(R.id.list);
		firstRow(list);
		int shown = list.getAdapter().getCount();
		// Replaces the topics endpoint with a handler that returns null. The next pull-up must end
		// in the network toast.
		portal.on("/BaseTopic.jsp", req -> null);
		topics.onPullUpRefresh();
		ShellTesting.await(() -> "网络不给力，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
		// Registering the content endpoints again puts the normal topics handler back. The same
		// page must then be asked for again and the list must grow past shown.
		ContentEndpoints.register(portal);
		topics.onPullUpRefresh();
		ShellTesting.await(() -> list.getAdapter().getCount() > shown);
	}

	@Test
	public void aTopicsReplyArrivingAfterTheChannelWasLeftIsIgnored() throws Exception {
		HomeSlideActivity home = home(9);
		TopicFragment topics = openChannel(home, 7, TopicFragment.class);
		firstRow((ListView) topics.getView().findViewById(R.id.list));
		// The latch holds the topics reply on the server's thread until the recruitment channel
		// has replaced the topics screen, so the reply arrives late. The hold is capped at 10 s.
		CountDownLatch gate = new CountDownLatch(1);
		portal.on("/BaseTopic.jsp", req -> {
			gate.await(10, TimeUnit.SECONDS);
			return new JSONObject().put("list", new JSONArray());
		});
		topics.onPullUpRefresh();
		openChannel(home, 8, ZhaoPinHomeFragment.class);
		gate.countDown();
		// No assertion follows: the test passes as long as settling after the late empty reply
		// throws nothing.
		ListsTesting.settle();
	}

	@Test
	public void theRecruitmentChannelOpensItsScreenWithItsMenus() throws Exception {
		HomeSlideActivity home = home(9);
		ZhaoPinHomeFragment jobs = openChannel(home, 8, ZhaoPinHomeFragment.class);
		menuButtonsOpenTheMenus(home, jobs, R.id.top_back_btn, R.id.top_setting_btn);
	}

	@Test
	public void backOpensTheMenuAndASecondBackAsksOnceMoreBeforeLeaving() throws Exception {
		HomeSlideActivity home = home(9);
		assertFalse(home.getSlidingMenu().isMenuShowing());
		// The first back slides the menu out. The second, with the menu showing, must show the
		// toast asserted below.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.getSlidingMenu().isMenuShowing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		home.showContent();
		assertFalse(home.getSlidingMenu().isMenuShowing());
		home.showSecondaryMenu();
		assertTrue(home.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void theChannelsAreStoredAndATapOpensTheChannelCountingAnInteractiveOne() throws Exception {
		final HomeSlideActivity home = home(9);
		// The channels fetched for the menu are also written to the channels table, one row per
		// menu entry (9 here).
		Cursor cursor = DatabaseOpenHelper.getInstance(app).query("select name from channels order by orderid", null);
		assertEquals(9, cursor.getCount());
		cursor.close();
		// Position 3 must open WeatherHome for resource "119", set curPos to 3, and send exactly
		// one click for that resource.
		menu(home).performItemClick(null, 3, 3);
		ShellTesting.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof WeatherHome);
		Fragment centre = home.getSupportFragmentManager().findFragmentById(R.id.main_fram);
		assertEquals("119", centre.getArguments().getString("resourceid"));
		// curPos is static and reset to 0 by ShellTesting.portal(), so a value left by another
		// test cannot pass this check.
		assertEquals(3, ProductLeftThreeFragment.curPos);
		ShellTesting.await(() -> portal.store.find("clicks", "resourceid", "119") != null);
		assertEquals(1, portal.store.find("clicks", "resourceid", "119").optInt("count"));
		home.findViewById(R.id.btn_setting).performClick();
		assertEquals(SettingActivity.class.getName(), ShellTesting.awaitStarted().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheMenuShowsTheStoredChannels() throws Exception {
		// Two locally stored channels, each with type "1" and coltype "2". The offline menu must
		// show them in the order stored.
		ArrayList<BaseFrameEntity> stored = new ArrayList<BaseFrameEntity>();
		for (String name : new String[] { "本地一", "本地二" }) {
			BaseFrameEntity channel = new BaseFrameEntity();
			channel.setId(name);
			channel.setName(name);
			channel.setType("1");
			channel.setColtype("2");
			stored.add(channel);
		}
		new BaseFrameData(app).replaceChannels(stored);
		// Clearing the active network makes the app's network check report no connection before
		// home opens.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HomeSlideActivity home = home(2);
		assertEquals("本地二", ((BaseFrameEntity) menu(home).getItemAtPosition(1)).getName());
		// Offline, the latest toast must be the app's bad_net string.
		assertEquals(app.getString(R.string.bad_net), ShadowToast.getTextOfLatestToast());
	}
}
