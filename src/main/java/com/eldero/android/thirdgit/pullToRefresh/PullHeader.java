/*
 * A text view whose height and label follow a four-state pull gesture. The owner feeds touch
 * events to track, along with whether its content is at the top. The header grows with the drag,
 * and releasing past the threshold switches it to REFRESHING. While refreshing it ignores touches
 * until the owner calls reset.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新的头部：跟着手指拉开，拉够高度后松手进入刷新状态。
 * 调用方须先给它 LayoutParams（高度 0）。
 */
class PullHeader extends TextView {
	static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	/**
	 * Indexed by state, so the order must match DONE, PULL, RELEASE, REFRESHING.
	 */
	private static final String[] TEXTS = { "", "下拉刷新", "松开刷新", "正在刷新..." };

	int state = DONE;
	private final int refreshHeight;
	/**
	 * -1 means no gesture is being tracked.
	 */
	private float startY = -1;

	PullHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// A threshold of 50 dp, which is also the height held while refreshing.
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
	}

	/** 跟踪下拉手势；松手时已拉够高度则进入刷新状态并返回 true */
	boolean track(MotionEvent ev, boolean atTop) {
		if (state == REFRESHING) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Tracking can begin mid-gesture once the content reaches the top.
			if (startY < 0 && atTop) startY = ev.getY();
			if (startY >= 0) {
				// Half the finger travel. At density 2 the threshold is 100 px, so a 250 px drag
				// gives 125 and RELEASE.
				int distance = (int) ((ev.getY() - startY) / 2);
				// Moving back to or above the start point collapses the header to DONE.
				if (distance > 0) setState(distance >= refreshHeight ? RELEASE : PULL, distance);
				else reset();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// Only a release in the RELEASE state starts a refresh; any other release or cancel
			// collapses the header.
			if (state == RELEASE) {
				refreshing();
				return true;
			}
			reset();
			break;
		}
		return false;
	}

	void refreshing() {
		setState(REFRESHING, refreshHeight);
	}

	void reset() {
		setState(DONE, 0);
	}

	private void setState(int newState, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Skips when nothing changes, which avoids a layout pass on every move event;
		// getLayoutParams must already be non-null here.
		if (state == newState && lp.height == height) return;
		state = newState;
		setText(TEXTS[newState]);
		lp.height = height;
		setLayoutParams(lp);
	}
}
