/*
 * Shows a full-screen, swipeable guide of five bundled images and closes itself when the user
 * tries to swipe past the last page. onCreate binds the pager and installs the adapter and this
 * listener. onPageScrolled records whether the current drag moved the page, and
 * onPageScrollStateChanged checks that record when scrolling stops, then clears it. When launched
 * with the "from" extra "splash", it opens the home screen before finishing; otherwise it simply
 * returns to the caller.
 */
package com.eldero.android.application.control.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.application.control.adapter.HelpGuidAdapter;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.zhhs.R;

/**
 * 帮助引导
 */
public class HelpGuidActivity extends BaseActivity implements ViewPager.OnPageChangeListener {   
    private ViewPager viewPager;
    private String from;
    /**
     * Pixel offset seen during the current drag; 0 means the page never moved, which on the last
     * page means the user pulled against the end.
     */
    private int max =0;
    private String[] imgUrls = {"assets://feature_guide_0.png","assets://feature_guide_1.png","assets://feature_guide_2.png","assets://feature_guide_3.png","assets://feature_guide_4.png"};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);//设置窗口背景
        // Must run before setContentView, since the platform rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.product_help_guid);
        findViewById();
        initView();
    }

    /***
     * 控件布局方法
     */
    private void findViewById() {
    	viewPager = (ViewPager) findViewById(R.id.guidePages);
    }

    /***
     * 初始化方法
     */
    private void initView() {
    	from = getIntent().getStringExtra("from");
    	viewPager.setAdapter(new HelpGuidAdapter(this,imgUrls));
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {  //滑动停止时，若在最后一页且未发生偏移则离开引导页
        // 0 is ViewPager.SCROLL_STATE_IDLE. With five images, reaching idle on index 4 with max
        // still 0 leaves the guide. A normal swipe from 3 to 4 leaves max non-zero, so the guide
        // stays, and max is reset for the next gesture.
        if (state == 0) {
            if (max == 0 && viewPager.getCurrentItem() == imgUrls.length-1) {
            	if("splash".equals(from)){
                    Intent intent = new Intent(HelpGuidActivity.this, HomeSlideActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                	finish();
                }
            }
            max = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only the first offset is kept; once non-zero it stays until the idle reset.
		if(max == 0){
			max = Math.max(max, positionOffsetPixels);
		}
    }

    @Override
    public void onPageSelected(int position) {

    }
   
}
