/*
 * Hosts a sliding-menu screen: it sets up the center and menu layouts, places menu fragments
 * according to a configured side mode, shows a center fragment that switchContent can later
 * replace, and turns the back key into an open-menu-then-double-press-to-exit sequence. A
 * connectivity receiver is registered in onCreate and unregistered in onDestroy, so the two calls
 * must stay paired.
 */
package com.eldero.android.base.baseframe.sidemenu.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.eldero.android.application.control.broadcast.NetworkChangeReceiver;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.slideMenu.SlidingMenu;
import com.eldero.android.thirdgit.slideMenu.app.SlidingFragmentActivity;
import com.eldero.android.zhhs.R;

public class SlideMenuActivity extends SlidingFragmentActivity
{
	private IntentFilter intentFilter;
	private NetworkChangeReceiver receiver;
	
	private SlidingMenu slidingMenu;
	private Fragment myFragment;
	/**
	 * Time of the last back press that showed the exit toast; it is 0 until then, so the first
	 * back press with the menu open always shows the toast.
	 */
	private long mExitTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题 
		intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new NetworkChangeReceiver();
		// Must stay matched by the unregisterReceiver call in onDestroy, or the receiver outlives
		// the activity.
		registerReceiver(receiver, intentFilter);

		initView(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	public void initView(Bundle savedInstanceState)
	{
		// set the content view
		setContentView(R.layout.slidemenu_frame_center);

		// set the Behind View
		setBehindContentView(R.layout.slidemenu_frame_left);

		// customize the SlidingMenu
		slidingMenu = getSlidingMenu();
		slidingMenu.setSlidingEnabled(true);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setBehindScrollScale(0.0F);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s);
		
		// SLIDE_MODE 1 gives a left menu, 2 a right menu and 3 both; any other value adds no menu
		// fragments.
		if (BaseConfig.SLIDE_MODE == 1)
		{
			slidingMenu.setMode(SlidingMenu.LEFT);
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_fram, initLeftFragment()).commit();
		}
		else if (BaseConfig.SLIDE_MODE == 2)
		{
			slidingMenu.setMode(SlidingMenu.RIGHT);
			slidingMenu.setShadowDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_left);
			slidingMenu.setSecondaryMenu(R.layout.slidemenu_frame_right);
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame2, initRightFragment()).commit();
		}
		else if (BaseConfig.SLIDE_MODE == 3)
		{
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			slidingMenu.setSecondaryMenu(R.layout.slidemenu_frame_right);
			slidingMenu.setSecondaryShadowDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_left);
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_fram, initLeftFragment()).commit();
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame2, initRightFragment()).commit();
		}
		
		// A null center fragment leaves main_fram empty and the menu state unchanged.
		myFragment = initCenterFragment();
		if (myFragment != null) 
		{
			getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, myFragment).commit();
			showContent();
		}
	}
	
	/**
	 * Hook for the left menu content; it returns null in this class.
	 */
	public Fragment initLeftFragment() 
	{
		return null;
	}
	
	public Fragment initRightFragment()
	{
		return null;
	}
	public Fragment initCenterFragment() 
	{
		return new SlideMainFragment();
	}
	
	public void switchContent(Fragment fragment) 
	{
		// Kept so the current center page is known; the replace removes the previous page and the
		// menu then closes onto the new one.
		myFragment = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, myFragment).commit();
		getSlidingMenu().showContent();
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		return super.onKeyDown(keyCode, event);
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = false;
		boolean falg = slidingMenu.isMenuShowing();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the menu closed, back opens it and returns false without reaching the default
			// handling.
			if(!falg){
	    		showMenu();
	    		return result;
	    	} else {
	    		// Example: a toast at 10,000 ms sets mExitTime; a press at 11,500 ms is 1,500 ms
	    		// later, not over 2,000, so the activity finishes and the process exits, while a
	    		// press at 12,500 ms would show the toast again.
	    		if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
	    	}
		}
		// Non-back keys, and a back press that just showed the toast, fall through to the default
		// handling.
		result = super.onKeyDown(keyCode, event);
		return result;
	}
}
