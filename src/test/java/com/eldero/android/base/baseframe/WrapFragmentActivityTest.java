/*
 * Checks how WrapFragmentActivity chooses the fragment for main_fram from its intent: from an int
 * type extra, from a from extra of home or classify, and after the activity is recreated. shown()
 * opens a fresh instance for each intent and returns whatever fragment sits in main_fram, so each
 * call stands on its own. The portal supplies the menu data for the home-tile test.
 */
package com.eldero.android.base.baseframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eldero.android.application.ShellTesting;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMainFragment;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.fragment.ClassifyLevelFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyMultFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.content.activity.ContentSingleFragment;
import com.eldero.android.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.messageCenter.fragment.MessageCenterFragment;
import com.eldero.android.base.search.fragment.SearchInfoFragment;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class WrapFragmentActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;

	@Before
	public void start() throws Exception {
		portal = ShellTesting.portal();
	}

	@After
	public void stop() {
		portal.stop();
	}

	private Fragment shown(Intent intent) throws Exception {
		WrapFragmentActivity screen = ShellTesting.open(intent.setClass(app, WrapFragmentActivity.class));
		return screen.getSupportFragmentManager().findFragmentById(R.id.main_fram);
	}

	@Test
	public void eachTypeShowsItsScreenWithTheBundle() throws Exception {
		InfoListEntity article = new InfoListEntity();
		article.setResourceId("101");
		article.setInfoId("101-1");
		// screens[type - 1] is the fragment expected for each type, so type 1 gives
		// ClassifyTabFragment and type 10 gives SlideMainFragment. The array order is the mapping
		// under test.
		Class<?>[] screens = { ClassifyTabFragment.class, ClassifyMultFragment.class, ClassifyLevelFragment.class,
				InfoListFragment.class, ContentSingleFragment.class, WeatherHome.class, MessageCenterFragment.class,
				SearchInfoFragment.class, InfoListBannerFragment.class, SlideMainFragment.class };
		for (int type = 1; type <= screens.length; type++) {
			// Each type gets a fresh bundle holding the same values. The title check shows that
			// the bundle becomes the fragment's arguments.
			Bundle bundle = new Bundle();
			bundle.putString("channelId", "102");
			bundle.putString("cateId", "86");
			bundle.putString("resourceid", "101");
			bundle.putString("title", "要闻");
			bundle.putInt("backType", 2);
			bundle.putSerializable("listEntity", article);
			Fragment fragment = shown(new Intent().putExtra("type", type).putExtra("bundle", bundle));
			assertTrue(type + ": " + fragment, screens[type - 1].isInstance(fragment));
			assertEquals("要闻", fragment.getArguments().getString("title"));
		}
	}

	@Test
	public void homeTilesOpenAChannelFromHomeAndAColumnOpensFromClassify() throws Exception {
		final GridView menu = (GridView) ((HomeSlideActivity) ShellTesting.open(new Intent(app, HomeSlideActivity.class)))
				.findViewById(com.baidu.navisdk.R.style.theme_comm_progressdlg);
		ShellTesting.await(() -> menu.getCount() == 9);
		// Type 99 lies outside 1 to 10. The screen then shows a home grid that fills with the same
		// nine items as the home menu.
		WrapFragmentActivity home = ShellTesting.open(new Intent(app, WrapFragmentActivity.class).putExtra("type", 99));
		final GridView tiles = (GridView) home.findViewById(R.id.slide_main_grid);
		ShellTesting.await(() -> tiles.getCount() == 9);
		// Position 3 is the 天气 tile. Clicking it starts WrapFragmentActivity from home with that
		// entity, and opening that intent shows WeatherHome for resourceid 119 with backType 2.
		tiles.performItemClick(null, 3, 3);
		Intent channel = ShellTesting.awaitStarted();
		assertEquals("home", channel.getStringExtra("from"));
		assertEquals("天气", ((BaseFrameEntity) channel.getSerializableExtra("baseFrameEntity")).getName());
		Fragment weather = shown(channel);
		assertTrue(weather instanceof WeatherHome);
		assertEquals("119", weather.getArguments().getString("resourceid"));
		assertEquals(2, weather.getArguments().getInt("backType"));

		ClassifyEntity column = new ClassifyEntity();
		column.setResourceId("861");
		column.setResourceName("美食");
		column.setResourceType("2");
		// From classify, a column with resourceType 2 opens an InfoListFragment for its resource
		// id.
		Fragment list = shown(new Intent().putExtra("from", "classify").putExtra("classifyEntity", column));
		assertTrue(list instanceof InfoListFragment);
		assertEquals("861", list.getArguments().getString("resourceid"));

		// Back finishes the screen that was opened with type 99.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void aRecreatedScreenKeepsOneFragmentAndLeavesOtherKeysToTheSystem() throws Exception {
		// recreate() rebuilds the activity from its saved state. Afterwards exactly one fragment
		// must sit in main_fram, and null entries in getFragments() are skipped in the count.
		WrapFragmentActivity screen = Robolectric.buildActivity(WrapFragmentActivity.class,
				new Intent(app, WrapFragmentActivity.class).putExtra("type", 6)).setup().recreate().get();
		int shown = 0;
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			shown += fragment != null && fragment.getId() == R.id.main_fram ? 1 : 0;
		}
		assertEquals(1, shown);
		// Keys other than back return false, which leaves them to the system.
		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
