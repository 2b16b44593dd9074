/*
 * Lists the results of one survey. onCreate wires the back button, then initView reads the
 * surveyid extra, creates a Handler and OnlineService, and requests the results. The handler takes
 * the list from an ONLINE_RESULT reply and then rebuilds the adapter.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.researchOnLine.adapter.ReSearchOnlineResultAdapter;
import com.eldero.android.base.researchOnLine.model.OnlineDetailEntity;
import com.eldero.android.base.researchOnLine.model.OnlineService;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ReSearchOnlineResult extends BaseActivity implements View.OnClickListener {
	private Button btn_back;
	private ListView listView;
	private OnlineService onlineService;
	private ReSearchOnlineResultAdapter resultAdapter;
	/**
	 * Starts empty, so a reply other than ONLINE_RESULT shows an empty list.
	 */
	private ArrayList<OnlineDetailEntity> list = new ArrayList<OnlineDetailEntity>();
	private String surveyid;
	private TextView titleTxt;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.research_online_result);
		findViewById();
		initView();
	}

	private void findViewById() {
		listView = (ListView) findViewById(R.id.online_result_listview);
		btn_back = (Button) findViewById(R.id.top_back_btn);
		titleTxt = (TextView) findViewById(R.id.top_title_txt);
		titleTxt.setText("网上调查");
		btn_back.setOnClickListener(this);
	}

	private void initView() {
		surveyid = getIntent().getStringExtra("surveyid");
		// Must exist before OnlineService is constructed, because the service posts its replies to
		// it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == OnlineService.ONLINE_RESULT) {
					list = (ArrayList<OnlineDetailEntity>) msg.obj;
				}
				// Runs for every message, not only ONLINE_RESULT, so the view is refreshed with
				// whatever list is current.
				showView();
			}
		};
		onlineService = new OnlineService(this, handler);
		onlineService.requestOnlineResult(surveyid);
	}

	private void showView() {
		// A new adapter is created on each reply instead of notifying the old one, because list
		// may now be a different instance.
		resultAdapter = new ReSearchOnlineResultAdapter(this, list);
		listView.setAdapter(resultAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
