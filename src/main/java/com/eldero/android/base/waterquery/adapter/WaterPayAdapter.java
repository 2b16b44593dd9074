/*
 * Shows a list of payment records, one row per entity. Each new row is inflated from the
 * waterpay_item layout, and its nine text views are cached in a ViewHolder stored as the view's
 * tag. Recycled rows reuse that holder instead of looking the views up again. getView then fills
 * every text view from the matching getter of the entity at that position. A null list is treated
 * as an empty list.
 */
package com.eldero.android.base.waterquery.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.waterquery.model.WaterPayEntity;
import com.eldero.android.zhhs.R;

import java.util.List;

public class WaterPayAdapter extends BaseAdapter {
	
	private Activity activity;
	/**
	 * Row data; may be null, in which case getCount reports zero rows.
	 */
	private List<WaterPayEntity> paylist;

	public WaterPayAdapter(Activity activity, List<WaterPayEntity> paylist) {
		this.activity = activity;
		this.paylist = paylist;
	}

	@Override
	public int getCount() {
		return paylist==null?0:paylist.size();
	}

	@Override
	public WaterPayEntity getItem(int position) {
		// With a null list this returns a fresh empty entity instead of reading the list;
		// otherwise position must be below the list size.
		return paylist==null?new WaterPayEntity():paylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the position and not the record if the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Only a new row inflates the layout and looks up its views; a recycled row reuses the
		// holder saved in its tag.
		if(convertView==null){
			convertView = activity.getLayoutInflater().inflate(R.layout.waterpay_item,null);
			mViewHolder = new ViewHolder();
			mViewHolder.tv_custid = (TextView) convertView.findViewById(R.id.tv_custid);
			mViewHolder.tv_paymenttime = (TextView) convertView.findViewById(R.id.tv_paymenttime);
			mViewHolder.tv_charger = (TextView) convertView.findViewById(R.id.tv_charger);
			mViewHolder.tv_ysje = (TextView) convertView.findViewById(R.id.tv_ysje);
			mViewHolder.tv_paymentcash = (TextView) convertView.findViewById(R.id.tv_paymentcash);
			mViewHolder.tv_paymenttype = (TextView) convertView.findViewById(R.id.tv_paymenttype);
			mViewHolder.tv_lastremaningcash = (TextView) convertView.findViewById(R.id.tv_lastremaningcash);
			mViewHolder.tv_currentremainingcash = (TextView) convertView.findViewById(R.id.tv_currentremainingcash);
			mViewHolder.tv_rdje01 = (TextView) convertView.findViewById(R.id.tv_rdje01);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final WaterPayEntity mWaterPayEntity = getItem(position);
		// Each field shows the getter's value, or empty text when it is null or empty, so a
		// recycled row never keeps text left from an earlier row.
		mViewHolder.tv_custid.setText(TextUtils.isEmpty(mWaterPayEntity.getCustid())?"":mWaterPayEntity.getCustid());
		mViewHolder.tv_paymenttime.setText(TextUtils.isEmpty(mWaterPayEntity.getPaymentTime())?"":mWaterPayEntity.getPaymentTime());
		mViewHolder.tv_charger.setText(TextUtils.isEmpty(mWaterPayEntity.getCharger())?"":mWaterPayEntity.getCharger());
		mViewHolder.tv_ysje.setText(TextUtils.isEmpty(mWaterPayEntity.getRLJE())?"":mWaterPayEntity.getRLJE());
		mViewHolder.tv_paymentcash.setText(TextUtils.isEmpty(mWaterPayEntity.getPaymentCash())?"":mWaterPayEntity.getPaymentCash());
		mViewHolder.tv_paymenttype.setText(TextUtils.isEmpty(mWaterPayEntity.getPaymentType())?"":mWaterPayEntity.getPaymentType());
		mViewHolder.tv_lastremaningcash.setText(TextUtils.isEmpty(mWaterPayEntity.getLastRemainingCash())?"":mWaterPayEntity.getLastRemainingCash());
		mViewHolder.tv_currentremainingcash.setText(TextUtils.isEmpty(mWaterPayEntity.getCurrentRemainingCash())?"":mWaterPayEntity.getCurrentRemainingCash());
		mViewHolder.tv_rdje01.setText(TextUtils.isEmpty(mWaterPayEntity.getRdje01())?"":mWaterPayEntity.getRdje01());
		return convertView;
	}

	/**
	 * Holds the text views of one row; one instance is kept in each row's tag.
	 */
	private class ViewHolder{
		private TextView tv_custid;
		private TextView tv_paymenttime;
		private TextView tv_charger;
		private TextView tv_ysje;
		private TextView tv_paymentcash;
		private TextView tv_paymenttype;
		private TextView tv_lastremaningcash;
		private TextView tv_currentremainingcash;
		private TextView tv_rdje01;
	}
}
