// Stand-in for the Alipay payment SDK (billing, not rebuilt here). It always answers unpaid, unless a test's own
// call to setPaid(true) made it answer paid; it never pays by itself.
package com.alipay.android.msp.demo;

import java.util.HashMap;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MyAlipay {
	private static boolean paid;
	private final Handler handler;

	public MyAlipay(Activity activity, Handler handler) {
		this.handler = handler;
	}

	/** For a test's own call only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Answers the handler with what=456, the payment result text and the order's number. */
	public void toAlipay(HashMap<String, String> order) {
		Message msg = handler.obtainMessage(456, paid ? "支付成功" : "支付失败");
		msg.getData().putString("orderid", order.get("bianhao"));
		handler.sendMessage(msg);
	}
}
