/*
 * Opens the message centre as WrapFragmentActivity type 7 against a PortalServer holding twelve
 * push messages and the detail of message 12, then checks paging, refresh, the read mark and the
 * failure footer. start() seeds the server, builds the activity and waits for the first page of
 * 10, and each test works on that shown list. message() builds one message's JSON, both for the
 * seed and for later additions. title(), footer() and loadMore() reach rows and the footer through
 * the list adapter.
 */
package com.eldero.android.base.messageCenter;

import static com.eldero.android.base.user.UserTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.messageCenter.fragment.MessageContetnActivity;
import com.eldero.android.base.messageCenter.model.MessageCenterData;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

/** The message centre (pushinfolist.do: the newest, more, refresh) and a message's detail with its read mark. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
	private PortalServer portal;
	private WrapFragmentActivity wrap;
	private ListView list;

	@Before
	public void start() throws Exception {
		StringBuilder msgs = new StringBuilder();
		for (int k = 1; k <= 12; k++) {
			// sendtime grows with k, so message 12 is the newest; only message 11 gets infotype 6,
			// and it lands in row 1, which the video test taps.
			msgs.append(k > 1 ? "," : "").append(message(k, k == 11 ? "6" : "1"));
		}
		portal = portal("{'pushinfo':[" + msgs + "],'info':[{'titleid':'m12','resourceid':'r1','titletext':'消息12',"
				+ "'content':'<p>消息十二的正文</p>'}]}");
		// as the settings' and the right menu's "消息中心" rows open it
		Bundle bundle = new Bundle();
		bundle.putInt("backType", 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
				.putExtra("type", 7).putExtra("bundle", bundle);
		wrap = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
		wrap.getWindow().getDecorView().layout(0, 0, 480, 800);
		list = (ListView) wrap.findViewById(R.id.list);
		await(() -> rows(list).size() == 10);
	}

	@After
	public void stop() {
		portal.stop();
	}

	private static String message(int k, String infotype) {
		// The JSON is single-quoted, as the server seed accepts it; a JSONObject for the store
		// needs the quotes swapped to double, as the refresh test does.
		return String.format("{'titleid':'m%d','resourceid':'r1','titletext':'消息%d','infotype':'%s','sendtime':'%d'}",
				k, k, infotype, 1700000000000L + k);
	}

	private String title(int row) {
		// Adapter positions include the header views, so the header count is added and title(0) is
		// the first message.
		return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list)
				.findViewById(R.id.infolist_item_title)).getText().toString();
	}

	private String footer() {
		// The footer sits at the adapter's last position; its first child carries the load-more
		// text and takes the click.
		return ((TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0)).getText().toString();
	}

	private void loadMore() {
		((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	@Test
	public void newestFirstThenOlderThenANewOneOnRefresh() throws Exception {
		assertEquals("消息12", title(0));
		// The first page of 10 runs from message 12 down to message 3.
		assertEquals("消息3", title(9));
		loadMore();
		await(() -> rows(list).size() == 12);
		assertEquals("消息1", title(11));
		portal.store.add("pushinfo", new JSONObject(message(13, "1").replace('\'', '"')));
		pullDown(list);
		await(() -> "消息13".equals(title(0)));
		// The refresh starts over with a single page of 10 instead of adding to the 12 rows shown.
		assertEquals(10, rows(list).size());
	}

	@Test
	public void aMessageOpensItsTextAndIsMarkedReadOnReturn() throws Exception {
		tap(list, 0);
		// The tap starts the detail for a result; the test builds that activity itself from the
		// same intent and later hands its result back.
		ShadowActivity.IntentForResult started = shadowOf(wrap).getNextStartedActivityForResult();
		assertEquals(MessageContetnActivity.class.getName(), started.intent.getComponent().getClassName());
		MessageContetnActivity detail = Robolectric.buildActivity(MessageContetnActivity.class, started.intent).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.content_webview);
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("消息十二的正文"));
		detail.onBackPressed();
		// The detail's result is fed back to the list before the read state and the grey title
		// colour are checked.
		shadowOf(wrap).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(new MessageCenterData(wrap).queryInfo(1).get(0).isRead());
		// Position 1 is the first message only while the list has exactly one header view, the
		// offset that title() computes.
		TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.infolist_item_title);
		assertEquals(0xFF999999, title.getCurrentTextColor());
	}

	@Test
	public void aVideoTapOrNoNetworkLeavesTheShownMessages() throws Exception {
		// Row 1 is message 11, the one with infotype 6; tapping it reports to videocount.do and
		// leaves the footer unchanged.
		tap(list, 1);
		await(() -> portal.requests.stream().anyMatch(u -> u.contains("videocount.do")));
		settle();
		assertEquals("加载更多", footer());
		// With the server stopped the next page fails, the footer turns into a retry, and the 10
		// rows stay.
		portal.stop();
		loadMore();
		awaitToast(wrap.getString(R.string.bad_net));
		assertEquals("加载失败，点击重试", footer());
		assertEquals(10, rows(list).size());
	}
}
