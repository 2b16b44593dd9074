/*
 * Activity that opens a link inside the app: it copies the "url" and "title" extras into a
 * ContentwebView fragment and places that fragment in R.id.main_fram.
 */
package com.eldero.android.base.content.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.zhhs.R;

/**
 * 在应用内打开链接（原文、链接类信息），页面由ContentwebView显示
 */
public class ContentLinkWebView extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidemenu_frame_center);
		// After a restore, the fragment manager has already brought the fragment back, so adding
		// it again would stack a duplicate.
		if (savedInstanceState != null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", getIntent().getStringExtra("url"));
		// ContentFragment passes only "url", so for that caller the title argument is null.
		bundle.putString("title", getIntent().getStringExtra("title"));
		Fragment fragment = new ContentwebView();
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
	}
}
