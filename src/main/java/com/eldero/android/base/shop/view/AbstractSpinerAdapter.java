/*
 * Abstract only by declaration: it has no abstract methods, so a subclass just fixes T. Rows show
 * T.toString(), so T must override it for the text to be readable.
 */
package com.eldero.android.base.shop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.zhhs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框的列表适配器，每行显示一项的 toString()
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context context;
	/**
	 * Starts empty, so getCount is 0 until refreshData supplies a list.
	 */
	private List<T> list = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		this.context = context;
	}

	public void refreshData(List<T> objects) {
		// Keeps the passed list itself, not a copy, and it must not be null.
		list = objects;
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
			// The cast in the next line needs the root of shop_spiner_item to be a TextView.
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_spiner_item, null);
		}
		((TextView) convertView).setText(list.get(position).toString());
		return convertView;
	}
}
