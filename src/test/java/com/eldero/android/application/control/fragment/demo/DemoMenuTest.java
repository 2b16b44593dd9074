/*
 * Checks that with LEFT_MOD_TYPE set to "0" the home screen shows DemoLeftFragment, and that each
 * of the demo menu's 23 rows puts the expected fragment in the centre. start() also sets first to
 * false in the firstInto preferences before home opens. stop() restores the static config values
 * that the test and the menu change, because statics outlive a test in the same process.
 */
package com.eldero.android.application.control.fragment.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eldero.android.application.ShellTesting;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.classifyList.fragment.ClassifyLevelFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyMultFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.comment.activity.CommentListFragment;
import com.eldero.android.base.content.activity.ContentFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.microBlog.activity.MicroBlogWhich;
import com.eldero.android.base.pictureBrowse.PicBrowseFragment;
import com.eldero.android.base.praise.PariserDemoFragment;
import com.eldero.android.base.splash.fragment.SplashFragment;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.project.ProConfig;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DemoMenuTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;

	@Before
	public void start() throws Exception {
		portal = ShellTesting.portal();
		ProConfig.LEFT_MOD_TYPE = "0";
		app.getSharedPreferences("firstInto", 0).edit().putBoolean("first", false).commit();
	}

	@After
	public void stop() {
		// These are the values the other tests expect: left menu 3, list type 5 and info type 1.
		ProConfig.LEFT_MOD_TYPE = "3";
		BaseConfig.LIST_TYPE = "5";
		BaseConfig.INFO_TYPE = "1";
		portal.stop();
	}

	@Test
	public void withNoProductMenuEachDemoRowOpensItsScreen() throws Exception {
		HomeSlideActivity home = ShellTesting.open(new Intent(app, HomeSlideActivity.class));
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.menu_fram) instanceof DemoLeftFragment);
		// rows and screens are parallel arrays: rows[i] is clicked and screens[i] is the fragment
		// class expected in main_fram afterwards. Both arrays must keep the same order and length.
		int[] rows = { R.id.splash_one_rl, R.id.splash_two_rl, R.id.column_tab_rl, R.id.column_level_rl, R.id.column_mult_rl,
				R.id.content_one_rl, R.id.content_two_rl, R.id.content_three_rl, R.id.content_four_rl, R.id.infolist_rl1,
				R.id.infolist_rl2, R.id.infolist_rl3, R.id.infolist_rl4, R.id.infolist_rl5, R.id.infolist_rl6, R.id.infolist_rl7,
				R.id.infolist_rl8, R.id.infolist_rl9, R.id.interaction_parise_rl, R.id.interaction_comment_rl,
				R.id.interaction_weather_rl, R.id.interaction_microsina_rl, R.id.interaction_microqq_rl };
		Class<?>[] screens = { SplashFragment.class, SplashFragment.class, ClassifyTabFragment.class, ClassifyLevelFragment.class,
				ClassifyMultFragment.class, ContentFragment.class, ContentFragment.class, ContentFragment.class,
				PicBrowseFragment.class, InfoListFragment.class, InfoListFragment.class, InfoListFragment.class,
				InfoListFragment.class, InfoListFragment.class, InfoListFragment.class, InfoListFragment.class,
				InfoListFragment.class, InfoListFragment.class, PariserDemoFragment.class, CommentListFragment.class,
				WeatherHome.class, MicroBlogWhich.class, MicroBlogWhich.class };
		for (int i = 0; i < rows.length; i++) {
			// The menu is reopened before each click because every row closes it, which the loop
			// also asserts.
			home.showMenu();
			home.findViewById(rows[i]).performClick();
			// Fragment transactions are committed asynchronously. Running them now makes
			// findFragmentById return the new centre fragment.
			home.getSupportFragmentManager().executePendingTransactions();
			Fragment centre = home.getSupportFragmentManager().findFragmentById(R.id.main_fram);
			assertTrue(i + ": " + centre, screens[i].isInstance(centre));
			assertTrue(!home.getSlidingMenu().isMenuShowing());
			// The nine info-list rows sit at indexes 9 to 17 and set LIST_TYPE to i - 8, so
			// infolist_rl1 gives 1 and infolist_rl9 gives 9. All of them pass resourceid 3.
			if (centre instanceof InfoListFragment) {
				assertEquals("3", centre.getArguments().getString("resourceid"));
				assertEquals(String.valueOf(i - 8), BaseConfig.LIST_TYPE);
			}
		}
		// By the end of the loop the menu has left INFO_TYPE at 3, and stop() puts it back to 1.
		assertEquals("3", BaseConfig.INFO_TYPE);
	}
}
