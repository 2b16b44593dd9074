/*
 * Drives the bus column from the home menu through its three tabs (route lookup, station lookup
 * with suggestions, and transfer planning) and checks the lists and toasts that come back. Each
 * test starts with tab, which opens the column again and stores it in home, so that next(home,
 * ...) follows a screen started from the latest column. The other helpers (open, await, next,
 * text, row, awaitToast, offline, portal) are inherited from ServicesTesting.
 */
package com.eldero.android.base.gongjiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.gongjiao.activity.GongjiaoXianluList;
import com.eldero.android.base.gongjiao.activity.GongjiaoZhandianList;
import com.eldero.android.base.gongjiao.fragment.GongjiaoChange;
import com.eldero.android.base.shebaoInfo.ServicesTesting;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class GongjiaoTest extends ServicesTesting {
	/**
	 * Replaced by every tab call, so after a test switches tabs it points to the newest column,
	 * not the first.
	 */
	private WrapFragmentActivity home;

	/** The bus column from the home menu, turned to tab 0..2; the view of that tab's page. */
	private View tab(int position) throws Exception {
		// Each call opens a new column, so a test that moves to another tab leaves its earlier
		// page behind and must use the returned view.
		home = open("8", "实时公交", "线路说明####站点说明");
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(position);
		// A one-element array, because the lambda cannot assign a local variable; it carries the
		// found page out of the wait.
		View[] page = new View[1];
		await(() -> {
			// The pager's pages are child fragments of the fragment in main_fram. They are matched
			// by their "position" argument rather than by list order, because the list can hold
			// null slots.
			Fragment bus = home.getSupportFragmentManager().findFragmentById(R.id.main_fram);
			for (Fragment f : bus.getChildFragmentManager().getFragments()) {
				if (f != null && f.getArguments().getInt("position") == position && f.getView() != null) {
					page[0] = f.getView();
				}
			}
			// The check also needs f.getView() to be non-null, so the wait lasts until the page
			// has built its view, not only until its fragment exists.
			return page[0] != null;
		});
		return page[0];
	}

	/**
	 * Joins row(...) for every adapter item, and gives "" while the list has no adapter; the
	 * assertions show each row ending in "|".
	 */
	private static String lines(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.append(row(list.getAdapter(), i, list));
		}
		return out.toString();
	}

	@Test
	public void routeLookupListsTheStationsOfBothDirections() throws Exception {
		View page = tab(0);
		((EditText) page.findViewById(R.id.et_gongjiao)).setText("K12");
		page.findViewById(R.id.search).performClick();
		GongjiaoXianluList route = next(home, GongjiaoXianluList.class);
		// The title reads 12路 although K12 was typed, so it comes from the route's reply and not
		// from the text entered.
		assertEquals("12路", text(route.getWindow().getDecorView(), R.id.top_title_txt));
		ListView list = (ListView) route.findViewById(R.id.gongjiao_list);
		assertEquals("火车站|中心医院|人民广场|黄石港|", lines(list));
		// The second direction shows the same stations in reverse order in the same ListView.
		route.findViewById(R.id.direction2).performClick();
		assertEquals("开往火车站", text(route.getWindow().getDecorView(), R.id.direction2));
		assertEquals("黄石港|人民广场|中心医院|火车站|", lines(list));
	}

	@Test
	public void stationLookupSuggestsAsOneTypesAndListsItsRoutes() throws Exception {
		View page = tab(1);
		((EditText) page.findViewById(R.id.et_gongjiao)).setText("广场");
		ListView suggestions = (ListView) page.findViewById(R.id.gongjiaomohulist);
		// The suggestion list appears only after the typed text has been answered, so its
		// visibility marks the end of the wait.
		await(() -> suggestions.getVisibility() == View.VISIBLE);
		assertEquals("人民广场|", lines(suggestions));
		suggestions.performItemClick(null, 0, 0);
		GongjiaoZhandianList station = next(home, GongjiaoZhandianList.class);
		ListView routes = (ListView) station.findViewById(R.id.gongjiao_list);
		assertEquals("12路|8路|", lines(routes));
		// Position 1 is the second route, 8路, and the screen it opens lists that route's stations.
		routes.performItemClick(null, 1, 1);
		GongjiaoXianluList route = next(station, GongjiaoXianluList.class);
		assertEquals("人民广场|体育馆|磁湖|", lines((ListView) route.findViewById(R.id.gongjiao_list)));
	}

	@Test
	public void transferPlanChangesAtTheSharedStation() throws Exception {
		View page = tab(2);
		((EditText) page.findViewById(R.id.et_start)).setText("火车");
		ListView suggestions = (ListView) page.findViewById(R.id.gongjiaomohulist);
		await(() -> suggestions.getVisibility() == View.VISIBLE);
		// Picking the suggestion replaces the partial text 火车 with the full station name.
		suggestions.performItemClick(null, 0, 0);
		assertEquals("火车站", ((EditText) page.findViewById(R.id.et_start)).getText().toString());
		((EditText) page.findViewById(R.id.et_end)).setText("磁湖");
		page.findViewById(R.id.search).performClick();
		ListView plans = (ListView) page.findViewById(R.id.change_list);
		await(() -> plans.getAdapter() != null);
		// One plan of 4 stations: 2 on 12路 plus 2 on 8路, with the change made at 人民广场, the station
		// both routes share.
		assertEquals("方案1：共4站，换乘1次|乘坐12路，火车站 → 人民广场，2站|乘坐8路，人民广场 → 磁湖，2站|", lines(plans));
	}

	@Test
	public void emptyInputUnknownStationAndNoNetworkEndTheWait() throws Exception {
		// Each case must show its own toast before the next one starts, because awaitToast
		// compares against the latest toast.
		View page = tab(0);
		page.findViewById(R.id.search).performClick();
		awaitToast("请输入查询线路");
		page = tab(1);
		((EditText) page.findViewById(R.id.et_gongjiao)).setText("机场");
		page.findViewById(R.id.search).performClick();
		awaitToast("未查询到结果");
		page = tab(2);
		((EditText) page.findViewById(R.id.et_start)).setText("火车站");
		page.findViewById(R.id.search).performClick();
		awaitToast("请输入终点");
		((EditText) page.findViewById(R.id.et_end)).setText("机场");
		page.findViewById(R.id.search).performClick();
		awaitToast("未查询到结果");

		// Done last, because once the network is cut every later lookup in this test would fail.
		offline();
		page = tab(0);
		((EditText) page.findViewById(R.id.et_gongjiao)).setText("12");
		page.findViewById(R.id.search).performClick();
		GongjiaoXianluList route = next(home, GongjiaoXianluList.class);
		// The route screen still opens without a network, and its empty view shows instead of a
		// list.
		assertTrue(route.findViewById(R.id.gongjiao_empty).isShown());
	}
	@Test
	public void anUnreadableRouteReplyEndsTheWait() throws Exception {
		// Set before tab opens the column, so the route request gets an HTML page instead of data;
		// the screen must end its wait on the empty view.
		portal.on("/bus/route.do", req -> "<html>error</html>");
		View page = tab(0);
		((EditText) page.findViewById(R.id.et_gongjiao)).setText("12");
		page.findViewById(R.id.search).performClick();
		GongjiaoXianluList route = next(home, GongjiaoXianluList.class);
		assertTrue(route.findViewById(R.id.gongjiao_empty).isShown());
	}
}
