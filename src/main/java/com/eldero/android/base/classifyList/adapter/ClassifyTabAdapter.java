/*
 * Supplies the column pages of a channel from a shared list and keeps existing fragments matched
 * to their columns when that list changes: getItemId feeds the fragment tag, and getItemPosition
 * reverses it by matching the tag's suffix.
 */
package com.eldero.android.base.classifyList.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.base.baseframe.sidemenu.FragmentFactory;
import com.eldero.android.base.classifyList.model.ClassifyEntity;

import java.util.ArrayList;

/**
 * 频道下各栏目的分页：每页是该栏目对应的页面(FragmentFactory.getfromClassify)，标题为栏目名。
 * 列表由调用方原地刷新后 notifyDataSetChanged；页面的tag为 "android:switcher:"+pagerId+":"+getItemId(位置)，
 * 按栏目ID区分：栏目不变的页面留用，换了栏目的位置会建新页面。
 */
public class ClassifyTabAdapter extends FragmentPagerAdapter {

	private ArrayList<ClassifyEntity> list;

	public ClassifyTabAdapter(FragmentManager fm, ArrayList<ClassifyEntity> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// 嵌在分页里不显示栏目自己的顶部栏
		return FragmentFactory.getfromClassify(list.get(position), false, 2);
	}

	@Override
	public long getItemId(int position) {
		// getResourceId must not be null here, or this throws.
		return list.get(position).getResourceId().hashCode();
	}

	@Override
	public int getItemPosition(Object object) {
		// 页面按tag里的栏目ID找新位置；栏目已不在列表里的页面被移除
		String tag = ((Fragment) object).getTag();
		for (int i = 0; i < list.size(); i++) {
			// The colon keeps a suffix from matching a longer id: for hash 12, a tag ending in
			// ":112" does not end with ":12".
			if (tag.endsWith(":" + getItemId(i))) {
				return i;
			}
		}
		// POSITION_NONE makes the pager drop the page; a returned index moves it to that position.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).getResourceName();
	}
}
