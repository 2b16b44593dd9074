/*
 * A FragmentActivity that wraps its content in a SlidingMenu. Layouts passed to setContentView
 * become the menu's top content view, and setBehindContentView sets the left menu. The show,
 * toggle and getSlidingMenu methods forward to that one SlidingMenu instance, which onCreate
 * creates, so these methods depend on super.onCreate having run first.
 */
package com.eldero.android.thirdgit.slideMenu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldero.android.thirdgit.slideMenu.SlidingMenu;

/**
 * 带侧滑菜单的 FragmentActivity：setContentView 的内容放在 SlidingMenu 的上层，
 * setBehindContentView 的布局作为左菜单。
 */
public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated against slidingMenu with attachToRoot false, so its layout params
		// are resolved for that parent without adding it yet.
		setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		// The SlidingMenu is installed as the window content only on the first call. Later calls
		// just swap the content view inside it.
		if (slidingMenu.getParent() == null) {
			super.setContentView(slidingMenu);
		}
	}

	public void setBehindContentView(int layoutResID) {
		// This becomes the left menu. A right menu has to be set through
		// getSlidingMenu().setSecondaryMenu.
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
