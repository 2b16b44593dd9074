/*
 * Tests the splash screen and its ad page against a PortalServer that ShellTesting starts before
 * each test and stop() closes after it. On a first run the splash saves the ad pictures under
 * Constant.SYSTEM_SPLASHPATH and their links through SPUtils, then opens the guide. On later runs
 * tapping the ad opens the link of the picture shown, and the ad page's web view buttons go back,
 * forward, reload or lead home. Further tests cover starting with no network and ads that come
 * without pictures.
 */
package com.eldero.android.base.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageSwitcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.eldero.android.AppTesting;
import com.eldero.android.application.ShellTesting;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.application.control.activity.setting.HelpGuidActivity;
import com.eldero.android.base.splash.activity.SplashActivity;
import com.eldero.android.base.splash.activity.SplashAdvertiseActivity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.SPUtils;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * Robolectric's application, used as the context for intents, shared preferences and system
	 * services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;

	@Before
	public void start() throws Exception {
		portal = ShellTesting.portal();
		ShellTesting.warmUp();
	}

	@After
	public void stop() {
		portal.stop();
	}

	@Test
	public void aFirstRunSavesTheAdsAndTheirLinksThenShowsTheGuide() throws Exception {
		ShellTesting.open(new Intent(app, SplashActivity.class));
		// Being a first run, the splash hands over to HelpGuidActivity and marks the hand-over
		// with from=splash.
		Intent next = ShellTesting.awaitStarted();
		assertEquals(HelpGuidActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("splash", next.getStringExtra("from"));
		String[] files = new File(Constant.SYSTEM_SPLASHPATH).list();
		// File.list gives no order, so the names are sorted before comparing.
		Arrays.sort(files);
		assertEquals("[splash0.jpg, splash1.jpg, splash2.jpg]", Arrays.toString(files));
		// The link saved under index 1 is the ad page 2.html: link i points at ad/(i+1).html, the
		// same mapping the tap test checks.
		assertEquals("http://app.portal.example/ad/2.html", SPUtils.get(app, "link1", ""));
		assertFalse(new FlagsData(app).queryFlags("1", "5").isEmpty());
		// The firstInto flag is cleared after the first run, so the next launch skips the guide.
		assertFalse(app.getSharedPreferences("firstInto", Context.MODE_PRIVATE).getBoolean("first", true));
	}

	@Test
	public void tappingTheAdOpensTheLinkOfThePictureShownAndItsPageLeadsHome() throws Exception {
		// Marking the first run as done makes the splash show the ad instead of going to the
		// guide.
		app.getSharedPreferences("firstInto", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
		SplashActivity splash = ShellTesting.open(new Intent(app, SplashActivity.class));
		final ImageSwitcher ad = (ImageSwitcher) splash.findViewById(R.id.splash_bgimg);
		// The pictures load asynchronously; shown returns null until one child of the switcher has
		// been given a picture.
		ShellTesting.await(() -> shown(ad) != null);
		String picture = shown(ad).getLastPathSegment();
		ad.performClick();
		Intent page = ShellTesting.awaitStarted();
		assertEquals(SplashAdvertiseActivity.class.getName(), page.getComponent().getClassName());
		// Pictures are named splashN.jpg and "splash" is six characters, so charAt(6) is N; for
		// splash1.jpg, 1 + 1 gives the link ad/2.html.
		assertEquals("http://app.portal.example/ad/" + (picture.charAt(6) - '0' + 1) + ".html", page.getStringExtra("url"));

		SplashAdvertiseActivity advert = ShellTesting.open(page);
		WebView web = (WebView) advert.findViewById(R.id.content_webview);
		// The ad page loads the url with "?imei=" and BaseConfig.UUID appended.
		assertEquals(page.getStringExtra("url") + "?imei=" + BaseConfig.UUID, shadowOf(web).getLastLoadedUrl());
		advert.findViewById(R.id.refresh_btn).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Two history entries give the web view pages to go back and forward over, so goback moves
		// in the web view and does not leave.
		shadowOf(web).pushEntryToHistory("http://app.portal.example/ad/1.html");
		shadowOf(web).pushEntryToHistory("http://app.portal.example/ad/more.html");
		advert.findViewById(R.id.goback_btn).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		advert.findViewById(R.id.forword_btn).performClick();
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		// With no history left, goback leaves the page: it starts HomeSlideActivity with
		// FLAG_ACTIVITY_CLEAR_TOP and finishes the ad page.
		shadowOf(web).setCanGoBack(false);
		advert.findViewById(R.id.goback_btn).performClick();
		Intent home = ShellTesting.awaitStarted();
		assertEquals(HomeSlideActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(advert.isFinishing());
	}

	@Test
	public void withoutNetworkNoAdIsAskedFor() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShellTesting.open(new Intent(app, SplashActivity.class));
		assertEquals(HelpGuidActivity.class.getName(), ShellTesting.awaitStarted().getComponent().getClassName());
		// Offline, the splash goes straight to the guide and the server sees no request at all.
		assertTrue(portal.requests.isEmpty());
	}

	@Test
	public void adsWithoutPicturesClearTheSavedOnes() throws Exception {
		File saved = new File(Constant.SYSTEM_SPLASHPATH, "splash0.jpg");
		saved.getParentFile().mkdirs();
		// createNewFile returns true only if the file did not exist before, so the test starts
		// from a known single saved picture.
		assertTrue(saved.createNewFile());
		// The three stored ads are removed and one with only text and link is added, so the reply
		// carries no picture.
		portal.store.remove("splash", "text", "美丽黄石");
		portal.store.remove("splash", "text", "智慧城市");
		portal.store.remove("splash", "text", "便民服务");
		portal.store.add("splash", AppTesting.row("text", "无图", "link", "http://app.portal.example/ad/9.html"));
		ShellTesting.open(new Intent(app, SplashActivity.class));
		// Passes once the splash folder is gone, saved picture included.
		ShellTesting.await(() -> !new File(Constant.SYSTEM_SPLASHPATH).exists());
	}

	/** The picture the ad switcher shows (its child that was given one). */
	private static Uri shown(ImageSwitcher ad) {
		// ImageSwitcher keeps its image views as children; the first child whose private mUri
		// field is set holds the picture shown, and null means none has been set yet.
		for (int i = 0; i < ad.getChildCount(); i++) {
			Uri uri = ReflectionHelpers.getField(ad.getChildAt(i), "mUri");
			if (uri != null) {
				return uri;
			}
		}
		return null;
	}
}
