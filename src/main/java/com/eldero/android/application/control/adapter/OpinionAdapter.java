/*
 * Binds a list of feedback entries to list rows. Each row reuses the recycled view when one is
 * offered, looks up its three text fields through ViewHolderUtil, and fills them from the entry at
 * that position. Callers replace the whole backing list through notifyDataChanged, which swaps the
 * reference and asks the list to redraw.
 */
package com.eldero.android.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.application.model.entity.OpinionEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 意见反馈列表adapter
 */
public class OpinionAdapter extends BaseAdapter
{

	/**
	 * The initializer is overwritten by the constructor argument, so passing a null list makes
	 * getCount throw.
	 */
	private ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
	private Activity activity;

	public OpinionAdapter(Activity activity, ArrayList<OpinionEntity> list)
	{
		this.activity = activity;
		this.list = list;
	}

	public void notifyDataChanged(ArrayList<OpinionEntity> changelist)
	{
		// Keeps the caller's list by reference rather than copying it, so later edits to that list
		// show on the next redraw.
		this.list = changelist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflate only when no recycled row is offered, because a recycled row already holds this
		// item layout.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item, null);
		}
		TextView titleTxt= ViewHolderUtil.get(convertView, R.id.opinionlist_item_title);
		TextView timeTxt= ViewHolderUtil.get(convertView, R.id.opinionlist_item_time);
		TextView contentTxt= ViewHolderUtil.get(convertView, R.id.opinionlist_item_content);
		
		final OpinionEntity entity = new OpinionEntity();
		OpinionEntity opinionEntity = list.get(position);
		String time = opinionEntity.getVc_createtime();
		// The stored time must be a decimal long, or Long.parseLong throws NumberFormatException;
		// a null or empty value shows a blank time.
		if(time != null && !"".equals(time))
		{
			time = TimeConvertUtil.formatDate2(Long.parseLong(time.toString()));
		}
		else
		{
			time = "";
		}	
		
		// Every row shows the same fixed title, and only the time and the content vary.
		titleTxt.setText("您的反馈");
		timeTxt.setText(time);
		// Two full-width spaces indent the first line, and a null feedback shows as the text
		// "null" after them.
		contentTxt.setText("　　"+opinionEntity.getVc_feedback());
		
		return convertView;
	}

}
