/*
 * Tests the right-hand panel of the home screen: login and logout, stored users, the tiles bound
 * to column 86, the entry rows, and the older panel shown when LEFT_MOD_TYPE is 1. open() starts
 * HomeSlideActivity, waits for the first channel to take the centre, opens the secondary menu, and
 * waits until the panel shows a column tile and the temperature text, so the panel is bound before
 * any click. Logins go through startActivityForResult to UserPlatformLogin and come back through
 * receiveResult. UserDao and ShareSDK hold the logged-in state that logout must clear.
 */
package com.eldero.android.application.control.fragment.product1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.eldero.android.application.ShellTesting;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.application.control.activity.setting.SettingActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.collection.activity.CollectionListActivity;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.splash.fragment.SplashFragment;
import com.eldero.android.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.base.user.activity.UserZiLiaoWanShan;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.config.project.ProConfig;
import com.eldero.android.zhhs.R;
import com.eldero.util.googleQRCode.MipcaActivityCapture;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class RightPanelTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;
	private HomeSlideActivity home;

	@Before
	public void start() throws Exception {
		portal = ShellTesting.portal();
	}

	@After
	public void stop() {
		portal.stop();
	}

	private View open() throws Exception {
		home = ShellTesting.open(new Intent(app, HomeSlideActivity.class));
		final View panel = home.findViewById(R.id.menu_frame2);
		// the first channel opens in the centre (closing the menus) once the channels arrive
		ShellTesting.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof InfoListFragment);
		home.showSecondaryMenu();
		// 美食 comes from the column data and the temperature text from the portal's weather data.
		// Waiting for both means the tile section and the weather section have both been filled.
		ShellTesting.await(() -> ShellTesting.texts(panel).contains("美食") && ShellTesting.texts(panel).contains("25℃  黄石"));
		return panel;
	}

	/**
	 * Builds the user that a login result or UserDao carries: type 3, with a head image url on the
	 * test portal.
	 */
	private static UserInfoEntity user(String name) {
		UserInfoEntity user = new UserInfoEntity();
		user.setUserName(name);
		user.setType("3");
		user.setHeadUrl("http://app.portal.example/pics/head.png");
		return user;
	}

	private String started() throws InterruptedException {
		return ShellTesting.awaitStarted().getComponent().getClassName();
	}

	@Test
	public void loginShowsTheUserAndLogoutForgetsIt() throws Exception {
		// The Sina account is authorized up front, so logout has a platform session to invalidate.
		ShareSDK.setAccount(SinaWeibo.NAME, "u1", "张三", "");
		ShareSDK.getPlatform(app, SinaWeibo.NAME).authorize();
		View panel = open();
		assertTrue(ShellTesting.texts(panel).contains("立即登录"));
		panel.findViewById(R.id.image2).performClick();
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(UserPlatformLogin.class.getName(), login.intent.getComponent().getClassName());
		// Hands back a login result of readok with a user, isfinish 1 and isrepeat 0. The panel
		// then shows the name, makes the profile-edit entry visible and stores the user.
		shadowOf(home).receiveResult(login.intent, 33, new Intent().putExtra("result", "readok")
				.putExtra("userInfoEntity", user("张三")).putExtra("isfinish", "1").putExtra("isrepeat", "0"));
		assertEquals("张三", ((TextView) panel.findViewById(R.id.home_right_login)).getText().toString());
		assertEquals(View.VISIBLE, panel.findViewById(R.id.ziliaoxiugai).getVisibility());
		assertEquals("张三", new UserDao(app).queryUserInfo().getUserName());

		// image1 asks for confirmation. After the positive button the main looper is idled twice
		// so the queued logout work has run before the checks.
		panel.findViewById(R.id.image1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(new UserDao(app).queryUserInfo());
		assertFalse(ShareSDK.getPlatform(app, SinaWeibo.NAME).isValid());
		assertEquals("立即登录", ((TextView) panel.findViewById(R.id.home_right_login)).getText().toString());
	}

	@Test
	public void aStoredUserWithAPhoneIsShownAtOnce() throws Exception {
		// A stored user together with a phone in the huangshi preferences is shown as soon as the
		// panel loads, with no login step.
		new UserDao(app).insertUserInfo(user("李四"));
		app.getSharedPreferences("huangshi", 0).edit().putString("phone", "13800000000").commit();
		assertTrue(ShellTesting.texts(open()).contains("李四"));
	}

	@Test
	public void theTilesOfColumn86AndTheEntriesOpenTheirScreens() throws Exception {
		View panel = open();
		// home_right_ye is the tile for column 862. It opens WrapFragmentActivity from classify
		// and records a click on the portal, and the test waits for that click in the clicks
		// table.
		panel.findViewById(R.id.home_right_ye).performClick();
		Intent column = ShellTesting.awaitStarted();
		assertEquals(WrapFragmentActivity.class.getName(), column.getComponent().getClassName());
		assertEquals("classify", column.getStringExtra("from"));
		assertEquals("862", ((ClassifyEntity) column.getSerializableExtra("classifyEntity")).getResourceId());
		ShellTesting.await(() -> portal.store.find("clicks", "resourceid", "862") != null);

		panel.findViewById(R.id.home_right_shoucang).performClick();
		assertEquals(CollectionListActivity.class.getName(), started());
		panel.findViewById(R.id.home_right_ziti).performClick();
		// home_right_ziti opens type 7 with backType 2 in its bundle.
		Intent messages = ShellTesting.awaitStarted();
		assertEquals(7, messages.getIntExtra("type", 0));
		assertEquals(2, messages.getBundleExtra("bundle").getInt("backType"));
		panel.findViewById(R.id.home_right_shezhi).performClick();
		assertEquals(SettingActivity.class.getName(), started());
		assertTrue(ShellTesting.texts(panel).contains("35良"));
	}

	@Test
	public void aColumnWithFewerThanFiveTilesFillsThoseItHasAndTheOthersOpenNothing() throws Exception {
		// Removing columns 864 and 865 leaves column 86 with fewer than five tiles. The xiazai and
		// huodong tiles then have no column, and clicking them starts nothing.
		portal.store.remove("cates", "resourceid", "864");
		portal.store.remove("cates", "resourceid", "865");
		View panel = open();
		panel.findViewById(R.id.home_right_xiazai).performClick();
		panel.findViewById(R.id.home_right_huodong).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aNewSocialAccountWithoutAPhoneIsAskedToCompleteItsProfile() throws Exception {
		// The Sina account sina-new is not authorized in advance and has no phone. Logging in
		// through the real UserPlatformLogin screen therefore leads home on to UserZiLiaoWanShan,
		// titled 完善资料.
		ShareSDK.setAccount(SinaWeibo.NAME, "sina-new", "新用户", "");
		View panel = open();
		panel.findViewById(R.id.image2).performClick();
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		UserPlatformLogin platforms = Robolectric.buildActivity(UserPlatformLogin.class, login.intent).setup().get();
		platforms.findViewById(R.id.sina_login).performClick();
		ShellTesting.await(platforms::isFinishing);
		// The login screen's own result code and intent are passed back to home, as the framework
		// does when that screen finishes.
		shadowOf(home).receiveResult(login.intent, shadowOf(platforms).getResultCode(), shadowOf(platforms).getResultIntent());
		Intent profile = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(UserZiLiaoWanShan.class.getName(), profile.getComponent().getClassName());
		assertEquals("完善资料", profile.getStringExtra("title"));
	}

	@Test
	public void withAnotherLeftMenuTheOlderPanelLogsOutAndOpensItsEntries() throws Exception {
		new UserDao(app).insertUserInfo(user("王五"));
		// LEFT_MOD_TYPE must be 1 while the activity is created. It is reset to 3 in finally right
		// away, so later tests see 3 even if opening fails.
		ProConfig.LEFT_MOD_TYPE = "1";
		try {
			home = ShellTesting.open(new Intent(app, HomeSlideActivity.class));
		} finally {
			ProConfig.LEFT_MOD_TYPE = "3";
		}
		ShellTesting.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof InfoListFragment);
		View panel = home.findViewById(R.id.menu_frame2);
		home.showSecondaryMenu();
		ShellTesting.await(() -> ShellTesting.texts(panel).contains("王五"));
		panel.findViewById(R.id.home_right_subscribe).performClick();
		assertEquals(SubscribeMyListActivity.class.getName(), started());
		panel.findViewById(R.id.home_right_myfavor).performClick();
		assertEquals(CollectionListActivity.class.getName(), started());
		panel.findViewById(R.id.home_right_qrcode).performClick();
		assertEquals(MipcaActivityCapture.class.getName(), started());
		panel.findViewById(R.id.home_right_weather).performClick();
		// The weather and launch-image entries swap the centre fragment instead of starting an
		// activity, so pending transactions are run before each check.
		home.getSupportFragmentManager().executePendingTransactions();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof WeatherHome);
		panel.findViewById(R.id.home_right_launchimage).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof SplashFragment);

		// The secondary menu is reopened before the account entry is used. While a user is logged
		// in that entry asks to log out. Once logout is confirmed it reads 登录账号, and the next
		// click opens the login screen for a result.
		home.showSecondaryMenu();
		panel.findViewById(R.id.home_right_account).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(new UserDao(app).queryUserInfo());
		assertTrue(ShellTesting.texts(panel).contains("登录账号"));
		panel.findViewById(R.id.home_right_account).performClick();
		assertEquals(UserPlatformLogin.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
