package com.eldero.android.base.shebaoInfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import portal.PortalServer;

/** The services tests' stand-in (seeded with services.json), the way in from the home menu, waits and reads. */
public abstract class ServicesTesting {
	protected PortalServer portal;

	@Before
	public void startPortal() throws Exception {
		// each test starts with a new database, as a new install does
		ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "dbHelper", null);
		portal = PortalServer.start("src/test/resources/com/eldero/android/base/shebaoInfo/services.json");
	}

	@After
	public void stopPortal() {
		portal.stop();
	}

	/** A home-menu interactive column of this hudongtype, opened as the app opens it in WrapFragmentActivity. */
	protected static WrapFragmentActivity open(String hudongtype, String title, String beizhu) {
		BaseFrameEntity column = new BaseFrameEntity();
		column.setId("90");
		column.setName(title);
		column.setType("1");
		column.setColtype("3");
		column.setHudongType(hudongtype);
		column.setBeizhu(beizhu);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class);
		intent.putExtra("from", "home");
		intent.putExtra("baseFrameEntity", column);
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	/** Waits for the activity that from started, checks its class and builds it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent started = shadowOf(from).getNextStartedActivity();
		assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, started).setup().get();
	}

	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list's own adapter, without the header and footer the list may add. */
	protected static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The visible texts of an adapter's row, joined by "|". */
	protected static String row(ListAdapter adapter, int position, ViewGroup parent) {
		return texts(adapter.getView(position, null, parent));
	}

	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				out.append(((TextView) view).getText()).append('|');
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
