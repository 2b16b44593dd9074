/*
 * Grid variant of the channel menu adapter that only changes where the highlight comes from:
 * ProductLeftThreeFragment.curPos instead of ProductLeftFragment's.
 */
package com.eldero.android.application.control.adapter;

import android.app.Activity;

import com.eldero.android.application.control.fragment.product1.ProductLeftThreeFragment;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;

import java.util.ArrayList;

/**
 * 宫格式频道菜单adapter
 */
public class ProductLeftThreeAdapter extends ProductLeftAdapter {

	public ProductLeftThreeAdapter(ArrayList<BaseFrameEntity> list, Activity activity) {
		super(list, activity);
	}

	@Override
	protected int selected() {
		return ProductLeftThreeFragment.curPos;
	}
}
