/*
 * Drives the two screens a home menu hosts directly, the topic list and the praise counter, each
 * placed in a plain FragmentActivity by ContentTestBase.host and fed from the seeded portal. The
 * topic test builds its screen twice in one test, so the second start runs on a database the first
 * one already filled. The praise test adds an info row with titleid 123 before hosting the
 * fragment, then watches the count text react to two clicks.
 */
package com.eldero.android.base.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.eldero.android.base.praise.PariserDemoFragment;
import com.eldero.android.base.specialTopic.fragment.TopicFragment;
import com.eldero.android.base.specialTopic.model.TopicData;
import com.eldero.android.zhhs.R;

/** The screens a home menu shows directly: topics, praise. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuScreensTest extends ContentTestBase {

	/**
	 * The list carries header or footer views, so its adapter is a HeaderViewListAdapter;
	 * unwrapping it gives counts and positions of data rows only.
	 */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void topicsAreStoredAndListedOnceOnEveryStart() throws Exception {
		// Two starts: the second finds the topics already stored, and a row count of 2 on both
		// passes shows they are not listed twice.
		for (int start = 0; start < 2; start++) {
			FragmentActivity activity = host(new TopicFragment());
			ListView list = (ListView) activity.findViewById(R.id.list);
			// The adapter present right after start is kept so the wait can tell when the list
			// receives a new one; counting before that swap would read the earlier adapter.
			ListAdapter fromTable = list.getAdapter();
			await(() -> list.getAdapter() != fromTable);
			assertEquals(2, rows(list).getCount());
			assertEquals("专题", ((TextView) activity.findViewById(R.id.top_text)).getText().toString());
			assertTrue(texts(rows(list).getView(0, null, list)).contains("两会专题"));
			assertTrue(texts(rows(list).getView(1, null, list)).contains("防汛专题"));
		}
		// The unstarted activity serves only as a context for TopicData, which must report topic
		// id "1" as stored after both runs.
		assertTrue(new TopicData(Robolectric.buildActivity(FragmentActivity.class).get()).isExist("1"));
	}

	@Test
	public void praiseCountsOncePerPhone() throws Exception {
		portal.store.add("info", new JSONObject().put("titleid", "123").put("resourceid", "1"));
		FragmentActivity activity = host(new PariserDemoFragment());
		TextView count = (TextView) activity.findViewById(R.id.praise_count);
		await(() -> "0人赞过".equals(count.getText().toString()));
		// The first click takes the count from 0 to 1; the second must leave it at 1 and show a
		// toast instead.
		activity.findViewById(R.id.praise_btn).performClick();
		await(() -> "1人赞过".equals(count.getText().toString()));
		activity.findViewById(R.id.praise_btn).performClick();
		awaitToast("您已经赞过了");
		assertEquals("1人赞过", count.getText().toString());
	}
}
