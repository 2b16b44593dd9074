/*
 * Checks that the tab indicator mirrors a ViewPager. A pager adapter whose titles come from the
 * mutable titles list backs the pager, the indicator is bound with setViewPager and given its own
 * page-change listener, and the test moves the pager, clicks tabs and then grows the list. The
 * indicator's first child holds one TextView tab per page, read by index.
 */
package com.eldero.android.thirdgit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.eldero.android.thirdgit.viewpagerindicator.TabPageIndicator;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class TabPageIndicatorTest {
	/**
	 * Shared with TitleAdapter, so adding a title and notifying both the pager and the indicator
	 * adds a page and a tab.
	 */
	private final List<String> titles = new ArrayList<String>(Arrays.asList("新闻", "公告", "服务"));

	private class TitleAdapter extends PagerAdapter {
		@Override public int getCount() { return titles.size(); }
		@Override public CharSequence getPageTitle(int position) { return titles.get(position); }
		/**
		 * Each page's key object is its own TextView, so a view belongs to a page only when they
		 * are the same object.
		 */
		@Override public boolean isViewFromObject(View view, Object object) { return view == object; }
		@Override public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(container.getContext());
			page.setText(titles.get(position));
			container.addView(page);
			return page;
		}
		@Override public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Test
	public void tabsFollowThePager() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the screens inflate their indicator under the StyledIndicators theme
		ContextThemeWrapper themed = new ContextThemeWrapper(activity, R.style.StyledIndicators);
		// Built on the themed context, so the tab style, including the white text of the selected
		// tab checked below, comes from StyledIndicators.
		TabPageIndicator indicator = new TabPageIndicator(themed, null);
		ViewPager pager = new ViewPager(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(indicator, LinearLayout.LayoutParams.MATCH_PARENT, 80);
		root.addView(pager, LinearLayout.LayoutParams.MATCH_PARENT, 400);
		activity.setContentView(root);
		TitleAdapter adapter = new TitleAdapter();
		pager.setAdapter(adapter);
		// The pager gets its adapter first because the indicator builds its tabs from the
		// adapter's page count and titles.
		indicator.setViewPager(pager);
		final List<Integer> selected = new ArrayList<Integer>();
		// The listener goes on the indicator, which passes page selections on; the list records
		// them in order.
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override public void onPageSelected(int position) { selected.add(position); }
		});
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("公告", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());
		assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

		pager.setCurrentItem(2);
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		// Both the pager move and the tab click reach the listener, in that order.
		assertEquals(Arrays.asList(2, 1), selected);

		titles.add("办事");
		adapter.notifyDataSetChanged();
		// Both notifications are needed: the adapter's updates the pager and the indicator's
		// rebuilds the tabs, while the selection stays on tab 1.
		indicator.notifyDataSetChanged();
		assertEquals("办事", ((TextView) tabs.getChildAt(3)).getText().toString());
		assertTrue(tabs.getChildAt(1).isSelected());
	}
}
