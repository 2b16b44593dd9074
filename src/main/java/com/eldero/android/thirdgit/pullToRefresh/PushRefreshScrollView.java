/*
 * A scroll view with pull-to-refresh. Its single child is a vertical LinearLayout that holds a
 * PullHeader first and the caller's views after it. Every touch event goes to the header before
 * normal scrolling, and a pull the header reports as complete calls the listener. The caller then
 * ends the refresh with onRefreshComplete, which resets the header.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView：内容用 addChild 加在刷新头部下面。
 */
public class PushRefreshScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final LinearLayout layout;
	private final PullHeader header;
	private OnRefreshListener refreshListener;

	public PushRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		header = new PullHeader(context);
		// The header starts at zero height, so nothing of it shows until a pull changes it.
		layout.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, 0);
		// ScrollView accepts only one direct child, which is why all content must be added through
		// addChild into layout.
		addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void addChild(View child) {
		layout.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		header.reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A pull counts only while the view is scrolled to its very top. The event is still passed
		// to ScrollView afterwards, so normal scrolling keeps working during and after a pull.
		if (header.track(ev, getScrollY() == 0) && refreshListener != null) {
			refreshListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
