/*
 * Static UI helpers: hiding the soft keyboard, a global double-click guard, and starting an Intent
 * that may have no handler.
 */
package com.eldero.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class OtherUtil {
	/**
	 * Shared by every caller, so a click anywhere in the app within 500 ms of an accepted click
	 * elsewhere also counts as a double click.
	 */
	private static long lastClickTime;

	/** 关闭软键盘 */
	public static void closeSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 防止连续点击：0.5秒内的第二次点击返回 true */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// Only accepted clicks update lastClickTime. For example, clicks at 0, 300 and 600 ms
		// return false, true and false, since 600 - 0 is not below 500.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 打开链接或视频：没有应用能打开时什么也不做 */
	public static void startActivityIfHandled(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
