/*
 * Shows one channel's categories as a grid inside a pull-to-refresh scroll view, and opens a
 * tapped category in WrapFragmentActivity. The arguments channelId, title and backType are read
 * once the host activity exists, and then ClassifyService is given a Handler and asked to load the
 * list. The service reports back through that Handler, which ends the refresh animation and swaps
 * in new data. Pulling down asks the service to fetch the channel again, and the back button
 * either opens the side menu or closes the activity.
 */
package com.eldero.android.base.classifyList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.baidu.navisdk.R;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.adapter.ClassifyLevelAdapter;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.classifyList.model.ClassifyService;
import com.eldero.android.thirdgit.pullToRefresh.MyGridView;
import com.eldero.android.thirdgit.pullToRefresh.PushRefreshScrollView;

import java.util.ArrayList;

/**
 * 通过分类模板实现的栏目列表界面
 *
 */
public class ClassifyLevelFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,PushRefreshScrollView.OnRefreshListener{
	private Button backBtn ;
	private TextView titleTxt;
	private MyGridView classifyGridView;
	private ClassifyLevelAdapter adapter;
	private String channelId,title ;
	private int backType; //1表示返回时显示菜单，2表示返回时关闭界面
	private View root;
	/**
	 * The adapter was built on this list object. It is refilled in place and never replaced, so
	 * the adapter keeps seeing current data.
	 */
	private ArrayList<ClassifyEntity> classifyList = new ArrayList<ClassifyEntity>();
	private ClassifyService classifyService;
	private Handler handler;
	private PushRefreshScrollView refreshScrollView;
	/**
	 * Holds the latest list delivered to the handler until showView copies it into classifyList.
	 */
	private ArrayList<ClassifyEntity> refreshList = new ArrayList<ClassifyEntity>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.nsdk_layout_rg_ui_layout, container, false);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so root is already inflated when findviewById looks up views in
		// it.
		super.onActivityCreated(savedInstanceState);
		findviewById();
		initView();
	}
	
	private void findviewById(){
		backBtn = (Button)root.findViewById(com.eldero.android.zhhs.R.id.top_back_btn);
		titleTxt = (TextView) root.findViewById(com.eldero.android.zhhs.R.id.top_title_txt);
		refreshScrollView = (PushRefreshScrollView) root.findViewById(com.eldero.android.zhhs.R.id.classify_level_scroll);
		// The grid is inflated separately with no parent and then handed to the refresh view
		// through addChild.
		classifyGridView = (MyGridView)LayoutInflater.from(getActivity()).inflate(R.layout.nsdk_layout_tts_downloading_layout, null);
		refreshScrollView.addChild(classifyGridView);
	}
	
	@SuppressLint("HandlerLeak")
	private void initView(){
		prepareParams();
		
		titleTxt.setText(title);
		handler = new Handler(){ 
			@Override
			public void handleMessage(Message msg) {
				// Every message ends the pull-down animation, whatever kind of message it is.
				refreshScrollView.onRefreshComplete();
				// A RESOURCE_INFO notice makes the fragment reload the channel through
				// getAllcolInfo. A message with what 123 carries the list itself in obj.
				if(msg.what==ClassifyService.RESOURCE_INFO){
					classifyService.getAllcolInfo(channelId);
				}else if(msg.what==123){
					refreshList = (ArrayList<ClassifyEntity>) msg.obj;
					showView();
				}
			};
		};
		
		adapter = new ClassifyLevelAdapter(getActivity(), classifyList); 
		classifyGridView.setAdapter(adapter);
		
		classifyService = new ClassifyService(getActivity(), handler);
		// Calls getAllcolInfo and then requestAllcolUrl for the same channel. classifyList changes
		// only in showView, which only the handler calls, so results reach the grid only through
		// the handler.
		showFirstView();
		refreshScrollView.setonRefreshListener(this);
		classifyGridView.setOnItemClickListener(this);
		backBtn.setOnClickListener(this);
	}
	
	public void prepareParams(){
		// getArguments() must not be null here. A missing backType reads as 0, and then the back
		// button does nothing.
		Bundle bundle = getArguments();
		channelId=bundle.getString("channelId");
		title=bundle.getString("title");
		backType=bundle.getInt("backType");
	}
	
	private void showFirstView(){
		classifyService.getAllcolInfo(channelId);
		classifyService.requestAllcolUrl(channelId);
	}
	
	private void showView(){
		// clear and addAll keep the same list object the adapter holds; notifyDataSetChanged then
		// redraws the grid.
		classifyList.clear();
		classifyList.addAll(refreshList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClassifyEntity entity = classifyList.get(position);
		Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
		intent.putExtra("from", "classify");
		intent.putExtra("classifyEntity", entity);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case com.eldero.android.zhhs.R.id.top_back_btn:
			// The cast assumes the host is a SlideMenuActivity; with backType 1 in any other host,
			// it throws ClassCastException.
			if(backType==1){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity)getActivity();
				slideMenuActivity.showMenu();
			}else if(backType==2){
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh only repeats the network request; the grid changes when the handler receives
		// the reply.
		classifyService.requestAllcolUrl(channelId);
	}
}
