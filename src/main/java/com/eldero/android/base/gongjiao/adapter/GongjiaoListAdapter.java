/*
 * Adapts a list of strings to rows of gongjiao_list_item, putting each string into the row's
 * gongjiao_name text.
 */
package com.eldero.android.base.gongjiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 公交站点、线路名称列表，一行一个名称
 */
public class GongjiaoListAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private Context context;

	public GongjiaoListAdapter(ArrayList<String> list, Context context) {
		// Kept by reference; the activities hand in their own copies, and any change to the list
		// needs notifyDataSetChanged.
		this.list = list;
		this.context = context;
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
		// The position serves as id because the names carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text replaced; inflating with a null parent
		// ignores the item layout's own layout params.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gongjiao_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.gongjiao_name)).setText(list.get(position));
		return convertView;
	}
}
