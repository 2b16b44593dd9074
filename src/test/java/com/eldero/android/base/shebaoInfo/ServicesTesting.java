package com.eldero.android.base.shebaoInfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.eldero.android.AppTesting;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;

import portal.PortalServer;

/** The services tests' stand-in (seeded with services.json), the way in from the home menu, waits and reads. */
public abstract class ServicesTesting extends AppTesting {
	protected PortalServer portal;

	@Before
	public void startPortal() throws Exception {
		// each test starts with a new database, as a new install does
		freshDatabase();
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

	/** The list's own adapter, without the header and footer the list may add. */
	protected static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The visible texts of an adapter's row, joined by "|". */
	protected static String row(ListAdapter adapter, int position, ViewGroup parent) {
		return texts(adapter.getView(position, null, parent));
	}
}
