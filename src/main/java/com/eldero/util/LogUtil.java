/*
 * Three info-level log helpers, one tag each, that separate request addresses, data and special
 * cases.
 */
package com.eldero.util;

import android.util.Log;

public class LogUtil {
	/** 请求地址 */
	public static void iaddress(String msg) {
		// String.valueOf turns null into the text "null", because Log rejects a null message.
		Log.i("address", String.valueOf(msg));
	}

	/** 数据 */
	public static void idata(String msg) {
		Log.i("data", String.valueOf(msg));
	}

	/** 特殊情况 */
	public static void ispecial(String msg) {
		Log.i("special", String.valueOf(msg));
	}
}
