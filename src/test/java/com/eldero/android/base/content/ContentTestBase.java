package com.eldero.android.base.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import com.eldero.android.AppTesting;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.activity.ContentSingleFragment;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.util.OtherUtil;

import portal.PortalServer;

/** The content tests' portal stand-in, seeded with content.json, the article as a list hands it on, and waits. */
public abstract class ContentTestBase extends AppTesting {
	protected PortalServer portal;
	protected ActivityController<WrapFragmentActivity> article;

	@Before
	public void startPortal() throws Exception {
		freshDatabase();
		ContentSingleFragment.isback = false;
		ReflectionHelpers.setStaticField(OtherUtil.class, "lastClickTime", 0L);
		portal = PortalServer.start("src/test/resources/com/eldero/android/base/content/content.json");
	}

	@After
	public void stopPortal() {
		portal.stop();
	}

	/** The list entity of a seeded article, with the fields infolist.do gives. */
	protected InfoListEntity entity(String titleid) {
		JSONObject row = portal.store.find("info", "titleid", titleid);
		InfoListEntity e = new InfoListEntity();
		e.setInfoId(titleid);
		e.setResourceId(row.optString("resourceid"));
		e.setInfotitle(row.optString("titletext"));
		e.setTitleSubtext(row.optString("titlesubtext"));
		e.setTime(row.optString("time"));
		e.setSource(row.optString("source"));
		e.setAuthor(row.optString("author"));
		e.setInfoType(row.optString("infotype"));
		e.setImageurl(row.optString("imageurl"));
		return e;
	}

	/** An article opened from a list: WrapFragmentActivity type 5. */
	protected FragmentActivity openArticle(InfoListEntity entity, String from) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("listEntity", entity);
		bundle.putInt("position", 0);
		bundle.putString("from", from);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
				.putExtra("type", 5).putExtra("bundle", bundle);
		article = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup();
		return article.get();
	}

	/** A fragment shown the way a home menu shows it, in a plain host. */
	protected static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	/** The HTML last loaded into the WebView, once there is one. */
	protected static String page(WebView webView) throws InterruptedException {
		ShadowWebView shadow = shadowOf(webView);
		await(() -> shadow.getLastLoadDataWithBaseURL() != null);
		return shadow.getLastLoadDataWithBaseURL().data;
	}

	/** Presses a dialog button; the dialog hands the press on through the main looper. */
	protected static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> Intent next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** Unlike AppTesting's, waits for a toast that contains the text. */
	public static void awaitToast(String text) throws InterruptedException {
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
	}
}
