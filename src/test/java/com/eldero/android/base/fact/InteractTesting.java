package com.eldero.android.base.fact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.infolist.ListsTesting;

/** Shared by the interact tests: opening a column as the home menu does, following started screens, reading them. */
public class InteractTesting {

	/** The interactive column (coltype 3) as WrapFragmentActivity opens it from the home menu, through FragmentFactory. */
	public static ActivityController<WrapFragmentActivity> column(String hudongtype, String name, String weibotype) {
		BaseFrameEntity e = new BaseFrameEntity();
		e.setId("300");
		e.setName(name);
		e.setType("1");
		e.setColtype("3");
		e.setHudongType(hudongtype);
		e.setWeibotype(weibotype);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
				.putExtra("from", "home").putExtra("baseFrameEntity", e);
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup();
	}

	/** The next activity this one started, which must be of class cls, built and shown. */
	public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the replies until this toast shows, and fails if it does not. */
	public static void awaitToast(String text) throws Exception {
		ListsTesting.await(() -> text.equals(toast()));
		assertEquals(text, toast());
	}

	/** The HTML a WebView was last given ("" before any). */
	public static String html(WebView webView) {
		ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
		return data == null ? "" : data.data;
	}

	/** The HTML of every page a ViewPager holds. */
	public static String pages(android.view.ViewGroup pager) {
		String pages = "";
		for (int i = 0; i < pager.getChildCount(); i++) pages += html((WebView) pager.getChildAt(i));
		return pages;
	}
}
