/*
 * Popup list of filter choices. setSpinnerAdatper wraps each string and pushes the list into the
 * adapter. A tap on a row closes the window and reports that row's position to the listener set
 * with setItemListener.
 */
package com.eldero.android.base.shop.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 筛选条件的下拉弹窗：点中一行即回调其序号并关闭
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView listView;
	private CustemSpinerAdapter adapter;
	private AbstractSpinerAdapter.IOnItemSelectListener itemListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.shop_spiner_window, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, together with the background drawable set below, let an
		// outside tap or the back key dismiss the window.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new CustemSpinerAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void setSpinnerAdatper(String[] items) {
		ArrayList<CustemObject> list = new ArrayList<CustemObject>();
		// Order is kept, so position i in the callback maps back to items[i].
		for (String item : items) {
			CustemObject object = new CustemObject();
			object.data = item;
			list.add(object);
		}
		adapter.refreshData(list);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		itemListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Dismissed before the callback, so the listener can reopen or replace the popup.
		dismiss();
		if (itemListener != null) {
			itemListener.onItemClick(pos);
		}
	}
}
