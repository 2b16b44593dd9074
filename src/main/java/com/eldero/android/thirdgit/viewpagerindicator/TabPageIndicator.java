/*
 * A horizontally scrolling tab strip bound to a ViewPager. It builds one TextView tab per adapter
 * page, using the page title and the tabPageIndicatorStyle theme attribute. It listens to the
 * pager to mark the selected tab and scroll it toward the centre. A click on a tab turns the pager
 * to that page. Page events are passed on to an optional second listener, because the pager's
 * listener slot is used by this view.
 */
package com.eldero.android.thirdgit.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.zhhs.R;

/**
 * ViewPager 上方的标签条：标签文字取自适配器的 getPageTitle，跟随翻页选中并滚到可见处，
 * 点标签翻到那一页。标签样式取主题属性 tabPageIndicatorStyle（见 StyledIndicators）。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	public void setViewPager(ViewPager pager) {
		// Unregisters from any earlier pager so only the current pager drives the tabs.
		if (viewPager != null) viewPager.removeOnPageChangeListener(this);
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** 重新按适配器生成标签 */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// A pager without an adapter yields no tabs.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// Passing the attribute as defStyleAttr lets the theme style each tab's background,
			// text and padding.
			TextView tab = new TextView(getContext(), null, R.attr.tabPageIndicatorStyle);
			tab.setGravity(Gravity.CENTER);
			tab.setText(title == null ? "" : title);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// The index is clamped into the tab range. For example, with 3 tabs and a current item of
		// 5, tab 2 is selected. With no tabs the index is 0, and selectTab finds no view to scroll
		// to.
		selectTab(Math.min(viewPager.getCurrentItem(), Math.max(count - 1, 0)));
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		// Selects the tab right away instead of waiting for onPageSelected, which the pager does
		// not send when the item is already current.
		selectTab(item);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void selectTab(int index) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == index);
		}
		final View tab = tabLayout.getChildAt(index);
		if (tab != null) {
			// The scroll is posted so it runs after layout, once the new tab has a left position
			// and width.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab. For example, a tab with left 500 and width 200 in a strip
					// 1080 wide scrolls to 500 - 440 = 60. HorizontalScrollView clamps targets
					// outside the scroll range, such as the negative values that the first tabs
					// produce.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) listener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) listener.onPageScrollStateChanged(state);
	}
}
