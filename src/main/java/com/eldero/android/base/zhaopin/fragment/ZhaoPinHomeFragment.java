/*
 * Shows the home screen as a fragment inside a SlideMenuActivity, with a three-page ViewPager fed
 * by ZhaopinhomePagerAdapter, three radio tabs and a top bar. onCreateView inflates the layout
 * under a themed context and keeps the root. onActivityCreated then looks up views in that root
 * and wires them, so it depends on onCreateView having run. Tabs and pager stay in sync both ways:
 * the selected tab gets the blindslope drawable and the other two get the turn_right_side_s
 * drawable. The top bar's back and setting buttons open the host's menus, and its submit button
 * starts ZhaoPin_Search_Home.
 */
package com.eldero.android.base.zhaopin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.zhaopin.activity.ZhaoPin_Search_Home;
import com.eldero.android.base.zhaopin.adapter.ZhaopinhomePagerAdapter;

public class ZhaoPinHomeFragment extends Fragment implements View.OnClickListener {

	private View root;
	private ViewPager viewPager;
	private RadioButton face_radio01;
	private RadioButton face_radio02;
	private RadioButton face_radio03;
	private ZhaopinhomePagerAdapter adapter;
	protected TextView top_text;
	private Button back;
	private Button top_setting_btn;
	private Button top_search_btn;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Wrapping the activity in the StyledIndicators theme makes views inflated through
		// localInflater resolve attributes from that style, not only from the activity theme.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				com.eldero.android.zhhs.R.style.StyledIndicators);

		// clone the inflater using the ContextThemeWrapper
		LayoutInflater localInflater = inflater
				.cloneInContext(contextThemeWrapper);
		// Inflated with no parent, so the XML root's layout parameters are not applied against the
		// container.
		root = localInflater.inflate(com.eldero.android.zhhs.R.layout.zhaopin_home, null);
		return root;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lookup comes first and wiring second, because initView uses the viewPager and radio
		// fields filled here.
		findViewById();
		initView();

	}

	/**
	 * Besides finding views, this attaches the top-bar click listeners; the radio listeners are
	 * attached later, in initView.
	 */
	public void findViewById() {
		back = (Button) root.findViewById(com.eldero.android.zhhs.R.id.top_back_btn);
		top_setting_btn = (Button) root.findViewById(com.eldero.android.zhhs.R.id.top_setting_btn);
		top_search_btn = (Button) root.findViewById(com.eldero.android.zhhs.R.id.top_submit_btn);
		top_text = (TextView) root.findViewById(com.eldero.android.zhhs.R.id.top_title_txt);
		back.setOnClickListener(this);
		top_setting_btn.setOnClickListener(this);
		top_search_btn.setOnClickListener(this);
		viewPager = (ViewPager) root.findViewById(com.eldero.android.zhhs.R.id.opinion_viewpager);
		face_radio01 = (RadioButton) root.findViewById(com.eldero.android.zhhs.R.id.face_radio01);
		face_radio02 = (RadioButton) root.findViewById(com.eldero.android.zhhs.R.id.face_radio02);
		face_radio03 = (RadioButton) root.findViewById(com.eldero.android.zhhs.R.id.face_radio03);

	}

	public void initView() {
		// The child fragment manager makes the pages nested fragments owned by this fragment
		// rather than by the activity.
		adapter = new ZhaopinhomePagerAdapter((getChildFragmentManager()));
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		face_radio01.setOnClickListener(this);
		face_radio02.setOnClickListener(this);
		face_radio03.setOnClickListener(this);

	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// Positions run from 0 to 2, matching the adapter's count of 3.
			switch (arg0) {
			case 0:
				face_radio01.setChecked(true);
				face_radio01
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				face_radio02
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				face_radio03
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				break;
			case 1:
				face_radio02.setChecked(true);
				face_radio02
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				face_radio01
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				face_radio03
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				break;
			case 2:
				face_radio03.setChecked(true);
				face_radio03
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				face_radio01
						.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				face_radio02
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
		case com.eldero.android.zhhs.R.id.top_back_btn:
			// Assumes the host activity is a SlideMenuActivity; in any other host this cast throws
			// ClassCastException.
			SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
			homeActivity.showMenu();
			break;
		case com.eldero.android.zhhs.R.id.top_setting_btn:
			SlideMenuActivity homeActivity2 = (SlideMenuActivity) getActivity();
			homeActivity2.showSecondaryMenu();
			break;
		case com.eldero.android.zhhs.R.id.face_radio01:
			// A real page change also fires onPageSelected, which checks this radio and repeats
			// these backgrounds.
			viewPager.setCurrentItem(0);
			face_radio01
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
			face_radio02
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
			face_radio03
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
			break;

		case com.eldero.android.zhhs.R.id.face_radio02:
			viewPager.setCurrentItem(1);
			face_radio02
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
			face_radio01
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
			face_radio03
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
			break;
		case com.eldero.android.zhhs.R.id.face_radio03:
			viewPager.setCurrentItem(2);
			face_radio03
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
			face_radio02
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
			face_radio01
					.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
			break;
		case com.eldero.android.zhhs.R.id.top_submit_btn:
			// Opens the two-page search screen as a separate activity on top of the host.
			Intent i = new Intent(getActivity(), ZhaoPin_Search_Home.class);
			getActivity().startActivity(i);
			break;
		}
	}
}
