/*
 * Binds each FactEntity to a fact_public_list_item row showing the author, the time, the text
 * content and a replied or not-replied label. Every view in a recycled row is set again, so no
 * previous entry's values remain.
 */
package com.eldero.android.base.fact.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.fact.model.FactEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 爆料列表adapter：作者、时间、正文文字与是否已回复
 */
public class FactPublicListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<FactEntity> list;

	public FactPublicListAdapter(Activity activity, ArrayList<FactEntity> list) {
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
			// With a null parent, the row's root layout parameters are not applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.fact_public_list_item, null);
		}
		TextView nameTxt = ViewHolderUtil.get(convertView, R.id.fact_item_name);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.fact_item_time);
		TextView contentTxt = ViewHolderUtil.get(convertView, R.id.fact_item_content);
		TextView replyTxt = ViewHolderUtil.get(convertView, R.id.fact_item_reply);
		FactEntity entity = list.get(position);
		// An empty or null name shows the visitor label.
		nameTxt.setText(TextUtils.isEmpty(entity.getName()) ? "游客" : entity.getName());
		// createtime is parsed as epoch milliseconds; a non-numeric string makes Long.valueOf
		// throw NumberFormatException.
		timeTxt.setText(TextUtils.isEmpty(entity.getCreatetime()) ? "" : TimeConvertUtil.formatDate1(Long.valueOf(entity.getCreatetime())));
		// Html.fromHtml removes the markup, and trim drops the spacing that block tags leave at
		// the ends.
		contentTxt.setText(TextUtils.isEmpty(entity.getContent()) ? "" : Html.fromHtml(entity.getContent()).toString().trim());
		// Only null counts as not replied; an empty reply string still shows the replied label.
		replyTxt.setText(entity.getReplaycontent() == null ? "未回复" : "已回复");
		return convertView;
	}
}
