/*
 * Keeps one lazily created instance holding the last Toast, and cancels that toast before showing
 * a new short one.
 */
package com.eldero.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只用一个 Toast，新提示替换旧提示
 */
public class MyToast {
	private static MyToast instance;
	private Toast toast;

	public static MyToast getInstance() {
		if (instance == null) {
			instance = new MyToast();
		}
		return instance;
	}

	public void showToast(String text, Context context) {
		if (toast != null) {
			toast.cancel();
		}
		// The application context keeps the stored toast from referencing the calling activity.
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
