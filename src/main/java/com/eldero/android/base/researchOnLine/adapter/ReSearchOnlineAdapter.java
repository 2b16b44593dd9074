/*
 * Binds each OnlineListEntity to a recycled research_online_list_item row showing its title, a
 * start-to-end time range and a state label. Rows come from the caller's list, which this adapter
 * reads but never changes.
 */
package com.eldero.android.base.researchOnLine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.researchOnLine.model.OnlineListEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 网上调查列表adapter：标题、调查时间与状态
 */
public class ReSearchOnlineAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<OnlineListEntity> list;

	public ReSearchOnlineAdapter(Activity activity, ArrayList<OnlineListEntity> list) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.research_online_list_item, null);
		}
		TextView titleTxt = ViewHolderUtil.get(convertView, R.id.online_item_title);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.online_item_time);
		TextView stateTxt = ViewHolderUtil.get(convertView, R.id.online_item_state);
		OnlineListEntity entity = list.get(position);
		titleTxt.setText(entity.getTitle());
		// Times are shown as stored strings; a null value appears as the text "null".
		timeTxt.setText(entity.getStartTime() + " 至 " + entity.getEndTime());
		// Only the exact string "1" counts as running; null or any other value shows the ended
		// label.
		stateTxt.setText("1".equals(entity.getSurveyState()) ? "进行中" : "已结束");
		return convertView;
	}
}
