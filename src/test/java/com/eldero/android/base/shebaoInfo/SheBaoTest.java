/*
 * Tests the social-insurance lookup reached from a home-menu column of hudongtype 104, against the
 * services portal that ServicesTesting starts for each test. An ID-number search with a region
 * radio button leads to ShebaoResultActivity. Its web view shows basic information, and its
 * fragment pages list payments and medical spending read from the portal's store. The account
 * button leads instead to a login screen and its own result screen. Store rows are added before
 * the search so the screens read them. Private helpers drive the search form, find a page's list
 * once its fragment has a view, and format months counted back from now.
 */
package com.eldero.android.base.shebaoInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.shebaoInfo.activity.SheBaoSearchActivity;
import com.eldero.android.base.shebaoInfo.activity.SheBaoSearchResult;
import com.eldero.android.base.shebaoInfo.activity.SheBaojiaofeiFragment;
import com.eldero.android.base.shebaoInfo.activity.ShebaoResultActivity;
import com.eldero.android.base.shebaoInfo.activity.ShebaoYiBaoXiaofeiFragment;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class SheBaoTest extends ServicesTesting {
	/**
	 * Eighteen-digit ID number sent as cardno in the lookup request.
	 */
	private static final String SFZH = "420281198001011234";

	/** From the home menu: the ID number, a region, search. */
	private WrapFragmentActivity search(String sfzh, int region) {
		// Each call builds a new home activity, so one test can search several times with fresh
		// forms.
		WrapFragmentActivity home = open("104", "社保查询", "");
		((EditText) home.findViewById(R.id.sfzh)).setText(sfzh);
		((RadioButton) home.findViewById(region)).setChecked(true);
		home.findViewById(R.id.search).performClick();
		return home;
	}

	/** The list of the result screen's page of this class, once the page is there. */
	private static ListView list(ShebaoResultActivity result, Class<? extends Fragment> page) throws Exception {
		// A one-slot array because the lambda may only capture effectively final locals, yet must
		// hand back the list it finds.
		ListView[] list = new ListView[1];
		await(() -> {
			for (Fragment f : result.getSupportFragmentManager().getFragments()) {
				// getView stays null until the fragment has created its view, so the wait also
				// covers pages attached later; both pages use the shebao_jiaofei_list id.
				if (page.isInstance(f) && f.getView() != null) {
					list[0] = (ListView) f.getView().findViewById(R.id.shebao_jiaofei_list);
				}
			}
			return list[0] != null;
		});
		return list[0];
	}

	/** The user taps into the account field (Robolectric keeps the focus the activity reports apart). */
	private static void focus(SheBaoSearchActivity login) {
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.account));
	}

	/** Taps search once the double-tap guard (half a second) has passed. */
	private static void tapSearch(SheBaoSearchActivity login) throws InterruptedException {
		// 600 ms is just past the 500 ms guard; a shorter sleep would let the click be dropped as
		// a double tap.
		Thread.sleep(600);
		login.findViewById(R.id.search).performClick();
	}

	/**
	 * Calendar.add rolls the year, so back=1 in January gives December of the year before; back=0
	 * is the current month.
	 */
	private static String month(int back) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -back);
		return new SimpleDateFormat("yyyyMM").format(c.getTime());
	}

	@Test
	public void lookUpShowsTheBasicInformationOfTheRegionsPerson() throws Exception {
		ShebaoResultActivity result = next(search(SFZH, R.id.dq_dy), ShebaoResultActivity.class);
		String html = shadowOf((WebView) result.findViewById(R.id.shebaoinfo_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("姓名：张三") && html.contains("单位：大冶钢厂") && html.contains("参保类型：企业职工"));
		// The request carries an empty username and password, the ID as cardno and an empty
		// appname.
		assertTrue(portal.requests.contains("http://203.0.113.10/jmpconvert/interfaces/personalinfo.do?username=&password="
				+ "&taskoid=3492d38a3d19481acbdc7a37e36aedd2&cardno=" + SFZH + "&appname="));
	}

	@Test
	public void paymentsShowTheLatestMonthWithRecords() throws Exception {
		// Only the previous month has a payment row, so the current-month query comes back empty
		// and the screen must step back one month.
		portal.store.add("shebao_payment", new JSONObject().put("grbh", "P1001").put("jfsszq", month(1)).put("xz", "养老保险")
				.put("js", "3000").put("zhye", "5200").put("grjftc", "8%").put("jfbl", "20%").put("grjfje", "240").put("dwhrzh", "600"));
		ShebaoResultActivity result = next(search(SFZH, R.id.dq_dy), ShebaoResultActivity.class);
		ListView list = list(result, SheBaojiaofeiFragment.class);
		await(() -> adapter(list) != null);
		assertEquals(1, adapter(list).getCount());
		// Row texts alternate label and value, each followed by a bar, and end with the month of
		// the record.
		assertEquals("险种：|养老保险|缴费基数：|3000|账户余额：|5200|个人缴费比例：|8%|单位缴费比例：|20%|个人缴费金额：|240|"
				+ "单位缴费金额：|600|缴费所属期：|" + month(1) + "|", row(adapter(list), 0, list));
		// the empty current month was asked first, then the one before
		String base = "paymentinfo.do?username=&password=&taskoid=ba983c9b82184155a3bdf4b696c89d01&personalid=P1001&querydate=";
		// Compares the position of the first request for month(0) with the first for month(1);
		// get() throws if either month was never asked for.
		assertTrue(portal.requests.toString(), portal.requests.indexOf(portal.requests.stream().filter(u -> u.contains(base + month(0))).findFirst().get())
				< portal.requests.indexOf(portal.requests.stream().filter(u -> u.contains(base + month(1))).findFirst().get()));
	}

	@Test
	public void paymentsStopAfterAYearWithoutRecordsAndARefreshLooksBackAgain() throws Exception {
		ShebaoResultActivity result = next(search(SFZH, R.id.dq_dy), ShebaoResultActivity.class);
		ListView list = list(result, SheBaojiaofeiFragment.class);
		// The store has no payment rows here, so the backward search runs out and toasts.
		awaitToast("没有更多项了");
		// A row two months back, added after the first load, can only appear if the pull-down
		// refresh starts the backward search again.
		portal.store.add("shebao_payment", new JSONObject().put("grbh", "P1001").put("jfsszq", month(2)).put("xz", "养老保险"));
		pullDown(list);
		await(() -> adapter(list) != null && adapter(list).getCount() == 1);
	}

	@Test
	public void medicalSpendingComesTenAPageNewestFirst() throws Exception {
		// Twelve records, days 10 to 21; the amount is "1" followed by the day, so day 21 gives
		// 121.
		for (int day = 10; day <= 21; day++) {
			portal.store.add("shebao_yibao", new JSONObject().put("grbh", "P1001").put("jbrq", "2024-03-" + day).put("bgje", "1" + day)
					.put("fsd", "大冶市人民医院").put("bgqye", "900").put("bghje", "800").put("zhye", "800"));
		}
		ShebaoResultActivity result = next(search(SFZH, R.id.dq_dy), ShebaoResultActivity.class);
		// face_radio03 switches the result screen to the medical spending page.
		result.findViewById(R.id.face_radio03).performClick();
		ListView list = list(result, ShebaoYiBaoXiaofeiFragment.class);
		await(() -> adapter(list) != null);
		ListAdapter rows = adapter(list);
		// Only ten of the twelve arrive on the first page, and row 0 is the newest, day 21 with
		// amount 121.
		assertEquals(10, rows.getCount());
		assertTrue(row(rows, 0, list), row(rows, 0, list).contains("消费金额：|121|") && row(rows, 0, list).contains("消费时间：|2024-03-21|"));
	}

	@Test
	public void accountQueryShowsTheMonthsContributions() throws Exception {
		WrapFragmentActivity home = open("104", "社保查询", "");
		home.findViewById(R.id.shebao_account).performClick();
		SheBaoSearchActivity login = next(home, SheBaoSearchActivity.class);
		focus(login);
		((EditText) login.findViewById(R.id.account)).setText("sb001");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		tapSearch(login);
		SheBaoSearchResult result = next(login, SheBaoSearchResult.class);
		assertEquals("李四", text(result.getWindow().getDecorView(), R.id.name));
		assertEquals("获取来源:黄石社保局", text(result.getWindow().getDecorView(), R.id.source));
		assertEquals("12月份缴纳350元", text(result.getWindow().getDecorView(), R.id.yl));
	}

	@Test
	public void emptyFieldsWrongRegionOrPasswordAndNoNetworkAreRefused() throws Exception {
		// An empty ID number is refused with a toast before any lookup.
		search("", R.id.dq_dy);
		awaitToast("请输入身份证号");
		// The same ID in the dq_hs region finds no person.
		search(SFZH, R.id.dq_hs);
		awaitToast("未能查询到相关信息");

		WrapFragmentActivity home = open("104", "社保查询", "");
		home.findViewById(R.id.shebao_account).performClick();
		SheBaoSearchActivity login = next(home, SheBaoSearchActivity.class);
		focus(login);
		((EditText) login.findViewById(R.id.account)).setText("sb001");
		// With the password still empty the form refuses to search.
		tapSearch(login);
		awaitToast("您还有项目未填写，请完成填写");
		((EditText) login.findViewById(R.id.password)).setText("654321");
		// A wrong password reaches the portal and gets the no-data toast.
		tapSearch(login);
		awaitToast("未能查询到相关数据");

		offline();
		search(SFZH, R.id.dq_dy);
		awaitToast("网络超时");
	}
}
