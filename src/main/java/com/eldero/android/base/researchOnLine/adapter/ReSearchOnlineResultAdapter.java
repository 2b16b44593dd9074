/*
 * Lists survey results one option per row. The question title appears only on the first row of
 * each run of rows sharing that title, so options read as grouped under their question. This
 * relies on OnlineService adding all options of a question consecutively.
 */
package com.eldero.android.base.researchOnLine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.researchOnLine.model.OnlineDetailEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 调查结果adapter：每个选项一行，题目只在该题第一行显示
 */
public class ReSearchOnlineResultAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<OnlineDetailEntity> list;

	public ReSearchOnlineResultAdapter(Activity activity, ArrayList<OnlineDetailEntity> list) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.research_online_result_item, null);
		}
		TextView titleTxt = ViewHolderUtil.get(convertView, R.id.result_item_title);
		TextView optionTxt = ViewHolderUtil.get(convertView, R.id.result_item_option);
		TextView countTxt = ViewHolderUtil.get(convertView, R.id.result_item_count);
		OnlineDetailEntity entity = list.get(position);
		// Compares only with the previous row; for example, titles A, A, B show the title on the
		// first row, hide it on the second, and show it on the third.
		boolean first = position == 0 || !entity.getTitle().equals(list.get(position - 1).getTitle());
		// Set in both cases because a recycled row may arrive with either visibility.
		titleTxt.setVisibility(first ? View.VISIBLE : View.GONE);
		titleTxt.setText(entity.getTitle());
		optionTxt.setText(entity.getOption());
		countTxt.setText(entity.getCount() + "票");
		return convertView;
	}
}
