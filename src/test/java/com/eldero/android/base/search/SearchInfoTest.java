/*
 * Tests the keyword search screen, opened in WrapFragmentActivity with type 8, against a local
 * portal server seeded with thirteen info entries. Before each test it builds the JSON list,
 * starts the server, builds the activity and lays out its window. After each test it stops the
 * server. One test searches, loads a second page through the list's last row and opens a result.
 * The other checks that a blank keyword sends no request, and that no match and a stopped server
 * both show the no-data layout.
 */
package com.eldero.android.base.search;

import static com.eldero.android.base.user.UserTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

/** Keyword search (searchinfolist.do): a page, the next page, opening a result; an empty keyword, no match, no network. */
@RunWith(RobolectricTestRunner.class)
public class SearchInfoTest {
	private PortalServer portal;
	private WrapFragmentActivity wrap;
	private ListView list;

	@Before
	public void start() throws Exception {
		// The one entry whose title lacks the searched words, so only twelve of the thirteen can
		// match.
		StringBuilder infos = new StringBuilder("{'titleid':'w1','resourceid':'r2','titletext':'武汉天气','time':'1500000000100'}");
		// Entry k gets time 1500000000000+k, so h12 is newest and h1 oldest; with results newest
		// first, row 0 reads 新闻12 and row 11 reads 新闻1.
		for (int k = 1; k <= 12; k++) {
			infos.append(String.format(",{'titleid':'h%d','resourceid':'r1','titletext':'黄石 新闻%d','infotype':'1','time':'%d'}",
					k, k, 1500000000000L + k));
		}
		portal = portal("{'info':[" + infos + "]}");
		// as the settings' "检索" row opens it
		Bundle bundle = new Bundle();
		bundle.putInt("backType", 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
				.putExtra("type", 8).putExtra("bundle", bundle);
		wrap = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
		// Gives the window a 480x800 size so the list and its row views are laid out.
		wrap.getWindow().getDecorView().layout(0, 0, 480, 800);
		list = (ListView) wrap.findViewById(R.id.list);
	}

	@After
	public void stop() {
		portal.stop();
	}

	private void search(String keyword) {
		type(wrap, R.id.search_keyword_edittext, keyword);
		click(wrap, R.id.search_txt);
	}

	private String title(int row) {
		// Adds the header count because adapter positions include any header rows before the
		// results.
		return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list)
				.findViewById(R.id.infolist_item_title)).getText().toString();
	}

	@Test
	public void searchPagesAndOpensAResult() throws Exception {
		search("黄石 新闻");
		// The first page holds ten results, so the twelve matches need a second request.
		await(() -> rows(list).size() == 10);
		assertEquals("黄石 新闻12", title(0));
		((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
		// After the click on the first child of the list's last adapter row, the second page adds
		// the last two matches: 10 + 2 = 12.
		await(() -> rows(list).size() == 12);
		assertEquals("黄石 新闻1", title(11));
		tap(list, 11);
		ShadowActivity.IntentForResult started = shadowOf(wrap).getNextStartedActivityForResult();
		// A result opens for a result with type 5, and the tapped entry is serialized in the
		// bundle; row 11 is entry h1.
		assertEquals(5, started.intent.getIntExtra("type", 0));
		InfoListEntity entity = (InfoListEntity) started.intent.getBundleExtra("bundle").getSerializable("listEntity");
		assertEquals("h1", entity.getInfoId());
	}

	@Test
	public void anEmptyKeywordNoMatchOrNoNetworkShowNothing() throws Exception {
		search("  ");
		awaitToast("请输关入键字");
		settle();
		// A keyword of spaces only is refused before any request reaches the portal.
		assertTrue(portal.requests.isEmpty());
		search("十堰");
		awaitToast("未能检索到任何信息");
		assertEquals(View.VISIBLE, wrap.findViewById(R.id.nodata_layout).getVisibility());
		assertEquals(View.GONE, wrap.findViewById(R.id.proRelLayout).getVisibility());
		// With the server stopped, the next search fails on the network and leaves the list empty.
		portal.stop();
		search("黄石");
		awaitToast(wrap.getString(R.string.bad_net));
		assertEquals(View.VISIBLE, wrap.findViewById(R.id.nodata_layout).getVisibility());
		assertEquals(0, rows(list).size());
	}
}
