/*
 * Exercises the settings screen against a local PortalServer: the font-size buttons, the push
 * switch, the cache size display and clearing, and the rows that launch other screens. start()
 * opens a fresh SettingActivity for each test, and started() returns the class name of the next
 * launched intent through ShellTesting.awaitStarted(). The screen writes shared preferences and
 * the static MyContentAdapter.font_size, so the assertions read those values directly as well as
 * the views.
 */
package com.eldero.android.application.control.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.eldero.android.application.ShellTesting;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.collection.activity.CollectionListActivity;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.tencent.android.tpush.XGPushManager;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;
	private SettingActivity settings;

	@Before
	public void start() throws Exception {
		portal = ShellTesting.portal();
		settings = ShellTesting.open(new Intent(app, SettingActivity.class));
	}

	@After
	public void stop() {
		portal.stop();
	}

	private String started() throws InterruptedException {
		return ShellTesting.awaitStarted().getComponent().getClassName();
	}

	@Test
	public void theFontSizeIsKeptAndGivenToArticles() {
		// The default is 17px. Clicking xiao stores font_pos 2 in the weimenhu preferences and
		// sets 15px, and clicking da sets 19px, so the sizes step by 2px.
		assertEquals("17px", MyContentAdapter.font_size);
		settings.findViewById(R.id.xiao).performClick();
		assertEquals(2, app.getSharedPreferences("weimenhu", 0).getInt("font_pos", 1));
		assertEquals("15px", MyContentAdapter.font_size);
		// The selected size button is drawn white, and it goes back to #333333 once another size
		// is picked.
		assertEquals(Color.WHITE, ((TextView) settings.findViewById(R.id.xiao)).getCurrentTextColor());
		settings.findViewById(R.id.da).performClick();
		assertEquals("19px", MyContentAdapter.font_size);
		assertEquals(Color.parseColor("#333333"), ((TextView) settings.findViewById(R.id.xiao)).getCurrentTextColor());
	}

	@Test
	public void thePushSwitchUnregistersAndRegistersPush() throws Exception {
		// Opening the home screen registers push, so the switch has a registration to turn off.
		ShellTesting.open(new Intent(app, HomeSlideActivity.class));
		assertTrue(XGPushManager.isRegistered());
		settings.findViewById(R.id.tuisong_btn).performClick();
		assertFalse(XGPushManager.isRegistered());
		assertFalse(app.getSharedPreferences("push", 0).getBoolean("pushswitch", true));
		// Reopening home while pushswitch is false in the push preferences leaves push
		// unregistered. The second click on the switch registers it again.
		ShellTesting.open(new Intent(app, HomeSlideActivity.class));
		assertFalse(XGPushManager.isRegistered());
		settings.findViewById(R.id.tuisong_btn).performClick();
		assertTrue(XGPushManager.isRegistered());
	}

	@Test
	public void theCacheSizeIsShownAndTheCacheCleared() throws Exception {
		// A 2048-byte file under the app's storage path is shown as 2.00KB, which is 2048 / 1024
		// with two decimals.
		File cached = new File(Constant.SYSTEM_SDCARDPATH, "cache.bin");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		// The screen is opened again so its size calculation sees the new file. The instance from
		// start() was built before the file existed.
		settings = ShellTesting.open(new Intent(app, SettingActivity.class));
		final TextView label = (TextView) settings.findViewById(R.id.cache_size);
		ShellTesting.await(() -> "当前缓存2.00KB".equals(label.getText().toString()));
		// The first click deletes the cache and empties the label. A second click on the already
		// empty cache only shows a toast.
		settings.findViewById(R.id.relativeLayout_05).performClick();
		ShellTesting.await(() -> label.getText().length() == 0);
		assertFalse(cached.exists());
		settings.findViewById(R.id.relativeLayout_05).performClick();
		assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theRowsOpenTheirScreensAndHelpClosesAtItsEnd() throws Exception {
		settings.findViewById(R.id.setting_mycollection).performClick();
		assertEquals(CollectionListActivity.class.getName(), started());
		// relativeLayout_03 launches with type 7, and the search row launches WrapFragmentActivity
		// with type 8. In WrapFragmentActivity those types pick the message centre and the search
		// screen.
		settings.findViewById(R.id.relativeLayout_03).performClick();
		assertEquals(7, ShellTesting.awaitStarted().getIntExtra("type", 0));
		settings.findViewById(R.id.relativeLayout_search).performClick();
		Intent search = ShellTesting.awaitStarted();
		assertEquals(WrapFragmentActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(8, search.getIntExtra("type", 0));
		settings.findViewById(R.id.relativeLayout_06).performClick();
		assertEquals(AboutUs.class.getName(), started());
		settings.findViewById(R.id.relativeLayout_08).performClick();
		assertEquals(Opinion.class.getName(), started());

		settings.findViewById(R.id.relativeLayout_07).performClick();
		// Help opened from settings carries no from extra. Jumping to index 4 and then going from
		// dragging to idle ends the guide: it finishes without starting another activity.
		Intent guide = ShellTesting.awaitStarted();
		assertNull(guide.getStringExtra("from"));
		HelpGuidActivity help = ShellTesting.open(guide);
		((ViewPager) help.findViewById(R.id.guidePages)).setCurrentItem(4, false);
		help.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		help.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		assertTrue(help.isFinishing());
		assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
		// back finishes the settings screen itself.
		settings.findViewById(R.id.back).performClick();
		assertTrue(settings.isFinishing());
	}
}
