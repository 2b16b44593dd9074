/*
 * List adapter for one level of multi-level columns: each row is the inflated item layout used
 * directly as a TextView showing the column name, reused when the list passes an old row back.
 */
package com.eldero.android.base.classifyList.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 多级栏目的一层：每行一个栏目名。
 */
public class ClassifyMultAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ClassifyEntity> list;

	public ClassifyMultAdapter(Activity activity, ArrayList<ClassifyEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cast below needs the item layout's root to be a TextView; inflating with a null
			// parent drops the root's layout attributes.
			convertView = LayoutInflater.from(activity).inflate(R.layout.classify_mult_item, null);
		}
		((TextView) convertView).setText(list.get(position).getResourceName());
		return convertView;
	}
}
