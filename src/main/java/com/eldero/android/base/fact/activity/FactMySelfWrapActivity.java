/*
 * Hosts FactMySelfInfoList in the main_fram container and passes the intent's "bundle" extra to it
 * as its arguments.
 */
package com.eldero.android.base.fact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.zhhs.R;

public class FactMySelfWrapActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidemenu_frame_center);
		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState != null) return;

		// 设置内容
		Bundle bundle = new Bundle();
		Intent intent = this.getIntent();
		if (intent != null) {
			// getBundleExtra returns null when the extra is missing, so the fragment can receive
			// null arguments.
			bundle = intent.getBundleExtra("bundle");
		}
		Fragment fragment = new FactMySelfInfoList();
		fragment.setArguments(bundle);
		this.getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fram, fragment).commit();



	}

}
