/*
 * Walks the app from its launcher activity to home under Robolectric, opening each activity the
 * previous one starts. Each pass of the loop in start handles one screen. The help guide is paged
 * to its end and swiped so that it moves on. Home has its channel and both side menus shown, then
 * ends the walk. Any other screen is shot and then waits for its successor. show sizes the decor
 * view to the configured screen, draws it twice around a one-second idle, and names each file by
 * the shot counter.
 */
package com.eldero.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.eldero.android.application.ShellTesting;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.application.control.activity.setting.HelpGuidActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMainFragment;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

/**
 * The start (mvn -q test -Dtest=StartApp): the portal stand-in seeded with stubs/portal/data.json, the launcher
 * activity, the splash, the help guide of a first run, then home. Prints each screen's activity and texts and saves
 * its picture under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	/**
	 * Counts shots across the run so the file names sort in the order shown. For example, shot 3
	 * on HelpGuidActivity with "last page" gives 3-HelpGuidActivity-last-page.png.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		// Resets the database and shell statics and starts the portal server before anything
		// opens. It is stopped in finally so that a failed step does not leave it running.
		PortalServer portal = ShellTesting.portal();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			// Resolves the launcher from the manifest's launcher intent, taking the first match,
			// instead of naming a class.
			launch.setClassName(app, app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
			ShellTesting.warmUp();
			Activity screen = ShellTesting.open(launch);
			while (screen != null) {
				Intent next = null;
				if (screen instanceof HelpGuidActivity) {
					show(screen, "first page");
					HelpGuidActivity guide = (HelpGuidActivity) screen;
					((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(4, false);
					// setCurrentItem(4, false) jumps without smooth scrolling, so this shot shows
					// page index 4 at once.
					show(screen, "last page");
					// a swipe on the last page that cannot move it
					guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
					guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
					// The swipe must make the guide start another activity; awaitStarted fails the
					// test after its timeout otherwise.
					next = ShellTesting.awaitStarted();
				} else if (screen instanceof HomeSlideActivity) {
					final HomeSlideActivity home = (HomeSlideActivity) screen;
					final GridView menu = (GridView) home.findViewById(com.baidu.navisdk.R.style.theme_comm_progressdlg);
					// Waits until the menu has items and the centre fragment is no longer a
					// SlideMainFragment, i.e. a channel screen has replaced it.
					ShellTesting.await(() -> menu.getCount() > 0
							&& !(home.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof SlideMainFragment));
					// Advances the main looper's clock 2 s so delayed posts run before the
					// picture.
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
					show(screen, "first channel");
					// next stays null on home, so the walk ends after these three shots.
					home.showMenu();
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
					show(screen, "left menu");
					home.showSecondaryMenu();
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
					show(screen, "right menu");
				} else {
					show(screen, "");
					next = ShellTesting.awaitStarted();
				}
				// A null next ends the loop; otherwise the started intent is built into the next
				// activity.
				screen = next == null ? null : ShellTesting.open(next);
			}
		} finally {
			portal.stop();
		}
	}

	private void show(Activity activity, String what) throws Exception {
		String name = ++shot + "-" + activity.getClass().getSimpleName() + (what.isEmpty() ? "" : "-" + what.replace(' ', '-'));
		System.out.println("== " + name + ": " + ShellTesting.texts(activity));
		View view = activity.getWindow().getDecorView();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The view is drawn directly, not through a window, so it is measured and laid out at full
		// screen size. w360dp-h640dp at xhdpi gives 720x1280 px.
		view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		// the first frame starts the running animations; the second shows them finished
		view.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		// PNG is lossless, so the quality value 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
