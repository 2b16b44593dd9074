/*
 * Drives the water-bill query screen through the inherited ServicesTesting helpers: query opens
 * the menu entry, fills the user id and name fields and presses search, and each test then checks
 * either the result screen that follows or the toast that refuses the input. The success test also
 * reads the "waterinfo" shared preferences and reopens the screen to see the name filled in. That
 * second open therefore relies on the first query having finished and stored its values.
 */
package com.eldero.android.base.waterquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.shebaoInfo.ServicesTesting;
import com.eldero.android.base.waterquery.activtity.WaterQueryResultActivity;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class WaterQueryTest extends ServicesTesting {

	/**
	 * Returns the home activity rather than the result, so callers can either pass it to next for
	 * the follow-up screen or just wait for a toast. The click comes last, so both fields are
	 * already set when search runs.
	 */
	private static WrapFragmentActivity query(String userid, String username) {
		WrapFragmentActivity home = open("105", "水费查询", "");
		((EditText) home.findViewById(R.id.userid)).setText(userid);
		((EditText) home.findViewById(R.id.username)).setText(username);
		home.findViewById(R.id.search).performClick();
		return home;
	}

	@Test
	public void queryShowsTheAccountAndItsPaymentsAndRemembersTheUser() throws Exception {
		WaterQueryResultActivity result = next(query("W1001", "王五"), WaterQueryResultActivity.class);
		View screen = result.getWindow().getDecorView();
		assertEquals("王五", text(screen, R.id.tv_username));
		assertEquals("下陆营业所", text(screen, R.id.tv_yingyesuo));
		ListView pays = (ListView) result.findViewById(R.id.mylistview);
		// Two payment rows come back for this account, and row 0 must carry the newest payment's
		// date and amount, so the assertion also pins the list's order.
		assertEquals(2, pays.getAdapter().getCount());
		String newest = row(pays.getAdapter(), 0, pays);
		assertTrue(newest, newest.contains("缴费时间：|2024-06-10|") && newest.contains("实收金额：|30|"));
		SharedPreferences sp = result.getSharedPreferences("waterinfo", Context.MODE_PRIVATE);
		assertEquals("W1001", sp.getString("sp_param_userid", ""));
		// the next visit starts filled in
		assertEquals("王五", text(open("105", "水费查询", "").getWindow().getDecorView(), R.id.username));
	}

	@Test
	public void emptyFieldsUnknownCustomerAndNoNetworkAreRefused() throws Exception {
		// A single space must count as no user id, so the screen has to reject blank input and not
		// only an empty string.
		query(" ", "王五");
		awaitToast("请输入有效的用户编号");
		query("W1001", "");
		awaitToast("请输入有效的用户名称");
		// A known id paired with a name that does not match it yields the no-data toast rather
		// than a validation toast.
		query("W1001", "赵六");
		awaitToast("对不起，没有查询到相关水费信息。");
		// offline comes after the server-side checks, so the last query differs from the success
		// case only by the missing network.
		offline();
		query("W1001", "王五");
		awaitToast("网络不给力，请检查网络设置");
	}
}
