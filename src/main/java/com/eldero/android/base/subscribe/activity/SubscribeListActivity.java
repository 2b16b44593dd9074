/*
 * Shows subscription categories in one list and the items of the selected category in another,
 * both read from the SubscribeService cache. onCreate binds views, reads the intent extras, builds
 * the handler, service and adapters, shows cached data, and then asks the network for fresh
 * categories and items. When the service reports SUBCLASSIFY or BOOKCATES through the handler, the
 * matching cache is read again. Choosing a category swaps the item list. Tapping an item opens
 * WrapFragmentActivity with that item's resource id and name.
 */
package com.eldero.android.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.android.base.subscribe.model.SubscribeInfoEntity;
import com.eldero.android.base.subscribe.model.SubscribeService;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

public class SubscribeListActivity extends BaseActivity {
	
	public Button backBtn;
	public TextView top_text;
	private ListView classify_listview;
	private ListView info_listview;
	
	protected Handler handler;
	protected SubscribeService subscribeService;
	
	public String loginid = "";
	public String title = "";
	
	/**
	 * Id of the selected category. Starts as "" and is then taken from the chosen row.
	 */
	private String classid = "";
	
	private ArrayList<SubscribeClassifyEntity> classifyList = new ArrayList<SubscribeClassifyEntity>();
	
	private ArrayList<SubscribeInfoEntity> infoList = new ArrayList<SubscribeInfoEntity>();
	
	private SubscribeClassifyAdapter classifyAdapter;
	private SubscribeListAdapter listAdapter;
	
	/**
	 * Static, so it is shared by every instance of this screen. queryClassifyData resets it to 0
	 * on each category reload.
	 */
	public static int selectitem_position = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_infolist);
		
		// findViewById must run before prepareParams, which writes top_text. initView must run
		// before requestData, because the service needs the handler created there.
		findViewById();
		prepareParams();
		initView();
		requestData();
	}

	private void findViewById() {
		backBtn = (Button) findViewById(R.id.top_back_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		
		classify_listview = (ListView) findViewById(R.id.subscribe_classify_listview);
		info_listview = (ListView) findViewById(R.id.subscribe_info_listview);
		
		backBtn.setOnClickListener(backOnClickListener);
		
		classify_listview.setOnItemClickListener(classifyItemClickListener);
		info_listview.setOnItemClickListener(subItemClickListener);
	}
	
	public void prepareParams() {
		
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		
		// A missing or empty title falls back to the default label.
		if (title == null || "".equals(title)) {
			title = "订阅";
		}
		
		loginid = intent.getStringExtra("loginid");
		// A missing login id becomes "" before it is handed to the list adapter in initView.
		if (loginid == null) {
			loginid = "";
		}
		
		top_text.setText(title);
	}
	
	/**
	 * 初始化数据
	 */
	@SuppressLint("HandlerLeak") 
	public void initView() {
		
		// Reloads only the cache matching the reply: categories for SUBCLASSIFY, items for
		// BOOKCATES. Other codes are ignored.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == SubscribeService.SUBCLASSIFY){
					queryClassifyData();
				}else if(msg.what == SubscribeService.BOOKCATES){
					queryInfoData();
				}
			}
		};
		
		// Built with this handler so that the request results come back to handleMessage above.
		subscribeService = new SubscribeService(SubscribeListActivity.this, handler);
		
		classifyAdapter = new SubscribeClassifyAdapter(SubscribeListActivity.this, classifyList);
		classify_listview.setAdapter(classifyAdapter);
		
		listAdapter = new SubscribeListAdapter(SubscribeListActivity.this,infoList,loginid);
		info_listview.setAdapter(listAdapter);
		
		// queryClassifyData already reloads the items when categories exist. The call below still
		// loads items for the current classid, "" at first, when there are none.
		queryClassifyData();// 查询缓存数据
		queryInfoData();
	}
	
	/**
	 * 查询分类的缓存
	 */
	private void queryClassifyData(){
		
		// The selection always returns to the first row, and classid to that row's id. With no
		// categories, classid keeps its previous value. The item list is reloaded to match row 0.
		classifyList = subscribeService.getSubClassify();
		selectitem_position = 0;
		classifyAdapter.notifyChanged(classifyList);
		if(classifyList.size()>0){
			classid = classifyList.get(0).getClassid();
			queryInfoData();
		}
	}
	
	/**
	 * 查询信息的缓存
	 */
	private void queryInfoData(){
		// Replaces the list reference. subItemClickListener indexes this field, so it stays in
		// step with what the adapter was given.
		infoList = subscribeService.getSubInfo(classid);
		listAdapter.notifyChanged(infoList);
	}
	
	/**
	 * 查询各种数据
	 */
	public void requestData(){

		// Results arrive later through the handler, which reloads from the cache.
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
	}

	
	public AdapterView.OnItemClickListener classifyItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Tapping the category that is already selected does nothing.
			if(selectitem_position != position){
				selectitem_position = position;
				classifyAdapter.notifyDataSetChanged();
				// classifyList is the list last loaded from the cache, so position indexes it
				// directly.
				classid = classifyList.get(position).getClassid();
				queryInfoData();
			}
			
	   }
  };
  
	public AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Bundle bundle = new Bundle();
			// Position maps straight to infoList, with no offset as there is in
			// SubscribeMyListActivity.
			bundle.putString("resourceid", infoList.get(position).getResourceId());
			bundle.putString("title", infoList.get(position).getResourceName());
			bundle.putBoolean("isShowTop", true);
			bundle.putInt("backType", 2);
			Intent intent = new Intent(SubscribeListActivity.this , WrapFragmentActivity.class);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 4);
			SubscribeListActivity.this.startActivity(intent);
				
			
	   }
  };
  
	public View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SubscribeListActivity.this.finish();
		}
	};
}
