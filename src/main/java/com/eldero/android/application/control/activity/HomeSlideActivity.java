/*
 * Home screen on the slide-menu base: the overrides supply the left channel menu and the right
 * user panel, both chosen from the same ProConfig.LEFT_MOD_TYPE value, so type "3" pairs the third
 * left menu with the new right panel. On creation it syncs push registration with a stored switch
 * and may start a version check.
 */
package com.eldero.android.application.control.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.application.control.fragment.demo.DemoLeftFragment;
import com.eldero.android.application.control.fragment.product1.ProductLeftFragment;
import com.eldero.android.application.control.fragment.product1.ProductLeftThreeFragment;
import com.eldero.android.application.control.fragment.product1.ProductLeftTwoFragment;
import com.eldero.android.application.control.fragment.product1.ProductRightFragment;
import com.eldero.android.application.control.fragment.product1.ProductRightFragmentNew;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.checkVersion.CheckVersion;
import com.eldero.android.config.project.ProConfig;
import com.tencent.android.tpush.XGPushManager;

/**
 * 首页：左侧频道菜单与右侧用户面板，均按ProConfig.LEFT_MOD_TYPE选择。
 */
public class HomeSlideActivity extends SlideMenuActivity {

	/** 是否需要提示新版本；更新对话框弹出后为false，本次运行不再检查 */
	public static boolean isneedti = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pushswitch flag in the private "push" preferences defaults to true, so push stays
		// registered until false is stored.
		if (getSharedPreferences("push", MODE_PRIVATE).getBoolean("pushswitch", true)) {
			XGPushManager.registerPush(this);
		} else {
			XGPushManager.unregisterPush(this);
		}
		// Passes null for the dialog, where AboutUs passes a shown ProgressDialog; the "home" tag
		// tells the two callers apart.
		if (isneedti) {
			CheckVersion.getInstance().requestNewVersion("home", this, null);
		}
	}

	@Override
	public Fragment initLeftFragment() {
		// The literal comes first, so a null LEFT_MOD_TYPE falls through to DemoLeftFragment
		// instead of throwing.
		if ("1".equals(ProConfig.LEFT_MOD_TYPE)) {
			return new ProductLeftFragment();
		} else if ("2".equals(ProConfig.LEFT_MOD_TYPE)) {
			return new ProductLeftTwoFragment();
		} else if ("3".equals(ProConfig.LEFT_MOD_TYPE)) {
			return new ProductLeftThreeFragment();
		}
		return new DemoLeftFragment();
	}

	@Override
	public Fragment initRightFragment() {
		// Only type "3" gets the new panel; "1", "2", any other value or null get
		// ProductRightFragment.
		if ("3".equals(ProConfig.LEFT_MOD_TYPE)) {
			return new ProductRightFragmentNew();
		}
		return new ProductRightFragment();
	}
}
