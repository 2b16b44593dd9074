/*
 * Lets the pager share touches with a scrolling parent: it stores the down point, and on each move
 * it decides again whether the parent may intercept.
 */
package com.eldero.android.base.infolist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在列表行、列表头里的ViewPager：横向滑动时不让外层列表拦截触摸事件，纵向滑动仍交给列表。
 */
public class CustomViewPager extends ViewPager {

	private float downX, downY;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			// The argument is true only when horizontal travel from the down point exceeds
			// vertical travel. For example, dx 30 and dy 10 block the parent, while equal
			// distances let it intercept again.
			getParent().requestDisallowInterceptTouchEvent(
					Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY));
		}
		return super.dispatchTouchEvent(ev);
	}
}
