/*
 * Supplies the three pages of a ViewPager: position 0 builds the basic-info fragment, 1 the
 * payment fragment and 2 the medical-spending fragment.
 */
package com.eldero.android.base.shebaoInfo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.base.shebaoInfo.activity.SheBaoInfoFragment;
import com.eldero.android.base.shebaoInfo.activity.SheBaojiaofeiFragment;
import com.eldero.android.base.shebaoInfo.activity.ShebaoYiBaoXiaofeiFragment;

/**
 * 社保信息、缴费、医保消费三个页面的viewpager的adapter
 *
 */
public class ShebaoPagerAdapter extends FragmentPagerAdapter {


    public ShebaoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment, and FragmentPagerAdapter asks only when it holds none
        // for that position. Positions outside 0 to 2 return null.
        switch (position) {
            case 0:
                return new SheBaoInfoFragment();
            case 1:
                return new SheBaojiaofeiFragment();
            case 2:
                return new ShebaoYiBaoXiaofeiFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem.
        return 3;
    }

}
