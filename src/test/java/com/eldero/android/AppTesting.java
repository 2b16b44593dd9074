package com.eldero.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.eldero.android.base.specialTopic.model.ParserSpecialTopic;
import com.eldero.android.base.specialTopic.model.TopicData;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import portal.PortalServer;

/** What every area's tests share: a fresh database, the seeded portal stand-in, waits, typing and reading screens. */
public class AppTesting {

	/**
	 * Forgets the database helper (a static singleton), so that the next use opens a new database, as a new install does;
	 * the topic parser's static table, which holds the helper, starts anew too.
	 */
	public static void freshDatabase() {
		ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "dbHelper", null);
		ReflectionHelpers.setStaticField(ParserSpecialTopic.class, "db_topic", new TopicData(RuntimeEnvironment.getApplication()));
	}

	/** Starts the stand-in seeded with this JSON ({table: [rows]}), written to a temporary data file. */
	public static PortalServer portalWith(String json) throws Exception {
		File file = File.createTempFile("portal", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
		return PortalServer.start(file.getPath());
	}

	/** A row from alternating keys and values. */
	public static JSONObject row(String... kv) throws Exception {
		JSONObject row = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			row.put(kv[i], kv[i + 1]);
		}
		return row;
	}

	/** Runs worker threads and the main looper until done holds; fails after 20 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits until the latest toast is exactly this text. */
	public static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** No network: the app's requests fail before they leave. */
	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Every visible text under view, joined by "|". */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	/** Taps data row i (0-based) of the list, as the list does. */
	public static void tap(ListView list, int i) {
		int pos = list.getHeaderViewsCount() + i;
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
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
