/*
 * List variant of the channel menu adapter that only changes where the highlight comes from:
 * ProductLeftTwoFragment.curPos instead of ProductLeftFragment's.
 */
package com.eldero.android.application.control.adapter;

import android.app.Activity;

import com.eldero.android.application.control.fragment.product1.ProductLeftTwoFragment;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;

import java.util.ArrayList;

/**
 * 列表式频道菜单adapter
 */
public class ProductLeftTwoAdapter extends ProductLeftAdapter {

	public ProductLeftTwoAdapter(ArrayList<BaseFrameEntity> list, Activity activity) {
		super(list, activity);
	}

	@Override
	protected int selected() {
		return ProductLeftTwoFragment.curPos;
	}
}
