/*
 * Shows the survey list with pull-down refresh and pull-up paging, and opens a survey's form or
 * its results when a row is tapped. onCreateView wires the views, then initView builds the
 * Handler, the preferences and OnlineService, and showFirstView fills the adapter from the
 * service's stored list before requesting fresh data. The refresh and more flags, set by the pull
 * callbacks, decide whether requestData sends a reload or a request that continues from the last
 * loaded item. Each ONLINE_LIST reply makes showView read the current page back from the service
 * and either replace or extend arrayList, which is the same list the adapter displays.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.researchOnLine.adapter.ReSearchOnlineAdapter;
import com.eldero.android.base.researchOnLine.model.OnlineListEntity;
import com.eldero.android.base.researchOnLine.model.OnlineService;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 调查列表
 */
@SuppressLint("HandlerLeak")
public class ReSearchOnlineFragment extends Fragment implements View.OnClickListener,
		PullRefeshAndLoadMore.OnRefreshListener, AdapterView.OnItemClickListener {
	private PullRefeshAndLoadMore onLineListView;
	private Button btn_back, btn_set;
	private OnlineService onlineService;
	private ArrayList<OnlineListEntity> arrayList = new ArrayList<OnlineListEntity>();
	private ArrayList<OnlineListEntity> refreshArrayList = new ArrayList<OnlineListEntity>();
	private ReSearchOnlineAdapter onlienAdapter;
	private TextView titleTxt;
	private SharedPreferences infokeysPreferences;
	private View headView;
	/**
	 * Refresh and more are mutually exclusive modes; the fragment starts in refresh mode.
	 */
	private boolean refresh = true, more = false;
	private Handler handler;
	/**
	 * Selects the paging cursor: 1 pages by topid and orderid, 2 pages by time.
	 */
	private int orderType = 1;
	/**
	 * type 1 asks for a reload and type 2 for more items; count is the page size, and nowpage is
	 * the page that showView reads back.
	 */
	private int type = 1, nowpage = 1, count = 10;
	/**
	 * Cursor values sent with each request; requestData resets them so stale values never carry
	 * over.
	 */
	private String topId = "", orderId = "", time = "", flag = "";
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.research_online_list, null);
		findViewById();
		initView();
		return root;
	}

	private void findViewById() {
		onLineListView = (PullRefeshAndLoadMore) root.findViewById(R.id.online_listview);
		btn_back = (Button) root.findViewById(R.id.top_back_btn);
		btn_set = (Button) root.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) root.findViewById(R.id.top_title_txt);
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.research_online_list_headview, null);
		// Adds a header row, which shifts the positions seen by onItemClick.
		onLineListView.addHeaderView(headView);
		titleTxt.setText("网上调查");
		btn_back.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		onLineListView.setonRefreshListener(this);
		onLineListView.setOnItemClickListener(this);
	}

	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Called for every message so the pull indicator stops even when the reply is not
				// a list.
				onLineListView.onRefreshComplete();
				if (msg.what == OnlineService.ONLINE_LIST) {
					refreshArrayList = (ArrayList<OnlineListEntity>) msg.obj;
					showView();
				}
			}
		};
		infokeysPreferences = getActivity().getSharedPreferences("infokeys", Context.MODE_PRIVATE);
		onlineService = new OnlineService(getActivity(), handler);
		showFirstView();
	}

	private void showFirstView() {
		nowpage = 1;
		// The adapter is built over this same list instance, so the later clear and addAll in
		// showView change what it shows.
		arrayList = onlineService.getOnlineList(orderType, nowpage, count);
		onlienAdapter = new ReSearchOnlineAdapter(getActivity(), arrayList);
		onLineListView.setAdapter(onlienAdapter);
		requestData();
	}

	private void requestData() {
		// The preference value is passed to the service as flag, defaulting to "0" when unset.
		flag = infokeysPreferences.getString("researchkey", "0");
		topId = "";
		orderId = "";
		time = "";
		if (refresh == true) {
			type = 1;
		} else if (more == true) {
			// Continues from the last loaded item. With an empty list the cursor stays blank.
			if (orderType == 1 && !arrayList.isEmpty()) {
				topId = arrayList.get(arrayList.size() - 1).getTopid();
				orderId = arrayList.get(arrayList.size() - 1).getOrderid();
			}
			if (orderType == 2 && !arrayList.isEmpty()) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		onlineService.requestOnlineList(orderType, topId, orderId, time, flag, type, count);
	}

	/**
	 * A refresh empties the list first, and a load-more appends: after page 2 with count 10, 10
	 * rows become 20.
	 */
	private void showView() {
		if (refresh == true) {
			arrayList.clear();
		}
		// Rows are read back from the service for nowpage rather than taken from the message.
		refreshArrayList = onlineService.getOnlineList(orderType, nowpage, count);
		arrayList.addAll(refreshArrayList);
		onlienAdapter.notifyDataSetChanged();
	}

	/**
	 * 当listView中的数据item被点击的时候
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 is skipped and data rows start at position 2, so position 2 maps to arrayList
		// index 0.
		if (position != 1) {
			OnlineListEntity onlineListEntity = arrayList.get(position - 2);
			Intent intent = new Intent();
			// Only surveys in state "1" that are not yet answered open the form. Answered ones and
			// any other state open the results.
			if ("1".equals(onlineListEntity.getSurveyState())) {
				if (onlineService.isSurveyed(onlineListEntity.getSurveyID())) {
					intent = new Intent(getActivity(), ReSearchOnlineResult.class);
					intent.putExtra("surveyid", onlineListEntity.getSurveyID());
				} else {
					intent = new Intent(getActivity(), ReSearchOnlineDetail.class);
					intent.putExtra("surveyid", onlineListEntity.getSurveyID());
				}
			} else {
				intent = new Intent(getActivity(), ReSearchOnlineResult.class);
				intent.putExtra("surveyid", onlineListEntity.getSurveyID());
			}
			startActivity(intent);
		}
	}

	/**
	 * 上拉刷新的时候回调此函数
	 */
	@Override
	public void onPullUpRefresh() {
		more = true;
		refresh = false;
		// The incremented page is what showView later asks the service for.
		nowpage = nowpage + 1;
		requestData();
	}

	/**
	 * 下拉刷新的时候回调此函数
	 */
	@Override
	public void onPullDownRefresh() {
		refresh = true;
		more = false;
		nowpage = 1;
		requestData();
	}

	@Override
	public void onClick(View v) {
		// Opened in WrapFragmentActivity (backType 2) the page closes; otherwise the host is HomeSlideActivity.
		if (getArguments() != null && getArguments().getInt("backType") == 2) { getActivity().finish(); return; }
		// This cast assumes the host is HomeSlideActivity whenever backType is not 2.
		HomeSlideActivity homeActivity = (HomeSlideActivity) getActivity();
		switch (v.getId()) {
		case R.id.top_back_btn:
			homeActivity.showMenu();
			break;
		case R.id.top_setting_btn:
			homeActivity.showSecondaryMenu();
			break;
		default:
			break;
		}
	}

}
