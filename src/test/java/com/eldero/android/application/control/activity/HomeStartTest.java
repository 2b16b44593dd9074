/*
 * Follows a first start from the launcher to home and checks the channel menu filled from the
 * seeded PortalServer. The launcher must be SplashActivity, whose started intent carries
 * from="splash" and opens the help guide. Paging the guide to index 4 and swiping must start home.
 * Home must then list nine channels in a fixed order, with an InfoListFragment for resource "101"
 * in the centre.
 */
package com.eldero.android.application.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eldero.android.application.ShellTesting;
import com.eldero.android.application.control.activity.setting.HelpGuidActivity;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.splash.activity.SplashActivity;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

	@Test
	public void theStartReachesHomeWithTheChannelMenuOfTheStandIn() throws Exception {
		// portal() clears recorded starts and static state, so awaitStarted here sees only intents
		// from this run.
		PortalServer portal = ShellTesting.portal();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			assertEquals(SplashActivity.class.getName(), app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
			ShellTesting.warmUp();
			// setClass sets a component on the package-only launcher intent, which open needs to
			// load the class by name.
			ShellTesting.open(launch.setClass(app, SplashActivity.class));
			Intent guide = ShellTesting.awaitStarted();
			assertEquals("splash", guide.getStringExtra("from"));
			HelpGuidActivity help = ShellTesting.open(guide);
			((ViewPager) help.findViewById(R.id.guidePages)).setCurrentItem(4, false);
			// DRAGGING then IDLE on the last page acts as a swipe that cannot move it, after which
			// the guide must start home.
			help.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
			help.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
			final HomeSlideActivity home = ShellTesting.open(ShellTesting.awaitStarted());
			final GridView menu = (GridView) home.findViewById(com.baidu.navisdk.R.style.theme_comm_progressdlg);
			// Both must hold: the channel request has answered with 9 channels, and the centre
			// holds an InfoListFragment.
			ShellTesting.await(() -> menu.getCount() == 9
					&& home.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof InfoListFragment);
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < menu.getCount(); i++) {
				names.add(((BaseFrameEntity) menu.getItemAtPosition(i)).getName());
			}
			// Compared as one string so the menu's order is checked along with the names.
			assertEquals("[要闻, 专题, 图片新闻, 天气, 公交, 政务公开, 酷图, 热点专题, 招聘]", names.toString());
			Fragment center = home.getSupportFragmentManager().findFragmentById(R.id.main_fram);
			assertEquals("101", center.getArguments().getString("resourceid"));
			// The first channel's name must also be among the shown texts of the home screen.
			assertTrue(ShellTesting.texts(home).contains("要闻"));
		} finally {
			portal.stop();
		}
	}
}
