/*
 * Supplies the two pages of the search screen, creating a fresh ZhaoPinInfo_SearchFragment for
 * position 0 and for position 1.
 */
package com.eldero.android.base.zhaopin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.base.zhaopin.fragment.ZhaoPinInfo_SearchFragment;

public class ZhaopinSearchPagerAdapter extends FragmentPagerAdapter {

	public ZhaopinSearchPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
	 * position yet, and the pager asks only for positions below getCount.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new ZhaoPinInfo_SearchFragment();
			break;
		case 1:
			fragment = new ZhaoPinInfo_SearchFragment();
			break;

		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

}
