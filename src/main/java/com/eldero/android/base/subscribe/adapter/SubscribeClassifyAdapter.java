/*
 * Binds category names to subscribe_classify_item rows and highlights the row whose position
 * equals the static SubscribeListActivity.selectitem_position, read each time a row is bound.
 * notifyChanged swaps in a new list reference and redraws.
 */
package com.eldero.android.base.subscribe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 订阅分类列表（左栏），选中的一行（SubscribeListActivity.selectitem_position）高亮
 */
public class SubscribeClassifyAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SubscribeClassifyEntity> list;

	public SubscribeClassifyAdapter(Context context, ArrayList<SubscribeClassifyEntity> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * The new list replaces the old one without copying, so the caller keeps sharing it.
	 */
	public void notifyChanged(ArrayList<SubscribeClassifyEntity> changelist) {
		this.list = changelist;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_classify_item, null);
		}
		TextView name = (TextView) ViewHolderUtil.get(convertView, R.id.subscribe_classify_name);
		name.setText(list.get(position).getClassname());
		// The position is read at bind time, so after changing it the caller must call
		// notifyChanged or notifyDataSetChanged to repaint.
		if (position == SubscribeListActivity.selectitem_position) {
			// Both branches set the background and text color, because convertView may be a
			// recycled row that was highlighted before.
			convertView.setBackgroundColor(Color.WHITE);
			name.setTextColor(Color.parseColor("#C11F17"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			name.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}
}
