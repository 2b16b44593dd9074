/*
 * Checks the pull-to-refresh list and its load-more footer. setUp fills the list with 40 rows and
 * counts the refresh and load callbacks, pull replays a finger gesture as a press, moves and a
 * release, and footer reads the text view in the last adapter row. The tests check when each
 * callback fires: once per gesture or tap, not again until the matching complete call, and not at
 * all once the feature is switched off.
 */
package com.eldero.android.thirdgit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

@RunWith(RobolectricTestRunner.class)
public class SingleLayoutListViewTest {
	private SingleLayoutListView list;
	/**
	 * Counters bumped by the listeners; they start at zero in each test because JUnit makes a
	 * fresh instance per test method.
	 */
	private int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new SingleLayoutListView(activity, null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 40; i++) rows.add("第" + i + "条");
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			public void onRefresh() { refreshes++; }
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			public void onLoadMore() { loads++; }
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pull(float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// The first y is the press, the last the release, and any in between are moves, spaced
			// 20 ms apart at x 100.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		// Idling afterwards lets posted header updates and callbacks run before the counters are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TextView footer() {
		// The footer sits at the adapter's last position, after the header row 0 and the data
		// rows.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	@Test
	public void pullDownPastTheHeaderRefreshes() {
		assertEquals("第0条", list.getItemAtPosition(1)); // the pull header is row 0
		// A 40-pixel pull that eases back to 50 stays short of the refresh point, while the
		// 280-pixel pull after it reaches it.
		pull(20, 40, 60, 50);
		assertEquals(0, refreshes);
		pull(20, 100, 200, 300, 300);
		assertEquals(1, refreshes);
		pull(20, 100, 200, 300, 300); // no second refresh while one runs
		assertEquals(1, refreshes);
		list.onRefreshComplete();
		pull(20, 100, 200, 300, 300);
		assertEquals(2, refreshes);

		// With refresh switched off, even a completed earlier refresh and a full pull give no
		// callback.
		list.setCanRefresh(false);
		list.onRefreshComplete();
		pull(20, 100, 200, 300, 300);
		assertEquals(2, refreshes);
	}

	@Test
	public void loadMoreByFooterOrAtTheBottom() {
		list.setAutoLoadMore(false);
		// With auto-load off, the footer is tapped; the second tap comes while the first load is
		// still open, so only one load is counted.
		footer().performClick();
		footer().performClick(); // still loading
		assertEquals(1, loads);
		// Marking the load as failed before completing it switches the footer to the retry text.
		list.setLoadFailed(true);
		list.onLoadMoreComplete();
		assertEquals("加载失败，点击重试", footer().getText().toString());

		list.setAutoLoadMore(true);
		// Position count - 2 is the last data row, so the footer is on screen when the scroll
		// stops.
		list.setSelection(list.getCount() - 2); // the last row; the footer shows below it
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads); // a failed load waits for a tap
		footer().performClick();
		assertEquals(2, loads);
		list.onLoadMoreComplete();
		// Once a load completes without failure, stopping at the bottom starts the next load by
		// itself.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(3, loads);
		list.onLoadMoreComplete();

		// With load-more off, neither a tap nor reaching the bottom loads, and the footer is
		// hidden.
		list.setCanLoadMore(false);
		footer().performClick();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(3, loads);
		assertTrue(footer().getVisibility() != TextView.VISIBLE);
	}
}
