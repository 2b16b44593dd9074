package com.eldero.android.base.infolist;

import static com.eldero.android.AppTesting.row;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.AppTesting;

import portal.PortalServer;

/** Shared by the lists' tests: the seeded portal stand-in, waiting for replies, reading and driving the lists. */
public class ListsTesting {

	/** A new app's start: its database (the helper is a static singleton) and the stand-in seeded with {table: [rows]}. */
	public static PortalServer portal(Object... tablesAndRows) throws Exception {
		AppTesting.freshDatabase();
		JSONObject data = new JSONObject();
		for (int i = 0; i < tablesAndRows.length; i += 2) {
			JSONArray rows = data.optJSONArray((String) tablesAndRows[i]);
			if (rows == null) {
				data.put((String) tablesAndRows[i], rows = new JSONArray());
			}
			for (JSONObject row : (JSONObject[]) tablesAndRows[i + 1]) {
				rows.put(row);
			}
		}
		return AppTesting.portalWith(data.toString());
	}

	/** n articles of a list, titleid id+"-"+k, title "标题k", topid 0, orderid k, time 1.5e12+k: k = from..from+n-1. */
	public static JSONObject[] infos(String resourceid, int from, int n, String... kv) throws Exception {
		JSONObject[] rows = new JSONObject[n];
		for (int k = from; k < from + n; k++) {
			JSONObject r = row(kv).put("resourceid", resourceid).put("titleid", resourceid + "-" + k)
					.put("titletext", "标题" + k).put("topid", "0").put("orderid", String.valueOf(k))
					.put("time", String.valueOf(1500000000000L + k));
			rows[k - from] = r;
		}
		return rows;
	}

	/** The screen as WrapFragmentActivity shows it for these extras (type and bundle, or from and classifyEntity). */
	public static ActivityController<WrapFragmentActivity> open(int type, Bundle bundle, String from, java.io.Serializable entity) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class);
		intent.putExtra("type", type).putExtra("bundle", bundle).putExtra("from", from).putExtra("classifyEntity", entity);
		ActivityController<WrapFragmentActivity> c = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup();
		return c;
	}

	/** Measures and lays the screen out (480x800 px), so list rows and pager pages exist as views. */
	public static void layout(android.app.Activity a) {
		layout(a.getWindow().getDecorView());
	}

	private static void layout(View decor) {
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
	}

	public static Bundle args(Object... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
			else if (kv[i + 1] instanceof Boolean) b.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
			else b.putString((String) kv[i], (String) kv[i + 1]);
		}
		return b;
	}

	/** Lets worker threads and the main looper run until the condition holds (or 4 s pass). */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets everything pending run. */
	public static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The first view of this type in the tree, or null. */
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	/** Every text of a view tree, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The data rows of a pull-to-refresh list, each bound to a view and read as its texts. */
	public static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** The first text of each data row. */
	public static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (List<String> r : rows(list)) out.add(r.isEmpty() ? "" : r.get(0));
		return out;
	}

	/** Lays the screen out, then pulls the list down past its header, as a user does to refresh. */
	public static void pullDown(ListView list) {
		layout(list.getRootView());
		AppTesting.pullDown(list);
	}

	/** Taps the list's "load more" footer. */
	public static void loadMore(ListView list) {
		((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
	}
}
