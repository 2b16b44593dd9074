package com.eldero.android.base.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.eldero.android.config.sql.DatabaseOpenHelper;

import portal.PortalServer;

/** Shared by the user area's tests: the seeded stand-in, waits, typing and reading the screen. */
public class UserTesting {

	/** Starts the stand-in seeded with this JSON ({table: [rows]}, single quotes for double), on a fresh database. */
	public static PortalServer portal(String json) throws Exception {
		ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "dbHelper", null);
		DatabaseOpenHelper.getInstance(RuntimeEnvironment.getApplication()); // opened before any screen, as at the start
		File file = File.createTempFile("user", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		return PortalServer.start(file.getPath());
	}

	/** Runs worker threads and the main looper until the condition holds; fails after 5 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.call());
	}

	public static void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Lets pending replies arrive (for checking that nothing happened). */
	public static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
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

	public static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder out = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out.toString();
	}

	/** Taps data row i (0-based), as the list does. */
	public static void tap(ListView list, int i) {
		int pos = list.getHeaderViewsCount() + i;
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
	}

	/** Long-presses data row i (0-based), as the list does. */
	public static boolean longPress(ListView list, int i) {
		int pos = list.getHeaderViewsCount() + i;
		return list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/** Pulls the list down past its header, as a user does to refresh. */
	public static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { 20, 100, 200, 300, 300 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}
}
