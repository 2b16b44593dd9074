/*
 * Hosts three fragment pages in a ViewPager under a title bar with a back button, and keeps three
 * radio buttons in step with the pages. Swiping fires onPageSelected, which checks the matching
 * button; tapping a button runs onClick, which moves the pager. Both paths give the current button
 * one drawable and the other two a second one. The layout and view ids come from the app's R
 * class, while both drawables come from the R class imported at the top.
 */
package com.eldero.android.base.shebaoInfo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.eldero.android.base.shebaoInfo.adapter.ShebaoPagerAdapter;

/**
 * 社保结果页
 */
public class ShebaoResultActivity extends FragmentActivity implements View.OnClickListener{

	private Button back;
	private TextView top_txt;
	private ViewPager viewPager;
	private ShebaoPagerAdapter adapter;
	private RadioButton face_radio01,face_radio02,face_radio03;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.eldero.android.zhhs.R.layout.shebaohome);
		// findViewById() has to run before initView(), which sets the adapter and listeners on the
		// views it fills in.
		findViewById();
		initView();
	}
	
	/**
	 * A private overload with no arguments: the calls inside it pass an int, so they resolve to
	 * Activity.findViewById(int) and not back to this method.
	 */
	private void findViewById() {
		back = (Button) findViewById(com.eldero.android.zhhs.R.id.top_back_btn);
		top_txt = (TextView) findViewById(com.eldero.android.zhhs.R.id.top_title_txt);
		top_txt.setText("社保查询");
		viewPager = (ViewPager) findViewById(com.eldero.android.zhhs.R.id.opinion_viewpager);
		face_radio01 = (RadioButton) findViewById(com.eldero.android.zhhs.R.id.face_radio01);
		face_radio02 = (RadioButton) findViewById(com.eldero.android.zhhs.R.id.face_radio02);
		face_radio03 = (RadioButton) findViewById(com.eldero.android.zhhs.R.id.face_radio03);
	}

    private void initView() {
        adapter = new ShebaoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Registered here, before any swipe, so every page change updates the buttons.
        viewPager.setOnPageChangeListener(onPageChangeListener);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three buttons share this activity's onClick, which tells them apart by view id.
        face_radio01.setOnClickListener(this);
        face_radio02.setOnClickListener(this);
        face_radio03.setOnClickListener(this);
    
    }
    
    /**
     * A field initializer, so the listener already exists when onCreate reaches initView and
     * registers it.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// Only positions 0 to 2 are handled; any other index leaves the buttons as they are.
			switch (position) {
			case 0:
				face_radio01.setChecked(true);
				face_radio01.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				face_radio02.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				face_radio03.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				break;
			case 1:
				face_radio02.setChecked(true);
				face_radio02.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				face_radio01.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				face_radio03.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				break;
			case 2:
				face_radio03.setChecked(true);
				face_radio03.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				face_radio01.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				face_radio02.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				break;
			}
		}
		
		// Scroll progress and scroll state are not used; only the selected page matters.
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {	}
	};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.eldero.android.zhhs.R.id.face_radio01:
                // setCurrentItem also fires onPageSelected when the page actually changes, which
                // sets the same backgrounds; setting them here also covers a tap on the page
                // already shown.
                viewPager.setCurrentItem(0);
                face_radio01.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				face_radio02.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				face_radio03.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
                break;
            case com.eldero.android.zhhs.R.id.face_radio02:
                viewPager.setCurrentItem(1);
                face_radio02.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				face_radio01.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				face_radio03.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
                break;
            case com.eldero.android.zhhs.R.id.face_radio03:
                viewPager.setCurrentItem(2);
                face_radio03.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindslope);
				face_radio02.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
				face_radio01.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_right_side_s);
                break;
        }
    }
	
}
