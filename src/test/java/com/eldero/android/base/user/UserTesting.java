package com.eldero.android.base.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.eldero.android.AppTesting;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import portal.PortalServer;

/** Shared by the user area's tests: the seeded stand-in, waits, typing and reading the screen. */
public class UserTesting extends AppTesting {

	/** Starts the stand-in seeded with this JSON ({table: [rows]}, single quotes for double), on a fresh database. */
	public static PortalServer portal(String json) throws Exception {
		freshDatabase();
		DatabaseOpenHelper.getInstance(RuntimeEnvironment.getApplication()); // opened before any screen, as at the start
		return portalWith(json.replace('\'', '"'));
	}

	/** Lets pending replies arrive (for checking that nothing happened). */
	public static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Builds the activity the given one started last, with that intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("started " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Whether some request of the app went to this path. */
	public static boolean asked(PortalServer portal, String path) {
		for (String url : portal.requests) {
			if (url.contains(path)) return true;
		}
		return false;
	}

	/** Each data row of a list, bound to a view and read as its visible texts joined by "|". */
	public static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** Long-presses data row i (0-based), as the list does. */
	public static boolean longPress(ListView list, int i) {
		int pos = list.getHeaderViewsCount() + i;
		return list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(pos, null, list), pos, pos);
	}
}
