/*
 * Pass-through subclass that adds nothing to Fact_BottomPopwindow beyond its own type.
 */
package com.eldero.android.base.fact.view;

import android.app.Activity;

/**
 * 爆料页顶部按钮弹出的选择框："three"拍照/相册，"two"录音；锚点为页面的revelation_bottom。
 */
public class Fact_RevelationPopwindow extends Fact_BottomPopwindow {

	public Fact_RevelationPopwindow(Activity activity, String flag) {
		super(activity, flag);
	}
}
