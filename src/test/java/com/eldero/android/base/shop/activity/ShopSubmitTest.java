/*
 * Tests the order form ShopSubmit, opened when a logged-in user taps buy on a product page loaded
 * through ShopContentTest.openProduct. submit taps next and waits for a dialog newer than the last
 * one. The order just written is then read as the last row of the portal's shop_order table. Tests
 * cover an sms product that can be bought only once, and a MyAlipay product whose order stays
 * unpaid unless setPaid(true). They also cover refusals for no stock and for a quantity above the
 * stock.
 */
package com.eldero.android.base.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alipay.android.msp.demo.MyAlipay;
import com.eldero.android.base.shop.ShopTestBase;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class ShopSubmitTest extends ShopTestBase {
	private ShopSubmit form;

	/** A logged-in user taps buy on the product page. */
	private void openForm(String tid) throws Exception {
		login();
		ShopContent page = ShopContentTest.openProduct(tid);
		page.findViewById(R.id.btn_pay).performClick();
		form = Robolectric.buildActivity(ShopSubmit.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	private AlertDialog submit() throws Exception {
		// Keeping the previous dialog lets the wait tell a new one from one left by an earlier
		// step.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		form.findViewById(R.id.next).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private JSONObject lastOrder() {
		// Reads the newest order as the last row of the table.
		return portal.store.rows("shop_order").get(portal.store.rows("shop_order").size() - 1);
	}

	@Test
	public void smsProductIsOrderedOnceAsOneItem() throws Exception {
		openForm("13");
		assertEquals("99元", text(form.getWindow().getDecorView(), R.id.price));
		assertEquals(USER, text(form.getWindow().getDecorView(), R.id.et_phones));
		// For the sms product, the add button leaves the count at 1.
		form.findViewById(R.id.add).performClick();
		assertEquals("1", text(form.getWindow().getDecorView(), R.id.numbers));
		AlertDialog dialog = submit();
		JSONObject order = lastOrder();
		assertEquals("订单号为\n" + order.getString("oid"), message(dialog));
		assertEquals("13|" + USER + "|1|99.00", order.getString("tid") + "|" + order.getString("uid") + "|"
				+ order.getString("num") + "|" + order.getString("allprice"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the dialog button before finishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());

		// A second purchase of the same sms product is refused with a toast.
		openForm("13");
		form.findViewById(R.id.next).performClick();
		awaitToast("您已购买过该商品，不能重复购买");
	}

	@Test
	public void alipayOrderStaysUnpaidUnlessThePaymentSucceeds() throws Exception {
		openForm("11");
		// Eleven taps raise the count from 1 to 12; at 88 each, 12 × 88 = 1056.00.
		for (int i = 0; i < 11; i++) {
			form.findViewById(R.id.add).performClick();
		}
		assertEquals("1056.00元", text(form.getWindow().getDecorView(), R.id.allprice));
		AlertDialog dialog = submit();
		JSONObject order = lastOrder();
		assertTrue(message(dialog), message(dialog).contains(order.getString("oid") + "\n是否立即支付？"));
		assertEquals("12|1056.00|0", order.getString("num") + "|" + order.getString("allprice") + "|" + order.getString("pay"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("订单支付失败");
		assertEquals("0", order.getString("pay"));

		MyAlipay.setPaid(true);
		openForm("11");
		// With payment set to succeed, the fresh order's pay flag becomes 1.
		submit().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("支付成功");
		assertEquals("1", lastOrder().getString("pay"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void soldOutOrTooManyItemsAreRefused() throws Exception {
		// Product 12 is refused as out of stock.
		openForm("12");
		form.findViewById(R.id.next).performClick();
		awaitToast("商品库存不足");

		// Product 11's stock is cut to 1, so one add, making the count 2, exceeds it.
		portal.store.find("shop_tuan", "tid", "11").put("stock", 1);
		openForm("11");
		form.findViewById(R.id.add).performClick();
		int orders = portal.store.rows("shop_order").size();
		form.findViewById(R.id.next).performClick();
		awaitToast("订单提交失败，请稍后再试");
		// The failed submit adds no order row.
		assertEquals(orders, portal.store.rows("shop_order").size());
	}
}
