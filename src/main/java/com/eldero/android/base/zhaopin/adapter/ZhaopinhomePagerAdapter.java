/*
 * Supplies the three pages of the home screen: ZhaoPinListFragment at positions 0 and 1, and
 * ZhaoPinLoginFragment at position 2.
 */
package com.eldero.android.base.zhaopin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.base.zhaopin.fragment.ZhaoPinListFragment;
import com.eldero.android.base.zhaopin.fragment.ZhaoPinLoginFragment;

public class ZhaopinhomePagerAdapter extends FragmentPagerAdapter {

	public ZhaopinhomePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new ZhaoPinListFragment();
			break;
		case 1:
			fragment = new ZhaoPinListFragment();
			break;
		case 2:
			fragment = new ZhaoPinLoginFragment();
			break;
		}
		return fragment;
	}

	/**
	 * Must match the cases in getItem and the three radio tabs in ZhaoPinHomeFragment; a larger
	 * count would make getItem return null.
	 */
	@Override
	public int getCount() {
		return 3;
	}

}
