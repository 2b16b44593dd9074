/*
 * Tests the order list ShopOrderList, opened with an ordertype and a username, against the mall
 * portal whose shop_order table the tests read back through row(). Type 1 lists unpaid orders with
 * a pay button, type 3 is titled as paid orders, and type 2 is a third state with one order here.
 * A pay tap goes through MyAlipay, whose setPaid flag decides success or failure. Other tests open
 * the detail page, delete by long press and confirm, and submit a new order through ShopService,
 * whose Handler reply carries the result and order number. openOrders replaces page and list on
 * each call.
 */
package com.eldero.android.base.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alipay.android.msp.demo.MyAlipay;
import com.eldero.android.base.shop.ShopTestBase;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderListTest extends ShopTestBase {
	private ShopOrderList page;
	private ListView list;

	/** The order list as the my-shop entries open it. */
	private void openOrders(String type, String user) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrderList.class)
				.putExtra("ordertype", type).putExtra("username", user);
		page = Robolectric.buildActivity(ShopOrderList.class, intent).setup().get();
		list = (ListView) page.findViewById(R.id.list);
	}

	private String rows() {
		StringBuilder out = new StringBuilder();
		// The adapter is checked for null on every pass, so an emptied list yields an empty string
		// instead of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// One line per row, its texts joined by bars.
			out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return out.toString();
	}

	@Test
	public void eachOrderStateListsItsOrders() throws Exception {
		openOrders("3", USER);
		await(() -> list.getAdapter() != null);
		assertEquals("已付款订单", text(page.getWindow().getDecorView(), R.id.top_text));
		// Two paid orders, the newer one first.
		assertEquals("内外精洗|金额|25.00|数量|1|下单时间|2024-05-06 12:00:00|消费密码|58213467|\n"
				+ "内外精洗|金额|25.00|数量|1|下单时间|2024-04-21 12:00:00|消费密码|11112222|\n", rows());
		openOrders("2", USER);
		await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		openOrders("1", USER);
		await(() -> list.getAdapter() != null);
		assertEquals("两荤两素一汤|总价|176.00|数量|2|付款|\n", rows());
		// A user with no orders gets a toast instead of a list.
		openOrders("1", "13700000000");
		awaitToast("没有未付款订单");
	}

	@Test
	public void anUnpaidOrderIsPaidFromTheList() throws Exception {
		openOrders("1", USER);
		await(() -> list.getAdapter() != null);
		list.getAdapter().getView(0, null, list).findViewById(R.id.pay).performClick();
		// stopPortal resets MyAlipay to unpaid, so the first attempt fails and the order keeps pay
		// 0.
		awaitToast("订单支付失败");
		assertEquals("0", row("shop_order", "oid", "2001").getString("pay"));

		MyAlipay.setPaid(true);
		// A fresh row view is taken for the second tap; a paid result sets pay to 1 and closes the
		// list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.pay).performClick();
		awaitToast("支付成功");
		assertEquals("1", row("shop_order", "oid", "2001").getString("pay"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void aRowOpensTheOrderDetail() throws Exception {
		openOrders("2", USER);
		await(() -> list.getAdapter() != null);
		// Position 0 opens the only order of this state, number 2002.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(page).getNextStartedActivity();
		ShopOrderContent detail = Robolectric.buildActivity(ShopOrderContent.class, next).setup().get();
		await(() -> text(detail.getWindow().getDecorView(), R.id.orderid).length() > 0);
		String screen = texts(detail.getWindow().getDecorView());
		assertTrue(screen, screen.contains("精洗轿车一次|内外精洗|订单号|2002|下单时间|2024-05-06 12:00:00|手机号|" + USER
				+ "|数量|1|总金额|25.00|消费密码|58213467|有效期|2024-10-01|消费状态|未使用|"));
	}

	@Test
	public void aLongPressDeletesTheOrderAndTheLastOneEmptiesTheList() throws Exception {
		openOrders("3", USER);
		await(() -> list.getAdapter() != null);
		// Position 1 is the older paid order, 2003.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("删除订单成功");
		assertNull(row("shop_order", "oid", "2003"));
		// The list reloads after the delete, falling from two rows to one.
		await(() -> list.getAdapter().getCount() == 1);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("没有已付款订单");
		// Deleting the last order clears the adapter rather than leaving an empty one.
		assertNull(list.getAdapter());
	}

	@Test
	public void submittingAnOrderWithAnAddressMakesAnUnpaidOrder() throws Exception {
		final Bundle[] reply = new Bundle[1];
		// The handler copies the reply's data into the array so the waiting lambda can see it.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				reply[0] = msg.getData();
			}
		};
		// The page is opened here to give ShopService a context; the list is opened again after
		// the order exists.
		openOrders("1", USER);
		// Product 14, quantity 2, 50.0 in total, for the logged-in user with a full delivery
		// address.
		new ShopService(page).gettijiaoorder(handler, "14", 2, 50.0f, USER, 1, "张三", "13800000000", "黄石港区湖滨大道1号",
				"435000", "2024-06-01 08:00:00", "个人");
		await(() -> reply[0] != null);
		assertEquals("success", reply[0].getString("result"));
		// The order number in the reply keys the new row, which stores the address as place.
		assertEquals("黄石港区湖滨大道1号", row("shop_order", "oid", reply[0].getString("ordernumber")).getString("place"));
		openOrders("1", USER);
		await(() -> list.getAdapter() != null);
		assertTrue(rows(), rows().contains("内外精洗|总价|50.00|数量|2|"));
	}
}
