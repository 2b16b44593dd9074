/*
 * Shows a channel's news as a pull-to-refresh list with an auto-advancing banner pager at its top.
 * onActivityCreated binds the views, reads the arguments, builds the handler and service, and then
 * fires the first requests, so that order must hold. Responses come back as Messages on handler,
 * which fills arrayList through showView or the banner through showBannerView. The refresh and
 * more flags decide whether list data replaces or extends the current entries. Clicking an entry
 * opens a screen chosen by its info type, and a read result coming back replaces that entry in
 * place.
 */
package com.eldero.android.base.infolist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.util.OtherUtil;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.infolist.view.CustomViewPager;
import com.eldero.android.base.lbs.street.activity.BDStreetViewActivity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.DensityUtil;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class InfoListBannerFragment extends Fragment implements View.OnClickListener{

	protected View root;
	public TextView top_text;
	public Button back;
	public Button top_setting_btn;
	public RelativeLayout top_rl;
	public SingleLayoutListView list;
	protected InfoListService infoListService;
	//资讯列表数据
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	//头条轮播数据
	protected ArrayList<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
	protected InfoListAdapter listsAdapter;
	protected InfolistBannerAdapter bannerAdapter;
	// Once a request starts, exactly one of refresh and more is true: refresh replaces arrayList
	// on the next list response, while more appends to it and rolls nowpage back if that load
	// fails.
	protected boolean refresh = true;
	protected boolean more = false;

	// Selects the paging anchor: 1 pages by an entry's topId and orderId, 2 by its time, and any
	// other value sends empty anchors.
	protected int orderType = 1;
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected int type = 1;
	// Page counter passed to getInfoList and getBannerInfoList; it is reset to 1 on refresh,
	// raised on load more and lowered again when that load fails.
	protected int nowpage = 1;
	// Index into arrayList of the last clicked entry, kept for intentActivity and for replacing
	// that entry when a detail screen returns.
	protected int poi;
	// Index of the shown banner within bannerList, found by wrapping the pager position.
	protected int viewpagerPoi = 0;
	

	protected String resid = "";
	protected String title;
	protected boolean isShowTop = true;
	protected int backType = 1;
	// Channel whose entries fill the banner; when it equals resid the list drops its first three
	// entries on refresh.
	protected String bannerid = "";
	
	int windowHeight;
	int windowWidth;
	double densityScale;
	protected CustomViewPager bannerViewpager;
	protected TextView bannerTitle;
	protected LinearLayout dianLinear;
	protected View headView;
	public Handler handler;
	protected RelativeLayout bannerRl;
	private RelativeLayout rl_proload;
	private String infoid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findViewById needs root, prepareParams styles the buttons it found, and initView uses
		// title and builds the handler and service that showfirstView calls.
		findViewById();
		prepareParams();
		initView();
		showfirstView();
	}

	private void findViewById(){
		// Must run before prepareHeadView, which sizes the banner from windowWidth.
		computeViewSize();
		back = (Button) root.findViewById(R.id.top_back_btn);
		top_setting_btn = (Button) root.findViewById(R.id.top_setting_btn);
		top_rl = (RelativeLayout) root.findViewById(R.id.top_rl);
		top_text = (TextView) root.findViewById(R.id.top_title_txt);
		list = (SingleLayoutListView) root.findViewById(R.id.list);
		rl_proload = (RelativeLayout) root.findViewById(R.id.rl_proload);
		// The loading overlay stays visible until the first message of any kind reaches handler.
		rl_proload.setVisibility(View.VISIBLE);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
		prepareHeadView();//头部有轮播图
		list.addHeaderView(headView);
	}
	private void computeViewSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int densityDpi = metrics.densityDpi;
		// Scale relative to 160 dpi, e.g. a 480 dpi screen gives 3.0.
		densityScale = (densityDpi / 160d);
		windowHeight =  metrics.heightPixels;
		windowWidth =  metrics.widthPixels;
	}
	private void prepareHeadView() {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, null);   
		bannerViewpager = (CustomViewPager)  headView.findViewById(R.id.infolist_banner_viewpager);
		bannerTitle = (TextView)  headView.findViewById(R.id.infolist_banner_text);
		bannerRl =  (RelativeLayout)  headView.findViewById(R.id.infolist_banner_rl);
		dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
		// The banner is full width and half as tall, e.g. 1080 px wide gives 540 px.
		int bigheight = windowWidth*1/2;
		RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth,bigheight);
		bannerRl.setLayoutParams(bigParams);
		bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
		bannerViewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false leaves touch handling to the pager, so swipes still work.
				return false;
			}
		});
		bannerViewpager.setCurrentItem(bannerList.size()*50);
	}
	@SuppressLint("HandlerLeak") 
	public void initView(){
		// Receives every service response on the main thread; the overlay is hidden first,
		// whatever the message kind.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				rl_proload.setVisibility(View.GONE);
				
				// A list status message: on refresh it also asks the service for banner page
				// nowpage, and in both modes it asks for list page nowpage.
				if(msg.what == InfoListService.INFO_LIST){
					list.setLoadFailed(false);
					if (refresh) {
						list.onRefreshComplete();
						infoListService.getBannerInfoList(bannerid,orderType,nowpage);
					}else if(more){
						list.onLoadMoreComplete();
					}
					infoListService.getInfoList(resid,orderType,nowpage);
				}else if(msg.what == 123){
					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView(moreList);
				}else if(msg.what == 456){
					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.obj;
					if(bannerList!=null && bannerList.size()>0){
						showBannerView(bannerList);
					}
				}else{
					// Any other message ends the pending refresh or load, and only REQUEST_FAIL
					// shows the failed state.
					list.setLoadFailed(msg.what == BaseConfig.REQUEST_FAIL);
					if (refresh) {
						list.onRefreshComplete();
					}else if(more){
						// Undoes the increment made in onLoadMore, so the next load asks for the
						// same page again.
						nowpage--;
						list.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			}
		};	
		// The service posts its replies to this handler, so the handler must exist before any
		// request is made.
		infoListService = new InfoListService(getActivity(), handler);
		listsAdapter = new InfoListAdapter(arrayList, getActivity(),"");
		list.setAdapter(listsAdapter);
		top_text.setText(title);
		if(isShowTop){
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
		//底部列表点击响应事件
		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh =true;
				more =false;
				nowpage =1;
				// requestData first, so the banner request is sent with its refresh type 1.
				requestData();
				requestBannerData();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				// Load more goes forward one page and anchors on the last entry; see requestData.
				nowpage++;
				requestData();
			}
		});
		back.setOnClickListener(this);
		top_setting_btn.setOnClickListener(this);
	}

	/**
	 * 第一次进来的时候请求请求
	 */
	public void showfirstView(){
		refresh =true; 
		more =false;
		nowpage = 1;
		list.goRefresh();
		// Sends the page-1 banner and list calls before the anchored requests below.
		infoListService.getBannerInfoList(bannerid,orderType,nowpage);
		infoListService.getInfoList(resid,orderType,nowpage);
		//加载轮播图片
		requestBannerData();
		//加载列表
		requestData();
	}
	/**
	 * 请求数据 包含下拉刷新,上啦加载更多
	 */
	public void requestData(){
		// The anchors are cleared first, so an empty list or an unknown orderType sends empty
		// strings.
		topId = "";
		orderId = "";
		time = "";
		// Refresh anchors on the newest entry, index 0, with type 1; load more anchors on the last
		// entry with type 2. For example, with orderType 2 and 20 entries, load more sends the
		// time of entry 19.
		if(refresh){
			if(orderType==1&&arrayList.size()>0){
				topId = arrayList.get(0).getTopId();
				orderId = arrayList.get(0).getOrderId();;
			}
			if(orderType==2&&arrayList.size()>0){
				time = arrayList.get(0).getTime();
			}
			type = 1;
		}else if(more){
			if(orderType==1&&arrayList.size()>0){
				topId = arrayList.get(arrayList.size()-1).getTopId();
				orderId = arrayList.get(arrayList.size()-1).getOrderId();
			}
			if(orderType==2&&arrayList.size()>0){
				time = arrayList.get(arrayList.size()-1).getTime();
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, orderType, topId, orderId, time, type, BaseConfig.LIST_COUNT);
	}

	public void requestBannerData(){
		// Shares the topId, orderId and time fields with requestData and overwrites them,
		// anchoring on the first banner entry.
		topId = "";
		orderId = "";
		time = "";
		if(orderType==1&&bannerList.size()>0){
			topId = bannerList.get(0).getTopId();
			orderId = bannerList.get(0).getOrderId();;
		}
		if(orderType==2&&bannerList.size()>0){
			time = bannerList.get(0).getTime();
		}
		// Reuses whatever type requestData last set, which starts at 1, and asks for
		// BANNER_LIST_COUNT entries.
		infoListService.requestInfoList(bannerid, orderType, topId, orderId, time, type, BaseConfig.BANNER_LIST_COUNT);
	}
	/**
	 * 显示刷新内容和加载更多内容
	 * @param moreList
	 */
	protected void showView(ArrayList<InfoListEntity> moreList) {
		// On refresh the list is replaced; for example, 10 entries from the banner's own channel
		// leave 7 in the list, while fewer than 3 are kept as they are.
		if (refresh) {
			arrayList.clear();
			arrayList.addAll(moreList);
			if(bannerid.equals(resid)){//轮播与列表同一频道时去除前三条数据
				if(arrayList!=null&&arrayList.size()>=3){
					arrayList.remove(0);
					arrayList.remove(0);
					arrayList.remove(0);
				}
			}
		} else if (more) {
			// Load more appends the new page after the existing entries.
			arrayList.addAll(moreList);
		}
		listsAdapter.notifyChanged(arrayList);
	}
	
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adapter positions count the rows ahead of the entries, so position 2 maps to
				// arrayList index 0; lower positions give a negative poi and are ignored.
				poi = position-2;
				if(poi>=0){
					String infotype = arrayList.get(poi).getInfoType();
					// infoid is kept for the video view count request in intentActivity.
					infoid = arrayList.get(poi).getInfoId();
					intentActivity(infotype);
				}
		}
	};
	
	protected void showBannerView(ArrayList<InfoListEntity> morebannerList) {
		// The received list replaces bannerList outright, and a new adapter resets the pager, so
		// the title and counter restart at the first banner.
		this.bannerList = morebannerList;
		bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
		bannerViewpager.setAdapter(bannerAdapter);
		viewpagerPoi = 0;
		bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
		pagerselectdian();
	}
	
	public void pagerselectdian(){
		dianLinear.removeAllViews();
		// With zero or one banner no counter is shown; otherwise it reads like 2/5 for the second
		// of five. The isAdded check guards the getActivity call.
		if(bannerList.size()<=1){

		}else if(isAdded()){
			TextView textView = new TextView(getActivity());
			textView.setText((viewpagerPoi+1)+ "/"+bannerList.size());
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(15);
			textView.setPadding(10, 10, 10, 10);
			textView.setBackgroundColor(Color.RED);
			dianLinear.addView(textView);
		}
	}
	
	/**
	 * 轮播页切换监听
	 */
	public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// Pager positions run beyond the banner count, so the position is wrapped; with 3
			// banners, page 7 shows banner 1.
			viewpagerPoi = arg0 % bannerList.size();
			pagerselectdian();
			bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		// Missing arguments leave the field defaults, including backType 1 and empty channel ids.
		Bundle bundle = getArguments();
		if(bundle!=null){
			resid = bundle.getString("resourceid", "");// 频道id
			title = bundle.getString("title", "");// 标题name
			isShowTop = bundle.getBoolean("isShowTop", true);// 是否展示topbar
			orderType  = bundle.getInt("orderType", 1);// 排序方式
			backType = bundle.getInt("backType", 1);//按钮状态(1侧滑，2返回)
			// backType 1 shows the settings button and a smaller back button with margins; other
			// values hide settings and use a larger back button without margins.
			if(backType == 1){
				top_setting_btn.setVisibility(View.VISIBLE);
				back.setBackgroundResource(R.drawable.top_backbtn_selector2);
				RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 30), DensityUtil.dip2px(getActivity(), 30));
				param.setMargins(DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 10));
				back.setLayoutParams(param);
			}else{
				top_setting_btn.setVisibility(View.GONE);
				back.setBackgroundResource(R.drawable.top_backbtn_selector);
				RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 50), DensityUtil.dip2px(getActivity(), 50));
				back.setLayoutParams(param);
			}
			bannerid = bundle.getString("bannerid","");
		}
	}
	
	// Chooses the target screen from the clicked entry's info type string, reading that entry
	// through poi; unknown types open the plain detail screen.
	private void intentActivity(String infotype){
			if("4".equals(infotype)){// 组图新闻
				Intent intent = new Intent(getActivity(), PicBrowseWrapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("resourceid", arrayList.get(poi).getResourceId());
				bundle.putString("titleid", arrayList.get(poi).getInfoId());
				bundle.putSerializable("infoListEntity", arrayList.get(poi));
				intent.putExtra("bundle",bundle);
				startActivityForResult(intent, 3);
			}else if("5".equals(infotype)){// 网络连接
				Intent intent = new Intent(getActivity(),ContentLinkWebView.class);
				intent.putExtra("url", arrayList.get(poi).getUrl());
				intent.putExtra("title", "");
				startActivity(intent);
			}else if("6".equals(infotype)){// 视频
				// The view count request is sent even when the url is empty and nothing opens.
				infoListService.requestRecordVideoCount(infoid);
				Intent intent  = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				String url = arrayList.get(poi).getUrl();
				if(url!=null&&!"".equals(url)){
					Uri uri = Uri.parse(arrayList.get(poi).getUrl());
					intent.setDataAndType(uri, "video/mp4");
					OtherUtil.startActivityIfHandled(getActivity(), intent);
				}
			}else if("7".equals(infotype)){// 定位
				String poilocation = arrayList.get(poi).getPoiLocation();
				if(poilocation!=null&&!"".equals(poilocation)){
					poilocation.split(",");
					Intent intent=new Intent(getActivity(),BDStreetViewActivity.class);
					intent.putExtra("poilocation", poilocation);
					startActivity(intent); 
				}
			}else if("8".equals(infotype)){// 专题——>多级栏目
				Intent intent = new Intent(getActivity(),WrapFragmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("resourceid", arrayList.get(poi).getZtid());
				bundle.putString("title", arrayList.get(poi).getZname());
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 2);//按钮状态(1侧滑，2返回)
				intent.putExtra("bundle", bundle);
				intent.putExtra("type", 4);
				startActivity(intent);
			}else if("9".equals(infotype)){// 频道——>二级加粗列表状
				Intent intent = new Intent(getActivity(),WrapFragmentActivity.class);
				Bundle bundle = new Bundle(); 
				bundle.putString("channelId", arrayList.get(poi).getZtid());
				bundle.putString("title", arrayList.get(poi).getZname());
				bundle.putInt("backType", 2);//按钮状态(1侧滑，2返回)
				intent.putExtra("type", 1);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}else{// 普通新闻item
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("listEntity",arrayList.get(poi));
				bundle.putInt("position", poi);
				intent.putExtra("bundle", bundle);
				intent.putExtra("type", 5);
				intent.setClass(getActivity(), WrapFragmentActivity.class);
				// When this fragment is nested, the parent fragment starts the detail screen, so
				// the result goes to the parent's onActivityResult rather than this one.
				if(getParentFragment() != null){
					getParentFragment().startActivityForResult(intent, 3);
				}else{
					startActivityForResult(intent, 3);
				}
			}
	}
	/**
	 * 处理点开详情之后回来的数据
	 * @param data
	 */
	public void getResultData(Intent data){
		// Replaces the entry at the last clicked index with the returned copy and tells the
		// service it was read; poi must still index that entry.
		InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
		if (poi >= 0) {
			infoListService.isRead(entity.getInfoId());
			arrayList.remove(poi);
			arrayList.add(poi, entity);
			listsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result codes 33 or 44 with a result string of readok update the list; other results
		// are ignored.
		if (resultCode == 32+1||resultCode == 43+1){
			if(data!=null){
				String result = data.getStringExtra("result");
				if("readok".equals(result)){
					getResultData(data);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			// backType 1 casts the host to SlideMenuActivity to open its menu, and backType 2
			// closes the host activity.
			if(backType==1){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else if(backType==2){
				getActivity().finish();
			} 
			break;
		case R.id.top_setting_btn:
			if(backType==1){
				if(getActivity() instanceof SlideMenuActivity){
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showSecondaryMenu();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 开始自动轮播
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Removing first keeps only one pending advance, since a second resume would otherwise
		// double the rate.
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, 5000);
	}

	@Override
	public void onStop() {
		super.onStop();
		// mHandler reschedules itself on each tick, so the loop stops only when its message is
		// removed here.
		mHandler.removeMessages(1);
	}

	/**
	 * 自动播放轮播图片的handler
	 */
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler(){
		// Handles what 1 directly in dispatchMessage: it moves the pager one page forward and
		// schedules the next tick 5 seconds later.
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int index = bannerViewpager.getCurrentItem();
				bannerViewpager.setCurrentItem(index + 1);
				mHandler.sendEmptyMessageDelayed(1, 5000);
				break;
			default:
				break;
			}
		};
	};
}
