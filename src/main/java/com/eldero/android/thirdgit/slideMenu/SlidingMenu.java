/*
 * A side menu container. A content view sits on top of a left menu and a right menu. Moving the
 * content sideways by offset reveals one menu and leaves a strip of behindOffset pixels of content
 * showing. showMenu, showContent, toggle and touch drags all end in slideTo or setOffset. slideTo
 * records the target state and animates offset, while setOffset relayouts the children: the menus
 * move by scrollScale of the content's movement and are hidden when not exposed. Touch handling
 * intercepts horizontal drags, clamps them to the menus that exist for the current mode, and on
 * release snaps to the nearer state.
 */
package com.eldero.android.thirdgit.slideMenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单：内容层盖在左菜单（behind）和右菜单（secondary）之上，打开菜单时内容层向一侧滑开，
 * 只留下 behindOffset 宽的一条。
 */
public class SlidingMenu extends ViewGroup {
	/** 只有左菜单 */
	public static final int LEFT = 0;
	/** 只有右菜单 */
	public static final int RIGHT = 1;
	/** 左右两个菜单 */
	public static final int LEFT_RIGHT = 2;
	/** 只能从屏幕边缘拖出菜单 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** 在内容任意位置都能拖出菜单 */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/**
	 * The slide animation length in milliseconds.
	 */
	private static final int DURATION = 250;

	private View menu, secondaryMenu, content;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_FULLSCREEN;
	private boolean slidingEnabled = true;
	private int behindOffset, shadowWidth;
	/**
	 * The menus move by a third of the content's movement. See onLayout for the positions this
	 * gives.
	 */
	private float scrollScale = 0.33f;
	private Drawable shadow, secondaryShadow;

	/** 内容层的横向位移：>0 左菜单露出，<0 右菜单露出 */
	private int offset;
	/** 目标状态：-1 右菜单，0 内容，1 左菜单 */
	private int state;
	private ValueAnimator animator;

