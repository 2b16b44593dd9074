/*
 * Drives the feedback screen against a local PortalServer that start() seeds with twelve feedback
 * rows before the screen opens. The tests read the list through rows() and content(), which skip
 * the ListView's header and footer views, and they post feedback through submit(). The portal is
 * stopped after every test, so seeded rows and recorded requests stay within one test. One test
 * covers paging, ordering and a successful post; the other shows that blank text and a missing
 * network both stop a post before any upload request.
 */
package com.eldero.android.application.control.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.eldero.android.AppTesting;
import com.eldero.android.application.ShellTesting;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class OpinionTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;
	private Opinion opinion;
	private ListView list;

	@Before
	public void start() throws Exception {
		portal = ShellTesting.portal();
		// Twelve rows get create times one apart, so row 12 is the newest. With a page of ten, the
		// first load shows 12 down to 3, and a second page adds 2 and 1.
		for (int k = 1; k <= 12; k++) {
			portal.store.add("feedback", AppTesting.row("vc_createtime", String.valueOf(1700000000000L + k), "vc_feedback", "反馈" + k));
		}
		opinion = ShellTesting.open(new Intent(app, Opinion.class));
		list = (ListView) opinion.findViewById(R.id.infolist);
	}

	@After
	public void stop() {
		portal.stop();
	}

	/**
	 * getCount includes header and footer views such as the load-more footer, so subtracting them
	 * leaves only data rows, which is 10 after the first page.
	 */
	private int rows() {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * row is zero-based over data rows, and adding the header count turns it into an adapter
	 * position. Passing a null convertView makes getView build a fresh item view to read.
	 */
	private String content(int row) {
		return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list)
				.findViewById(R.id.opinionlist_item_content)).getText().toString();
	}

	private void submit(String text) {
		((EditText) opinion.findViewById(R.id.et_opinion)).setText(text);
		opinion.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void feedbackIsListedPageByPageAndANewOneComesFirst() throws Exception {
		// Loading runs asynchronously, so the test waits until the first page of ten is bound.
		ShellTesting.await(() -> rows() == 10);
		assertEquals("　　反馈12", content(0));
		((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
		ShellTesting.await(() -> rows() == 12);
		assertEquals("　　反馈1", content(11));

		((EditText) opinion.findViewById(R.id.et_contact)).setText("13800000000");
		// The spaces around the text are trimmed: the list shows it without them, and the stored
		// row is found by the trimmed text with the contact attached. After the post the list
		// reloads to one page of ten with the new item first.
		submit("  磁湖路灯坏了 ");
		ShellTesting.await(() -> rows() == 10 && "　　磁湖路灯坏了".equals(content(0)));
		assertEquals("13800000000", portal.store.find("feedback", "vc_feedback", "磁湖路灯坏了").optString("contact"));
		// A successful post empties the input and resets the remaining-characters counter to the
		// full 140.
		assertEquals("", ((EditText) opinion.findViewById(R.id.et_opinion)).getText().toString());
		assertEquals("还可以输入140字", ((TextView) opinion.findViewById(R.id.tv_opinionsize)).getText().toString());
	}

	@Test
	public void anEmptyTextIsRefusedAndNoNetworkIsTold() throws Exception {
		ShellTesting.await(() -> rows() == 10);
		// Text made only of spaces counts as empty and is refused with a toast.
		submit("   ");
		assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());
		// With no active network, the next submit only shows bad_net. The loop then proves that no
		// request reached uploadfeed.do, and the store still holds the original twelve rows.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submit("路灯");
		ShellTesting.await(() -> app.getString(R.string.bad_net).equals(ShadowToast.getTextOfLatestToast()));
		for (String request : portal.requests) {
			assertTrue(request, !request.contains("uploadfeed.do"));
		}
		assertEquals(12, portal.store.rows("feedback").size());
	}
}
