/*
 * Shows a water account's details and its payment records, which the starting Intent passes in.
 * onCreate first binds the views in findView, then getDataAndRequest unpacks the serialized map
 * and fillData writes it to the screen, so the views must be bound before the data step.
 */
package com.eldero.android.base.waterquery.activtity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.waterquery.adapter.WaterPayAdapter;
import com.eldero.android.base.waterquery.model.WaterPayEntity;
import com.eldero.android.base.waterquery.model.WaterUserEntity;
import com.eldero.android.base.waterquery.view.MyListView;
import com.eldero.android.zhhs.R;

import java.util.HashMap;
import java.util.List;

/**
 * 用水缴费查询结果界面
 */

public class WaterQueryResultActivity extends BaseActivity {
	private TextView tv_usercode,tv_yingyesuo,tv_username,tv_address,tv_contactphone;
	private MyListView mylistview;
	private HashMap<String, Object> map;
	private WaterUserEntity mWaterUserEntity;
	private List<WaterPayEntity> paylist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waterquery_result);
		findView();
		getDataAndRequest();
	}

	private void getDataAndRequest() {
		// Expects a HashMap extra named map_result holding a WaterUserEntity under WaterUserEntity
		// and a List of WaterPayEntity under paylist; without the extra, map.get throws
		// NullPointerException.
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("map_result");
		mWaterUserEntity = (WaterUserEntity) map.get("WaterUserEntity");
		paylist = (List<WaterPayEntity>) map.get("paylist");
		fillData();
	}

	private void findView() {
		tv_usercode = (TextView) findViewById(R.id.tv_usercode);
		tv_yingyesuo = (TextView) findViewById(R.id.tv_yingyesuo);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_contactphone = (TextView) findViewById(R.id.tv_contactphone);
		mylistview = (MyListView) findViewById(R.id.mylistview);
		this.findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			}
		});
		// Making base_info focusable in touch mode and requesting focus puts the initial focus on
		// this header view.
		TextView baseinfo = (TextView) findViewById(R.id.base_info);
		baseinfo.setFocusable(true);
		baseinfo.setFocusableInTouchMode(true);
		baseinfo.requestFocus();
	}

	private void fillData() {
		// TextUtils.isEmpty treats null as empty, so a missing field is shown as an empty string.
		tv_usercode.setText(TextUtils.isEmpty(mWaterUserEntity.getCUSTID()) ? "":mWaterUserEntity.getCUSTID());
		tv_yingyesuo.setText(TextUtils.isEmpty(mWaterUserEntity.getOFAGENT()) ? "":mWaterUserEntity.getOFAGENT());
		tv_username.setText(TextUtils.isEmpty(mWaterUserEntity.getNAME()) ? "":mWaterUserEntity.getNAME());
		tv_address.setText(TextUtils.isEmpty(mWaterUserEntity.getADDRESS()) ? "":mWaterUserEntity.getADDRESS());
		tv_contactphone.setText(TextUtils.isEmpty(mWaterUserEntity.getTELEPHONE1()) ? "":mWaterUserEntity.getTELEPHONE1());
		// An adapter is set only when there is at least one payment, so an empty or missing list
		// leaves the list view without one.
		if (paylist != null && paylist.size() != 0) {
			mylistview.setAdapter(new WaterPayAdapter(this,paylist));
		}
	}

}