	/**
	 * touchSlop is the platform's minimum movement before a touch counts as a drag. margin is the
	 * 48dp edge band used in TOUCHMODE_MARGIN, for example 96 px at a density of 2.0.
	 */
	private final int touchSlop, margin;
	private float downX, downY;
	/**
	 * Holds the offset at the moment of touch-down, so a drag moves relative to where the content
	 * already was.
	 */
	private int downOffset;
	private boolean tracking, dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (48 * getResources().getDisplayMetrics().density);
	}

	public void setContent(View view) {
		if (content != null) removeView(content);
		content = view;
		addView(content);
	}

	/** 左菜单 */
	public void setMenu(View view) {
		if (menu != null) removeView(menu);
		menu = view;
		// The left menu is inserted at index 0, so it draws beneath everything else.
		addView(menu, 0);
		updateVisibility();
	}

	/** 右菜单 */
	public void setSecondaryMenu(int layoutRes) {
		View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		if (secondaryMenu != null) removeView(secondaryMenu);
		secondaryMenu = view;
		// The right menu goes directly above the left menu, or at the bottom if there is none, so
		// the content added later always draws on top.
		addView(secondaryMenu, menu == null ? 0 : 1);
		updateVisibility();
	}

	public void setMode(int mode) {
		this.mode = mode;
		// Changing the mode snaps straight back to the content without animation, since the old
		// open side may not be allowed in the new mode.
		slideTo(0, false);
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** 菜单随内容移动的比例，0 表示菜单不动 */
	public void setBehindScrollScale(float scale) {
		scrollScale = scale;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** 打开菜单；只有右菜单的模式下打开右菜单 */
	public void showMenu() {
		slideTo(mode == RIGHT ? -1 : 1, true);
	}

	public void showSecondaryMenu() {
		slideTo(-1, true);
	}

	public void showContent() {
		slideTo(0, true);
	}

	public void toggle() {
		if (isMenuShowing()) showContent();
		else showMenu();
	}

	public boolean isMenuShowing() {
		return state != 0;
	}

	private int openWidth() {
		// The width a menu is laid out at and the distance the content moves to open it. The
		// result is never negative. For example, a width of 1080 with a behindOffset of 120 gives
		// 960.
		return Math.max(0, getWidth() - behindOffset);
	}

	private int allowed(int target) {
		// Maps a request to open a side that the mode forbids, or whose menu is not set, to 0
		// (content). A request such as showSecondaryMenu in LEFT mode therefore just shows the
		// content.
		if (target == 1 && (mode == RIGHT || menu == null)) return 0;
		if (target == -1 && (mode == LEFT || secondaryMenu == null)) return 0;
		return target;
	}

	private void slideTo(int target, boolean animate) {
		state = allowed(target);
		// Cancelling first stops an earlier animation from writing stale values after the new
		// target is set.
		if (animator != null) animator.cancel();
		// The target offset is +openWidth, 0 or -openWidth. For example, with state -1 and an open
		// width of 960, the content ends at -960.
		int to = state * openWidth();
		// Before the first layout the width is 0, so there is nothing to animate. The offset is
		// set directly, and onSizeChanged recomputes it from state once a size arrives.
		if (!animate || getWidth() == 0) {
			setOffset(to);
			return;
		}
		animator = ValueAnimator.ofInt(offset, to).setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setOffset((Integer) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(int value) {
		offset = value;
		updateVisibility();
		requestLayout();
		invalidate();
	}

	private void updateVisibility() {
		// A menu is hidden unless the content has moved off its side. This keeps a closed menu
		// from receiving touches or drawing under the content.
		if (menu != null) menu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		if (secondaryMenu != null) secondaryMenu.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		// Both menus are measured at the open width, and the content at the full width. All
		// children use the full height.
		int menuW = MeasureSpec.makeMeasureSpec(Math.max(0, w - behindOffset), MeasureSpec.EXACTLY);
		int full = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		if (menu != null) menu.measure(menuW, height);
		if (secondaryMenu != null) secondaryMenu.measure(menuW, height);
		if (content != null) content.measure(full, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (animator != null) animator.cancel();
		// Keeps an open menu open across size changes by recomputing offset from the new width.
		// For example, a width of 1080 with a behindOffset of 120 and state 1 gives an offset of
		// 960.
		offset = state * Math.max(0, w - behindOffset);
		updateVisibility();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t, open = openWidth();
		if (menu != null) {
			// Parallax for the left menu. With an open width of 960 and a scale of 0.33, offset 0
			// gives (0 - 960) * 0.33 = -316.8, truncated to -316, so the menu sits mostly
			// off-screen. Offset 960 gives 0, so the menu is fully in place.
			int x = (int) ((Math.max(offset, 0) - open) * scrollScale);
			menu.layout(x, 0, x + open, h);
		}
		if (secondaryMenu != null) {
			// The mirror image for the right menu. With a width of 1080 and an open width of 960,
			// offset 0 gives 120 + 316 = 436, and offset -960 gives 120, the menu's open position.
			int x = w - open + (int) ((Math.min(offset, 0) + open) * scrollScale);
			secondaryMenu.layout(x, 0, x + open, h);
		}
		if (content != null) content.layout(offset, 0, offset + w, h);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// In RIGHT-only mode the single menu is on the right, so it uses the main shadow drawable
		// for the right edge.
		Drawable rightShadow = mode == RIGHT ? shadow : secondaryShadow;
		if (offset > 0 && shadow != null) {
			// The shadow is drawn just outside the content's left edge when the left menu shows,
			// and outside its right edge when the right menu shows.
			shadow.setBounds(offset - shadowWidth, 0, offset, getHeight());
			shadow.draw(canvas);
		} else if (offset < 0 && rightShadow != null) {
			rightShadow.setBounds(offset + getWidth(), 0, offset + getWidth() + shadowWidth, getHeight());
			rightShadow.draw(canvas);
		}
	}

	/** 按下的位置能否开始拖动：菜单打开时点在露出的内容上，关闭时按模式看是否在边缘 */
	private boolean canStartDrag(float x) {
		// With a menu open, only a touch on the visible content strip, between offset and offset
		// plus width, can start a drag.
		if (state != 0) return x >= offset && x <= offset + getWidth();
		if (!slidingEnabled) return false;
		// With the menu closed, TOUCHMODE_FULLSCREEN accepts a touch anywhere. TOUCHMODE_MARGIN
		// accepts one only within margin of either edge.
		return touchMode != TOUCHMODE_MARGIN || x <= margin || x >= getWidth() - margin;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downOffset = offset;
			dragging = false;
			tracking = canStartDrag(downX);
			// 菜单打开时，露出的那条内容只用来关闭菜单
			return tracking && state != 0;
		case MotionEvent.ACTION_MOVE:
			if (tracking && startsDrag(ev)) return true;
			break;
		}
		return false;
	}

	private boolean startsDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// Once set, dragging stays true for the rest of the gesture. It becomes true only when the
		// horizontal movement exceeds both touchSlop and the vertical movement, so vertical
		// scrolls inside the content are left alone.
		dragging = dragging || (slidingEnabled && dx > touchSlop && dx > Math.abs(ev.getY() - downY));
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (startsDrag(ev)) {
				if (animator != null) animator.cancel();
				int open = openWidth();
				// The drag range shrinks to zero on any side that allowed() forbids. For example,
				// in LEFT mode with an open width of 960 the offset stays within 0 to 960.
				int min = allowed(-1) == 0 ? 0 : -open, max = allowed(1) == 0 ? 0 : open;
				setOffset(Math.max(min, Math.min(max, downOffset + (int) (ev.getX() - downX))));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			// A tap without a drag (on the exposed strip while open) closes the menu. After a
			// drag, passing half the open width on either side opens that menu, and anything less
			// returns to the content.
			if (!dragging) showContent();
			else if (offset > openWidth() / 2) slideTo(1, true);
			else if (offset < -openWidth() / 2) slideTo(-1, true);
			else showContent();
			break;
		}
		return true;
	}
}
