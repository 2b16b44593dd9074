/*
 * Binds solicitation entities to rows of idealevy_list_item: title, start-to-end range and a
 * status label.
 */
package com.eldero.android.base.ideaLevy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.ideaLevy.model.IdeaLevyListEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 意见征集列表adapter：标题、征集时间与状态
 */
public class IdeaLevyListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Kept by reference; the caller changes it and notifies the adapter.
	 */
	private ArrayList<IdeaLevyListEntity> list;

	public IdeaLevyListAdapter(Activity activity, ArrayList<IdeaLevyListEntity> list) {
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
			// Inflated only when there is no recycled row; each child is then looked up through
			// ViewHolderUtil.get.
			convertView = LayoutInflater.from(activity).inflate(R.layout.idealevy_list_item, null);
		}
		TextView titleTxt = ViewHolderUtil.get(convertView, R.id.idealevy_item_title);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.idealevy_item_time);
		TextView stateTxt = ViewHolderUtil.get(convertView, R.id.idealevy_item_state);
		IdeaLevyListEntity entity = list.get(position);
		titleTxt.setText(entity.getTitle());
		// A null start or end shows as the word null in the range.
		timeTxt.setText(entity.getStartTime() + " 至 " + entity.getEndTime());
		// Only the exact string 2 counts as ended; any other value, null included, shows as still
		// collecting.
		stateTxt.setText("2".equals(entity.getState()) ? "已结束" : "征集中");
		return convertView;
	}
}
