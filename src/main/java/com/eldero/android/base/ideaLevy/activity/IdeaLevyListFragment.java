/*
 * Lists solicitations with pull-down refresh and pull-up load-more. showFirstView fills the
 * adapter from IdeaLevyService.getIdeaLevyList and then calls requestData, which sends a request
 * whose cursor depends on refresh or more. When the service's Handler message arrives, refreshing
 * stops and, for IDEALEVY_LIST, showView reads getIdeaLevyList again, replacing the rows on
 * refresh or appending them on load-more. Tapping a row opens IdeaLevyContent with the whole list
 * and the tapped index.
 */
package com.eldero.android.base.ideaLevy.activity;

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
import com.eldero.android.base.ideaLevy.adapter.IdeaLevyListAdapter;
import com.eldero.android.base.ideaLevy.model.IdeaLevyListEntity;
import com.eldero.android.base.ideaLevy.model.IdeaLevyService;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 意见征集列表页面
 */

@SuppressLint("HandlerLeak")
public class IdeaLevyListFragment extends Fragment implements PullRefeshAndLoadMore.OnRefreshListener,
																	View.OnClickListener,AdapterView.OnItemClickListener{

	private Button back_btn;
	private TextView titleTxt;
	private PullRefeshAndLoadMore ideaLevyListView;
	private IdeaLevyListAdapter adapter;
	private IdeaLevyService ideaLevyService;
	private Handler handler;
	private View headView;
	private View root;
	private SharedPreferences infokeysPreferences;
	
	private ArrayList<IdeaLevyListEntity> arrayList = new ArrayList<IdeaLevyListEntity>();
	private ArrayList<IdeaLevyListEntity> refreshArrayList = new ArrayList<IdeaLevyListEntity>();
	/**
	 * The pull callbacks always set refresh and more as a pair; the initial refresh = true makes
	 * the first request a type 1 request.
	 */
	private boolean refresh = true;
	private boolean more = false;
	
	/**
	 * Only 1 is assigned here: 1 pages by topid and orderid, 2 by time.
	 */
	private int orderType = 1;
	private String topId = "";
	private String orderId = "";
	private String time = "";
	private String flag = "";
	private int type = 1; //请求类型   1:刷新      2:加载更多

	/**
	 * Page number handed to getIdeaLevyList in showView; reset to 1 on refresh and raised by one
	 * on each pull-up, so two pull-ups after a refresh give 3.
	 */
	private int nowpage = 1;
	/**
	 * Page size, passed both to the request and to getIdeaLevyList.
	 */
	private int count = 10;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.idealevy_list, container,false);
		findViewById();
		initView();
		return root;
	}

	private void findViewById(){
		ideaLevyListView = (PullRefeshAndLoadMore) root.findViewById(R.id.idealevy_listview);
		back_btn = (Button) root.findViewById(R.id.top_back_btn);
		titleTxt = (TextView) root.findViewById(R.id.top_title_txt);
		
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.idealevy_list_headview, null);
		ideaLevyListView.addHeaderView(headView);
		
		titleTxt.setText("意见征集");
		ideaLevyListView.setonRefreshListener(this);
		ideaLevyListView.setOnItemClickListener(this);
		back_btn.setOnClickListener(this);
		
		}
	
	private void initView(){
		handler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
            	// Called for every message, before what is checked, so the pull indicator stops
            	// even when the message carries another code.
            	ideaLevyListView.onRefreshComplete();
                if (msg.what ==IdeaLevyService.IDEALEVY_LIST) {
                    showView();
                }
            }
        };
		infokeysPreferences = getActivity().getSharedPreferences("infokeys", Context.MODE_PRIVATE);
		ideaLevyService = new IdeaLevyService(getActivity(), handler);
		showFirstView();
	}
	
	private void showFirstView() {
		nowpage = 1;
		arrayList = ideaLevyService.getIdeaLevyList(orderType, nowpage, count);
		// arrayList is later cleared and refilled in place, never reassigned, so the object given
		// to this adapter is the one that changes before notifyDataSetChanged.
		adapter = new IdeaLevyListAdapter(getActivity(), arrayList);
		ideaLevyListView.setAdapter(adapter);
		requestData();
	}

	/**
	 * 发送请求
	 */
	
	private void requestData(){
		// The "ideakey" value from the "infokeys" preferences goes out as flag, "0" when none is
		// stored.
		flag = infokeysPreferences.getString("ideakey", "0");
		// Cursors are reset on every call, so a refresh sends them empty.
		topId = "" ;
		orderId = "";
		time = "";
		if(refresh){
			type = 1;
		}else if(more){
			// Load-more takes its cursor from the last loaded row; with an empty list the cursors
			// stay empty but type is still 2.
			if(!arrayList.isEmpty()){
				if(orderType == 1){
					topId = arrayList.get(arrayList.size()-1).getTopid();
					orderId = arrayList.get(arrayList.size()-1).getOrderid();
				}
				if(orderType == 2){
					time = arrayList.get(arrayList.size()-1).getTime();
				}
			}
			type = 2;
		}
		ideaLevyService.requestIdeaLevyList(orderType, topId, orderId, time, flag, type, count);
		
	}
	
	/**
	 * 显示View
	 */
	private void showView(){
		if(refresh){
			// On refresh the old rows are dropped before the new page is added; on load-more the
			// page is appended after them.
			arrayList.clear();
		}
		refreshArrayList = ideaLevyService.getIdeaLevyList(orderType, nowpage, count);
		arrayList.addAll(refreshArrayList);
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onPullDownRefresh() { // 下拉刷新
		refresh = true;
		more = false;
		nowpage = 1;
		requestData();
	}
	
	@Override
	public void onPullUpRefresh() { // 上拉加载更多
		more = true;
		refresh = false;
        nowpage++;  
        requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 1 is ignored and other positions map to arrayList index position - 2, so
		// position 2 opens the first entry.
		if(position != 1){
			Intent intent = new Intent(getActivity(),IdeaLevyContent.class);
			// The whole list goes along so IdeaLevyContent can page through it from the tapped
			// entry.
			intent.putExtra("ideaLevyList", arrayList);
			intent.putExtra("position", position-2);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Opened in WrapFragmentActivity (backType 2) the page closes; otherwise the host is HomeSlideActivity.
		if (getArguments() != null && getArguments().getInt("backType") == 2) { getActivity().finish(); return; }
		// The cast requires a HomeSlideActivity host whenever backType is not 2.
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
