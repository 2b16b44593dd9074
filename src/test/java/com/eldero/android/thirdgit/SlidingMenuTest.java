/*
 * Checks the two-sided sliding menu on a host activity set up like the home frame. Host builds the
 * content, the left menu behind it and the right secondary menu, and the test opens and closes
 * them through calls, taps and drags. settle lets slide animations finish by advancing the main
 * looper 500 ms. Every check reads the content frame's left edge: the open width for the left
 * menu, its negative for the right one, and 0 when closed.
 */
package com.eldero.android.thirdgit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.os.SystemClock;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.eldero.android.thirdgit.slideMenu.SlidingMenu;
import com.eldero.android.thirdgit.slideMenu.app.SlidingFragmentActivity;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	/** A host set up the way SlideMenuActivity sets up the home frame with both menus. */
	public static class Host extends SlidingFragmentActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.slidemenu_frame_center);
			setBehindContentView(R.layout.slidemenu_frame_left);
			SlidingMenu menu = getSlidingMenu();
			// The behind offset is the strip of content left visible while a menu is open, and
			// margin touch mode is what the edge drags in the test rely on; LEFT_RIGHT enables the
			// secondary menu set just after.
			menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			menu.setShadowWidthRes(R.dimen.shadow_width);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			menu.setMode(SlidingMenu.LEFT_RIGHT);
			menu.setSecondaryMenu(R.layout.slidemenu_frame_right);
		}
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void touch(View v, int action, float x) {
		// Down time and event time are both the current time, and y is fixed at 200, so only x
		// varies between calls.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 200, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void menusOpenSlideAndClose() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		settle();
		SlidingMenu menu = host.getSlidingMenu();
		View content = host.findViewById(R.id.main_fram), left = host.findViewById(R.id.menu_fram),
				right = host.findViewById(R.id.menu_frame2);
		// The open position is the menu's width minus the offset, for example a 480-pixel menu
		// with a 60-pixel offset moves the content to 420.
		int open = menu.getWidth() - host.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
		assertTrue(open > 0);

		host.showMenu();
		settle();
		assertTrue(menu.isMenuShowing());
		assertEquals(open, content.getLeft());
		assertEquals(View.VISIBLE, left.getVisibility());
		// Only the side being shown is visible; the other menu stays invisible.
		assertEquals(View.INVISIBLE, right.getVisibility());

		host.showContent();
		settle();
		assertFalse(menu.isMenuShowing());
		assertEquals(0, content.getLeft());
		assertEquals(View.INVISIBLE, left.getVisibility());

		host.showSecondaryMenu();
		settle();
		assertEquals(-open, content.getLeft());
		assertEquals(View.VISIBLE, right.getVisibility());

		// a tap on the strip of content still showing closes the menu
		touch(menu, MotionEvent.ACTION_DOWN, 5);
		touch(menu, MotionEvent.ACTION_UP, 5);
		settle();
		assertFalse(menu.isMenuShowing());
		assertEquals(0, content.getLeft());

		// a drag from the left edge opens the left menu; a short drag falls back
		touch(menu, MotionEvent.ACTION_DOWN, 5);
		// A 55-pixel drag is too short and the content slides back closed; the next drag reaches
		// the open position and stays open.
		touch(menu, MotionEvent.ACTION_MOVE, 60);
		touch(menu, MotionEvent.ACTION_UP, 60);
		settle();
		assertFalse(menu.isMenuShowing());
		touch(menu, MotionEvent.ACTION_DOWN, 5);
		touch(menu, MotionEvent.ACTION_MOVE, 100);
		touch(menu, MotionEvent.ACTION_MOVE, open);
		touch(menu, MotionEvent.ACTION_UP, open);
		settle();
		assertTrue(menu.isMenuShowing());
		assertEquals(open, content.getLeft());

		// toggle on an open menu closes it.
		host.toggle();
		settle();
		assertEquals(0, content.getLeft());
	}
}
