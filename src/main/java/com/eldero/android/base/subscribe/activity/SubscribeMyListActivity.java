/*
 * Shows the user's subscribed items in a pull-to-refresh list read from the SubscribeService
 * cache. onCreate shows cached rows first, then requests categories, book categories and the
 * user's list. Pulling down repeats those requests. A MYCATES_LIST reply ends the refresh and
 * reloads the cache, and REQUEST_FAIL only ends it. A long press opens a dialog that pins or
 * unpins the row locally through SubscribeDao, or asks the server to cancel the subscription.
 * After a successful cancel, the local row is removed and the list is fetched again. The top
 * button opens SubscribeListActivity with the same login id.
 */
package com.eldero.android.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.base.subscribe.model.SubscribeDao;
import com.eldero.android.base.subscribe.model.SubscribeInfoEntity;
import com.eldero.android.base.subscribe.model.SubscribeService;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class SubscribeMyListActivity extends BaseActivity {

	/**
	 * Public and static. When it is true at onResume, the cache is reloaded once and the flag is
	 * cleared.
	 */
	public static boolean isNeedRefresh=false;
	
	public Button back;
	public Button top_subscribeBtn;
	
	public SingleLayoutListView listview;
	private SubscribeMyListAdapter adapter;
	
	public TextView top_text;

	private AlertDialog dlg;

	protected Handler handler;
	protected SubscribeService subscribeService;
	protected SubscribeDao subscribeDao;
	
	public String title = "";
	public String loginid = "";
	
	private ArrayList<SubscribeInfoEntity> list = new ArrayList<SubscribeInfoEntity>();
	
	/**
	 * The row from the last long press. Both dialog actions and the MY_ADDORCANCLE_CATES reply act
	 * on it, so a new long press before that reply changes which row is deleted locally.
	 */
	private SubscribeInfoEntity entity = new SubscribeInfoEntity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.subscribe_my_infolist);
		
		// prepareParams must run before findViewById, which puts title on the top bar. queryData
		// runs before requestData so that cached rows appear before the network replies.
		prepareParams();
		findViewById();
		initView();
		queryData();
		requestData();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isNeedRefresh){
			queryData();
			isNeedRefresh = false;
		}
	}


	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		top_subscribeBtn = (Button) findViewById(R.id.top_subscribe_btn);
		
		top_text = (TextView) findViewById(R.id.top_title_txt);
		
		listview = (SingleLayoutListView) findViewById(R.id.my_subscribe_info_list);
		// Load-more is off, so the list only changes on pull-to-refresh, replies or resume.
		listview.setCanLoadMore(false);
        listview.setAutoLoadMore(false);
        listview.setCanRefresh(true);
        listview.setMoveToFirstItemAfterRefresh(true);
        listview.setDoRefreshOnUIChanged(false);
		top_subscribeBtn.setVisibility(View.VISIBLE);
		top_text.setText(title);
		
		back.setOnClickListener(backOnClickListener);
		top_subscribeBtn.setOnClickListener(subOnClickListener);
	}
	
	public void prepareParams() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		
		if (title == null || "".equals(title)) {
			title = "我的订阅";
		}
		
		loginid = intent.getStringExtra("loginid");
		if (loginid == null) {
			loginid = "";
		}
	}
	
	/**
	 * 初始化数据
	 */
	@SuppressLint("HandlerLeak") 
	public void initView() {
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == SubscribeService.MYCATES_LIST){
					// The refresh indicator is closed on both success and failure, so a failed
					// request does not leave it spinning.
					listview.onRefreshComplete();
					queryData();
				}else if(msg.what == BaseConfig.REQUEST_FAIL){
					listview.onRefreshComplete();
				}else if(msg.what == SubscribeService.MY_ADDORCANCLE_CATES){
					// dlg is the dialog from showDialog. Its cancel action does not dismiss it, so
					// it stays open until this reply.
					dlg.dismiss();
					Bundle bundle = (Bundle)msg.obj;
					String result = bundle.getString("result");
					
					// Only "success" changes anything. Any other result just closes the dialog
					// without a message.
					if("success".equals(result)){
						// The row is removed locally first. The new requestMyCateslist reply then
						// arrives as MYCATES_LIST and reloads the list.
						subscribeDao.deleteMyCatesList(entity.getResourceId());
						MyToast.getInstance().showToast("取消订阅成功", context);
						subscribeService.requestMyCateslist(loginid);
					}
				}
			}
		};
		
		subscribeService = new SubscribeService(SubscribeMyListActivity.this, handler);
		subscribeDao = new SubscribeDao(context);
		
		adapter = new SubscribeMyListAdapter(SubscribeMyListActivity.this,list);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(onRefreshListener);
		
		listview.setOnItemClickListener(subItemClickListener);
		listview.setOnItemLongClickListener(subItemLongClickListener);
	}
	
	/**
	 * 查询各种数据
	 */
	public void requestData(){
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
		subscribeService.requestMyCateslist(loginid);
	}
	
	/**
	 * 查询缓存数据
	 */
	public void queryData(){
		// Replaces the list reference that both item listeners index.
		list = subscribeService.getMycateslist();
		adapter.notifyChanged(list);
	}
	
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			requestData();
		}

	};

	public View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SubscribeMyListActivity.this.finish();
		}
	};
	
	public View.OnClickListener subOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SubscribeMyListActivity.this, SubscribeListActivity.class);
			intent.putExtra("loginid", loginid);
			startActivity(intent);
		}
	};
	
	public AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Bundle bundle = new Bundle();
			// Positions are offset by one, so position 1 maps to list index 0.
			bundle.putString("resourceid", list.get(position-1).getResourceId());
			bundle.putString("title", list.get(position-1).getResourceName());
			bundle.putBoolean("isShowTop", true);
			bundle.putInt("backType", 2);
			Intent intent = new Intent(SubscribeMyListActivity.this , WrapFragmentActivity.class);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 4);
			SubscribeMyListActivity.this.startActivity(intent);
			
		
	   }
  };
  
	public AdapterView.OnItemLongClickListener subItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Same one-row offset as the click listener. The chosen row is kept for the dialog and
			// the cancel reply.
			entity = list.get(position-1);
			showDialog();
			
			// Returning true consumes the long press, so the item click does not fire as well.
			return true;
		}
  };
  
  private void showDialog(){
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		// Content is set after show(), because show() installs the AlertDialog's own layout and
		// would replace one set earlier.
		window.setContentView(R.layout.subscribe_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//解决键盘不弹出问题
		//获取屏幕分辨
		WindowManager wm = getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is 80% of the screen width, so a 1080-pixel-wide screen gives 864.
		lp.width = (int)(dm.widthPixels * 0.8);
		window.setAttributes(lp);
		TextView titleName = (TextView) window.findViewById(R.id.dialog_title);
		TextView stick = (TextView) window.findViewById(R.id.dialog_stick);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_cancle);
		
		titleName.setText(entity.getResourceName());
		// A non-zero topid marks the row as pinned, which switches the label between pin and
		// unpin.
		if(entity.getTopid() != 0){
			stick.setText("取消置顶");
		}else{
			stick.setText("置顶");
		}
		
		stick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();

				if(entity.getTopid() != 0){
					subscribeDao.updataMyCatesList(entity.getResourceId(), 0);
				}else{
					// Pinning stores the current maximum topid plus one, so with a maximum of 3
					// this row gets 4. Unpinning resets it to 0.
					int maxtopid = subscribeDao.queryMaxTopid();
					subscribeDao.updataMyCatesList(entity.getResourceId(), maxtopid + 1);
				}
				// Pinning is local only, so the view is refreshed from the cache with no network
				// call.
				queryData();

			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only sends the request. The dialog stays open until the MY_ADDORCANCLE_CATES
				// reply dismisses it in the handler.
				subscribeService.requestMyaddcates(entity.getResourceId(), loginid, 2);
			}
		});
		
	}
}
