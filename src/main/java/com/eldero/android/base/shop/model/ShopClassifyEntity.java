/*
 * Wraps one list of category names. getClassify returns the stored ArrayList itself, so callers
 * edit it in place.
 */
package com.eldero.android.base.shop.model;

import java.util.ArrayList;

/**
 * 团购分类名称，第一项为“全部分类”
 */
public class ShopClassifyEntity {
	private ArrayList<String> classify;

	public ArrayList<String> getClassify() {
		return classify;
	}

	public void setClassify(ArrayList<String> classify) {
		this.classify = classify;
	}
}
