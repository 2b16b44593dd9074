/*
 * Tests the mall column opened from a classify page: its tabs and first page, the filter popups, a
 * filter picked before the first page arrives, load-more paging, a reply that arrives after the
 * screen is destroyed, and the my-shop login, orders and logout flow. Each test builds
 * WrapFragmentActivity through startMall and waits with awaitList until the list has an adapter.
 * The helpers titles and pick then read the data rows and choose popup entries. Server replies
 * come from the portal inherited from ShopTestBase, and several tests change its routes or stored
 * rows before opening the mall.
 */
package com.eldero.android.base.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.infolist.ListsTesting;
import com.eldero.android.base.shop.ShopTestBase;
import com.eldero.android.base.shop.activity.ShopContent;
import com.eldero.android.base.shop.activity.ShopOrderList;
import com.eldero.android.base.user.activity.UserLogin;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class ShopListTest extends ShopTestBase {
	/**
	 * Kept so a test can drive the lifecycle itself, as the destroy test does with pause, stop and
	 * destroy.
	 */
	private ActivityController<WrapFragmentActivity> screen;
	private FragmentActivity activity;
	/**
	 * Null until awaitList's condition finds the view and assigns it.
	 */
	private ListView list;

	/** The mall column (互动栏目, hudongtype 102) opened from a classify page, before its list arrives. */
	private void startMall() {
		ClassifyEntity column = new ClassifyEntity();
		column.setResourceType("3");
		column.setHudongType("102");
		column.setResourceName("商城");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
				.putExtra("from", "classify").putExtra("classifyEntity", column);
		// setup() runs create, start and resume, so the first list request is already under way
		// when this returns, but the list view may not exist yet.
		screen = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup();
		activity = screen.get();
	}

	/** Waits until the mall's list has its first page. */
	private void awaitList() throws Exception {
		// The condition both assigns list and checks it, so list stays current each time it is
		// polled; a set adapter is taken as the sign that the first page arrived.
		await(() -> (list = (ListView) activity.findViewById(R.id.list)) != null && list.getAdapter() != null);
	}

	private void openMall() throws Exception {
		startMall();
		awaitList();
	}

	private List<String> titles() {
		// The list carries a header and a footer, so its adapter is a HeaderViewListAdapter;
		// unwrapping it makes index 0 the first data row and leaves the footer out.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convertView makes the adapter bind a fresh row each time, so the title is
			// read from current data and not from a recycled view.
			titles.add(text(rows.getView(i, null, list), R.id.title));
		}
		return titles;
	}

	/**
	 * label is the id of a filter label to click; row is the 0-based entry to pick in the popup
	 * that click opens.
	 */
	private void pick(int label, int row) {
		activity.findViewById(label).performClick();
		// The click has just shown the popup, so the latest popup window is the one this label
		// opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.listview)).performItemClick(null, row, row);
	}

	@Test
	public void mallHomeShowsItsTabsAndTheGroupBuyList() throws Exception {
		openMall();
		String screen = texts(activity.findViewById(R.id.indicator));
		// The whole indicator text is the failure message, so a failing run shows which tabs were
		// present.
		assertTrue(screen, screen.contains("团购") && screen.contains("我的商城"));
		assertEquals("[江南小馆双人套餐, 鲜果蛋糕, KTV欢唱三小时, 精洗轿车一次]", titles().toString());
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertEquals("¥88", text(row, R.id.price));
		assertEquals("江南小馆", text(row, R.id.qyname));
	}

	@Test
	public void filtersNarrowTheListAndARowOpensTheProduct() throws Exception {
		openMall();
		// Picking a filter sends a new request, so the wait holds until the reply has replaced the
		// list with the two matching rows.
		pick(R.id.classify2, 1);
		await(() -> titles().size() == 2);
		assertEquals("美食", text(activity.findViewById(android.R.id.content), R.id.classify2));
		assertEquals("[江南小馆双人套餐, 鲜果蛋糕]", titles().toString());
		// Only the first title is checked here: the ordering entry at index 3 is expected to put
		// 鲜果蛋糕 ahead of 江南小馆双人套餐.
		pick(R.id.order2, 3);
		await(() -> titles().get(0).equals("鲜果蛋糕"));
		pick(R.id.place2, 1);
		await(() -> titles().size() == 1);
		assertEquals("[江南小馆双人套餐]", titles().toString());

		// Position 1 is the first data row because the header sits at position 0; that row's tid
		// "11" is passed to ShopContent.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopContent.class.getName(), next.getComponent().getClassName());
		assertEquals("11", next.getStringExtra("tid"));
	}

	@Test
	public void aFilterPickedBeforeTheFirstPageArrivesReplacesThatPage() throws Exception {
		// Each latch holds back one kind of reply for up to 10 seconds: first holds the unfiltered
		// request (sid "0"), filtered holds any other sid.
		CountDownLatch first = new CountDownLatch(1), filtered = new CountDownLatch(1);
		portal.on("/gettuanlist", req -> {
			("0".equals(req.get("sid")) ? first : filtered).await(10, TimeUnit.SECONDS);
			// The reply's single row is named after the sid it was asked for, so the title shows
			// which request produced the page on screen.
			return new JSONObject().put("tuandata", new JSONArray().put(new JSONObject().put("tid", "1").put("name", "分类" + req.get("sid"))));
		});
		startMall();
		// The classify label must be visible before pick can open its popup, and at this point the
		// first page is still held back.
		await(() -> activity.findViewById(R.id.classify2).getVisibility() == View.VISIBLE);
		pick(R.id.classify2, 1);
		// The unfiltered reply is released only after the filter was picked, so it arrives late,
		// after the filtered request went out.
		first.countDown();
		awaitList();
		// The filtered reply comes last; the final list of exactly [分类1] shows the late unfiltered
		// page was replaced and not merged.
		filtered.countDown();
		await(() -> titles().contains("分类1"));
		assertEquals("[分类1]", titles().toString());
	}

	@Test
	public void anEmptyPageArrivingAfterTheMallClosedIsIgnored() throws Exception {
		openMall();
		((FrameLayout) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		// Clicking the first child of the footer (the last adapter position) asks for the next
		// page; the activity is then destroyed while that request is still open.
		screen.pause().stop().destroy();
		// Waiting until the server has seen the request with tuanmoreoffset=1 makes sure its reply
		// can only arrive after destruction.
		await(() -> portal.requests.stream().anyMatch(u -> u.contains("tuanmoreoffset=1")));
		// The test asserts nothing; it fails only if delivering that reply to the destroyed screen
		// throws.
		ListsTesting.settle();
	}

	@Test
	public void loadMoreAppendsTheNextPageUntilNoneIsLeft() throws Exception {
		// Eight extra rows on top of the four from the first test make 12, more than one page.
		for (int i = 0; i < 8; i++) {
			portal.store.add("shop_tuan", new JSONObject().put("tid", "9" + i).put("name", "团购" + i)
					.put("price", "10").put("classname", "生活服务").put("areaid", "4"));
		}
		openMall();
		// The first page holds 10 rows; with 12 stored, the next page holds the other 2.
		assertEquals(10, titles().size());
		View footer = ((FrameLayout) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		await(() -> titles().size() == 12);
		// Index 11 is the last row and holds 团购7, the last row added, so the second page is
		// appended after the first.
		assertEquals("团购7", titles().get(11));
		// With all 12 rows shown, a further click ends in a toast and leaves the count unchanged.
		footer.performClick();
		awaitToast("没有更多数据了");
		assertEquals(12, titles().size());
	}

	@Test
	public void myShopAsksForLoginThenOpensOrdersAndLogsOut() throws Exception {
		openMall();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		// Item 1 of the pager is the my-shop page; ordermanage there only shows the login toast
		// while no user is logged in.
		activity.findViewById(R.id.ordermanage).performClick();
		awaitToast("请先登录");
		activity.findViewById(R.id.login_btn).performClick();
		assertEquals(UserLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// After login() the activity is rebuilt from the same intent, so its my-shop page reads
		// the login state when it is created.
		login();
		activity = Robolectric.buildActivity(WrapFragmentActivity.class, activity.getIntent()).setup().get();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals(USER, text(activity.findViewById(android.R.id.content), R.id.loginname));
		activity.findViewById(R.id.ordermanage2).performClick();
		Intent orders = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopOrderList.class.getName(), orders.getComponent().getClassName());
		// ordertype and username are the extras ShopOrderList receives from this button.
		assertEquals("2", orders.getStringExtra("ordertype"));
		assertEquals(USER, orders.getStringExtra("username"));

		activity.findViewById(R.id.exit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button of the logout dialog was clicked above; idling the main looper runs
		// the posted logout work before the login button is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_btn).getVisibility());
		// Clearing toasts stops the wait below from matching the 请先登录 toast shown earlier in the
		// test.
		ShadowToast.reset();
		activity.findViewById(R.id.ordermanage).performClick();
		awaitToast("请先登录");
		// Logged out again, the button shows the toast and starts no activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
