/*
 * Stores each activity in a static field when it is created and again when it is resumed, so the
 * field names the most recently shown one.
 */
package com.eldero.android.base.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Activity 基类：记下当前界面
 */
public class BaseActivity extends Activity {
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		context = this;
	}
}
