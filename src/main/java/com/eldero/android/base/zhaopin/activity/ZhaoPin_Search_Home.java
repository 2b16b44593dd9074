/*
 * Hosts a two-page search screen made of a ViewPager filled by ZhaopinSearchPagerAdapter, two
 * radio buttons acting as tabs, and a back button that closes the activity. onCreate looks up the
 * views first and then wires them, because the wiring reads the fields the lookup fills. The tabs
 * and the pager stay in sync both ways: tapping a radio moves the pager, and swiping the pager
 * checks the matching radio. On either path the chosen tab gets the blindslope drawable and the
 * other tab the turn_right_side_s drawable.
 */
package com.eldero.android.base.zhaopin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.eldero.android.base.zhaopin.adapter.ZhaopinSearchPagerAdapter;

public class ZhaoPin_Search_Home extends FragmentActivity implements View.OnClickListener {
	private Button back;
	private TextView top_txt;
	private ViewPager viewPager;
	private RadioButton face_radio01;
	private RadioButton face_radio02;
	private ZhaopinSearchPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.eldero.android.zhhs.R.layout.zhaopin_search_home);
		// Must run before initView, which dereferences the view fields; reversing the order would
		// throw a NullPointerException.
		findViewById();
		initView();
	}

	/**
	 * Overloads rather than overrides Activity.findViewById(int); it takes no id and only fills
	 * the fields.
	 */
	private void findViewById() {
		back = (Button) findViewById(com.eldero.android.zhhs.R.id.top_back_btn);
		top_txt = (TextView) findViewById(com.eldero.android.zhhs.R.id.top_title_txt);
		top_txt.setText("搜索");
		viewPager = (ViewPager) findViewById(com.eldero.android.zhhs.R.id.opinion_viewpager);
		face_radio01 = (RadioButton) findViewById(com.eldero.android.zhhs.R.id.face_radio01);
		face_radio02 = (RadioButton) findViewById(com.eldero.android.zhhs.R.id.face_radio02);

	}

	private void initView() {
		adapter = new ZhaopinSearchPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		face_radio01.setOnClickListener(this);
		face_radio02.setOnClickListener(this);

	}

	/**
	 * Built as a field initializer, so it already exists when initView registers it during
	 * onCreate.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// Positions come from ZhaopinSearchPagerAdapter, whose count is 2, so only 0 and 1
			// reach this switch.
			switch (arg0) {
			case 0:
				face_radio01.setChecked(true);
				face_radio01
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				face_radio02
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);

				break;
			case 1:
				face_radio02.setChecked(true);
				face_radio02
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				face_radio01
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				break;
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.eldero.android.zhhs.R.id.face_radio01:
			// When the page actually changes, ViewPager also calls onPageSelected, which checks
			// this radio and sets the same backgrounds again.
			viewPager.setCurrentItem(0);
			face_radio01
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
			face_radio02
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
			break;

		case com.eldero.android.zhhs.R.id.face_radio02:
			viewPager.setCurrentItem(1);
			face_radio02
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
			face_radio01
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
			break;
		}
	}
}
