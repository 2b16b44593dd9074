/*
 * Checks the app's version prompt under Robolectric against the shared portal server, whose
 * version table row is edited before each test. The installed version is 2.9, so setting
 * newversion to 3.0 makes an update available, and setting minversion to 3.0 as well makes it
 * forced. The tests cover the About screen's manual check, the forced dialog shown on opening the
 * home screen, which downloads and hands the APK to the installer, declining an optional update,
 * and the no-network toast. The number of /version.do requests on the server shows whether a
 * second home visit checks again.
 */
package com.eldero.android.base.checkVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.eldero.android.application.ShellTesting;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.application.control.activity.setting.AboutUs;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;
	private JSONObject latest;

	@Before
	public void start() throws Exception {
		portal = ShellTesting.portal();
		// Keeps the server's version row so each test can raise its versions; the prompt text is
		// what the update dialog must show.
		latest = portal.store.rows("version").get(0).put("prompt", "修复了已知问题");
	}

	@After
	public void stop() {
		portal.stop();
	}

	/**
	 * Counts every request that reached /version.do during the test.
	 */
	private int versionRequests() {
		int n = 0;
		for (String request : portal.requests) {
			n += request.contains("/version.do") ? 1 : 0;
		}
		return n;
	}

	/**
	 * Waits on the background check until Robolectric records a dialog, then returns that latest
	 * dialog.
	 */
	private AlertDialog awaitDialog() throws InterruptedException {
		ShellTesting.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aboutShowsTheVersionAndSaysItIsTheNewest() throws Exception {
		AboutUs about = ShellTesting.open(new Intent(app, AboutUs.class));
		assertEquals("版本 2.9", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		about.findViewById(R.id.about_check_version).performClick();
		// With no newer version on the server, the check ends in the "newest version" toast
		// instead of a dialog.
		ShellTesting.await(() -> app.getString(R.string.check_version_mostnew_app).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aForcedUpdateCannotBeDismissedAndDownloadsTheApkToInstall() throws Exception {
		// A minversion above the installed 2.9 makes the update forced.
		latest.put("newversion", "3.0").put("minversion", "3.0");
		ShellTesting.open(new Intent(app, HomeSlideActivity.class));
		AlertDialog dialog = awaitDialog();
		assertEquals("修复了已知问题", shadowOf(dialog).getMessage().toString());
		// The home screen's isneedti flag is false while a forced update is pending.
		assertFalse(HomeSlideActivity.isneedti);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the main looper runs the click, the forced dialog is still showing, so it cannot
		// be dismissed.
		assertTrue(dialog.isShowing());
		Intent install = ShellTesting.awaitStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The download goes to the fixed update folder under a fixed file name, and its body must
		// match the server's APK bytes.
		assertEquals(new File(Constant.APP_UPDATEPATH, "weidoor_product.apk"), apk);
		assertEquals("APK", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

		ShellTesting.open(new Intent(app, HomeSlideActivity.class));
		// Opening the home screen a second time makes no new version request, so the count stays
		// at one.
		assertEquals(1, versionRequests());
	}

	@Test
	public void anOptionalUpdateCanBeDeclinedAndNoNetworkIsTold() throws Exception {
		// Only newversion is raised, which leaves minversion at or below 2.9 and makes the update
		// optional.
		latest.put("newversion", "3.0");
		AboutUs about = ShellTesting.open(new Intent(app, AboutUs.class));
		about.findViewById(R.id.about_check_version).performClick();
		AlertDialog dialog = awaitDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Declining closes the dialog without downloading anything.
		assertFalse(new File(Constant.APP_UPDATEPATH, "weidoor_product.apk").exists());

		// Clearing the active network makes the next check fail before any request, which shows as
		// the bad_net toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		about.findViewById(R.id.about_check_version).performClick();
		ShellTesting.await(() -> app.getString(R.string.bad_net).equals(ShadowToast.getTextOfLatestToast()));
	}
}
