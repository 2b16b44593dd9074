package com.eldero.android.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.application.control.fragment.product1.ProductLeftThreeFragment;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.AppTesting;

import portal.PortalServer;

/** Shared by the shell's tests and the start: the seeded stand-in, waiting, following started activities, reading screens. */
public class ShellTesting {

	/**
	 * A fresh app process (the database opened anew, the shell's statics at their start values) and the stand-in
	 * seeded with the start's data file plus rows given as table, row, table, row...
	 */
	public static PortalServer portal(Object... tableAndRow) throws Exception {
		started.clear();
		AppTesting.freshDatabase();
		HomeSlideActivity.isneedti = true;
		ProductLeftThreeFragment.curPos = 0;
		PortalServer portal = PortalServer.start("stubs/portal/data.json");
		for (int i = 0; i < tableAndRow.length; i += 2) {
			portal.store.add((String) tableAndRow[i], (JSONObject) tableAndRow[i + 1]);
		}
		return portal;
	}

	/** Lets the main looper run (and real time pass) until done, for up to 15 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static final LinkedList<Intent> started = new LinkedList<Intent>();

	/** The next activity the app starts (in the order it started them), waiting for it. */
	public static Intent awaitStarted() throws InterruptedException {
		await(() -> {
			int at = started.size();
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				started.add(at, i);
			}
			return !started.isEmpty();
		});
		return started.poll();
	}

	/**
	 * Loads the framework once before a timed screen (the splash), so that its 2 s ticks are not held up by the
	 * first activity's slow set-up.
	 */
	public static void warmUp() {
		Robolectric.buildActivity(WrapFragmentActivity.class).setup().destroy();
	}

	/** Creates, starts and resumes the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The texts of the shown TextViews (buttons too) under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
