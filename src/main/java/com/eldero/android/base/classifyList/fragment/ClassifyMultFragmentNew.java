/*
 * Shows a row of column tabs for one category above a pull-to-refresh article list, and opens
 * whichever item the user taps. On start the arguments give the category, any cached columns build
 * the tabs at once, and a column request follows. One Handler receives every service reply and
 * routes it to tab setup, list paging or failure handling. Picking a tab sets resid, empties the
 * list and loads page one, while the refresh and more flags plus nowpage tell requestData which
 * cursor to send and tell the handler which spinner to stop. Detail pages started for result send
 * back an updated entity that replaces the tapped row.
 */
package com.eldero.android.base.classifyList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.util.OtherUtil;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.classifyList.model.ClassifyService;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.fact.model.FactService;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.lbs.street.activity.BDStreetViewActivity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 
 * 多栏目
 * 
 */
public class ClassifyMultFragmentNew extends Fragment {

	/**
	 * Category id from the arguments; every column lookup and column request is keyed by it.
	 */
	private String cateId;
	private ArrayList<ClassifyEntity> classifyList = new ArrayList<ClassifyEntity>();
	private View view;
	private Handler handler;
	private ClassifyService classifyService;
	
	private Button backbtn;
	private TextView titleTxt;
	private String title;
	private int backType;
	protected boolean isShowTop = true;
	/************************
	 *  多栏目
	 ************************/

	private HorizontalScrollView hScrollView;
	private FactService revelationService;
	/**
	 * The current column id, read by every list request of this instance.
	 */
	public String resid;
	/**
	 * Per instance. Once cached columns built the tabs,
	 * requestSuccess no longer rebuilds them.
	 */
	private boolean isinit = false;
	/**
	 * Half the display width in pixels, for example 540 on a 1080 wide screen; the tab listener
	 * scrolls the selected tab's left edge to this point.
	 */
	int screenHalf; // 屏幕的一半
	private RadioGroup radioGroup;

	/**
	 * Every place that sets refresh or more sets the other to the opposite value; together they
	 * tell requestData whether to page from the head or the tail and tell the handler which
	 * completion to signal.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	protected int orderType = 1;
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected int type = 1;
	/**
	 * Page counter: reset to 1 on refresh, raised by load-more, and lowered again when a load-more
	 * reply fails.
	 */
	protected int nowpage = 1;
	public SingleLayoutListView list;
	protected InfoListAdapter listsAdapter;
	protected InfoListService infoListService;
	/**
	 * arrayList backs listsAdapter, and moreList holds the last page delivered by the handler
	 * until showView merges it.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	/**
	 * Index into arrayList of the last tapped row; getResultData writes the returned entity back
	 * at this index.
	 */
	protected int poi;
	private String infoid = "";
	
	public RelativeLayout top_rl;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in view so findviewById can look up children once the activity exists.
		view = inflater.inflate(R.layout.classify_mult_fragmentnew, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be found before initView, which sets their text, visibility and listeners.
		findviewById();
		initView();
	}
	
	private void findviewById() {
		top_rl = (RelativeLayout) view.findViewById(R.id.top_rl);
		backbtn = (Button) view.findViewById(R.id.top_back_btn);
		titleTxt=(TextView)view.findViewById(R.id.top_title_txt);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_tab);
		hScrollView = (HorizontalScrollView) view.findViewById(R.id.horScrollView);
		list = (SingleLayoutListView) view.findViewById(R.id.classify_mult_list);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);//下拉刷新
		Display d = getActivity().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		// Width is read from the Display, so a 1080 pixel screen gives a screenHalf of 540.
		screenHalf = d.getWidth() / 2;
	}

	/**
	 * 初始化栏目单选按钮，选中后滚动到屏幕中间并加载对应栏目列表
	 * 
	 * @param sortList 栏目列表
	 */
	private void initRadioGroup(ArrayList<ClassifyEntity> sortList) {
		// Tab buttons are created by FactService; this method then adds the listener that centres
		// and loads the picked tab.
		revelationService.initRadioGroupNew(radioGroup, getActivity(), sortList);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int scrollX = hScrollView.getScrollX();
						RadioButton radioButton = (RadioButton) group
								.findViewById(checkedId);
						int left = radioButton.getLeft(); // Left point of
															// RadioButton
						int leftScreen = left - scrollX; // Screen left point of
															// RadioButton
						hScrollView.smoothScrollBy(leftScreen - screenHalf, 0);
						// The checked button's view id, in decimal, becomes the column id for
						// every following list request.
						resid = String.valueOf(radioButton.getId());
						// Rows are cleared before the reload so the previous column's items are
						// neither shown nor used as paging cursors by requestData.
						arrayList.clear();
						moreList.clear();
						listsAdapter.notifyDataSetChanged();
						showfirstView();

					}
				});

	}
	
	@SuppressLint("HandlerLeak")
	private void initView() {
		// Arguments are read first because title, isShowTop and backType are used just below.
		prepareParams();
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
		titleTxt.setText(title);
		// One handler serves all three services, so branches are chosen by msg.what alone.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==(ClassifyService.RESOURCE_INFO)){
					requestSuccess();
				}else if(msg.what==(InfoListService.INFO_LIST)){
					list.setLoadFailed(false);
					// Calls getInfoList with the current column, order type and page, then stops
					// whichever spinner the pending request started.
					infoListService.getInfoList(resid, orderType, nowpage);
					if (refresh) {
						list.onRefreshComplete();
					} else if (more) {
						list.onLoadMoreComplete();
					}
				}else if(msg.what == 123){// 将moreList里的数据添加到arrayList中
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				}else{
					list.setLoadFailed(false);
					if (refresh) {
						list.onRefreshComplete();
					} else if (more) {
						nowpage--;
						list.onLoadMoreComplete();
					}
				}
			}
		};
		// Services are built before requestDate because showNowView uses classifyService,
		// initRadioGroup uses revelationService, and the first showfirstView uses infoListService.
		revelationService = new FactService(getActivity(), handler);
		classifyService=new ClassifyService(getActivity(),handler);
		listsAdapter = new InfoListAdapter(arrayList, getActivity(), "");
		list.setAdapter(listsAdapter);
		infoListService = new InfoListService(getActivity(), handler);
		list.setOnItemClickListener(infolistitemcClickListener);
		// 下拉刷新
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			public void onRefresh() {
				refresh = true;
				more = false;
				nowpage = 1;
				requestData();
			}
		});
		// 上拉加载更多
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				// nowpage is advanced before the request; the handler's failure branch undoes it.
				nowpage++;
				requestData();
			}
		});
		
		// Shows cached columns immediately, then asks the server for fresh ones.
		requestDate();
		// 设置点击事件监听器
		setListener();
	}
	
	/**
	 * 展示当前栏目的第一页
	 * 
	 */
	public void showfirstView() {
		// Resets paging to a first-page refresh and puts the list into its refreshing state before
		// both calls below use resid.
		refresh = true;
		more = false;
		nowpage = 1;
		list.goRefresh();
		infoListService.getInfoList(resid, orderType, nowpage);
		requestData();
	}
	
	/**
	 * Sends the next list request with a cursor taken from the current rows. On refresh the cursor
	 * comes from the first row, on load-more from the last; it uses topId and orderId when
	 * orderType is 1, or time when it is 2. With 20 rows, orderType 1 and more set, item 19's ids
	 * go out with type 2. An empty list sends blank cursors, and if neither flag is set the
	 * cursors stay blank and type keeps its last value.
	 */
	public  void requestData(){
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			if (orderType == 1 && arrayList.size() > 0) {
				topId = arrayList.get(0).getTopId();
				orderId = arrayList.get(0).getOrderId();
			}
			if (orderType == 2 && arrayList.size() > 0) {
				time = arrayList.get(0).getTime();
			}
			type = 1;
		} else if (more) {
			if (orderType == 1 && arrayList.size() > 0) {
				topId = arrayList.get(arrayList.size() - 1).getTopId();
				orderId = arrayList.get(arrayList.size() - 1).getOrderId();
			}
			if (orderType == 2 && arrayList.size() > 0) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, orderType, topId, orderId,
				time, type, BaseConfig.LIST_COUNT);
	}
	
	/**
	 * 展示数据
	 */
	protected void showView() {
		// A refresh replaces the rows; a load-more appends to them.
		if (refresh) {// 刷新清除掉原有条目
			arrayList.clear();
		}
		arrayList.addAll(moreList);

		listsAdapter.notifyDataSetChanged();
	}
	
	private void requestDate(){
		isinit = false;// set again below if cached columns exist
		showNowView();
		classifyService.requestColUrl(cateId);
	}
	
	/**
	 * Runs on RESOURCE_INFO. It reloads the columns for cateId and builds the tabs and first page
	 * only when showNowView did not already do so from cache and at least one column exists.
	 */
	private void requestSuccess(){
		classifyList=new ArrayList<ClassifyEntity>();
		classifyList=classifyService.getColInfo(cateId);
		if (!isinit && classifyList.size() > 0) {
			resid = classifyList.get(0).getResourceId();
			initRadioGroup(classifyList);
			showfirstView();
		}
	}
	
	/**
	 * Builds the tabs from whatever columns the service already holds for cateId and selects the
	 * first one; with none it does nothing and leaves setup to requestSuccess.
	 */
	private void showNowView(){
		classifyList=new ArrayList<ClassifyEntity>();
		classifyList=classifyService.getColInfo(cateId);
		if(classifyList.size()>0){
			isinit = true;
			resid = classifyList.get(0).getResourceId();
			initRadioGroup(classifyList);
			showfirstView();
		}
	}
	
	/**
	 * 跳详情页返回的数据
	 */
	public void getResultData(Intent data) {
		// Expects a serializable listEntity extra. The row at poi is swapped for it after the
		// service marks it read, so poi must still point at the row that was opened.
		InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
		infoListService.isRead(entity.getInfoId());
		arrayList.remove(poi);
		arrayList.add(poi, entity);
		listsAdapter.notifyDataSetChanged();
	}
	

	// 返回
	public void setListener(){
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// backType 1 opens the slide menu of the host, which must be a SlideMenuActivity,
				// and 2 closes the activity. Any other value, including 0 when the argument is
				// absent, does nothing.
				if(backType==1){
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showMenu();
				}else if(backType==2){
				getActivity().finish();
				}
			}
		});
	}
	
	/**
	 * 列表点击条目监听
	 */
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions run one ahead of arrayList, so tapping position 3 opens item 2.
			poi = position - 1;
			String infotype=arrayList.get(poi).getInfoType();
			infoid = arrayList.get(poi).getInfoId();
			intentActivity(infotype);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 and 44 with a result of readok update the row.
		if ((resultCode == 33)
				|| (resultCode == 44)) {
			if (data != null) {
				String result = data.getStringExtra("result");
				if ("readok".equals(result)) {
					getResultData(data);
				}
			}
		}
	}
	
	private void intentActivity(String infotype){
		// The info type string picks the screen: 4 picture browser, 5 web link, 6 external video
		// player, 7 street view, 8 special topic, 9 live channel, and anything else the article
		// page.
		if ("4".equals(infotype)) {// 组图
			Intent intent = new Intent(getActivity(), PicBrowseWrapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", arrayList.get(poi).getResourceId());
			bundle.putString("titleid", arrayList.get(poi).getInfoId());
			bundle.putSerializable("infoListEntity", arrayList.get(poi));
			intent.putExtra("bundle", bundle);
			// Started for result with code 3 so onActivityResult can update the row.
			startActivityForResult(intent, 3);
		} else if ("5".equals(infotype)) {// 外部链接
			Intent intent = new Intent(getActivity(), ContentLinkWebView.class);
			intent.putExtra("url", arrayList.get(poi).getUrl());
			intent.putExtra("title", "");
			startActivity(intent);
		} else if ("6".equals(infotype)) { // 视频
			// The view count is recorded before the URL is checked, so it is sent even when there
			// is nothing to play.
			infoListService.requestRecordVideoCount(infoid);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			String url = arrayList.get(poi).getUrl();
			if (url != null && !"".equals(url)) {
				Uri uri = Uri.parse(arrayList.get(poi).getUrl());
				intent.setDataAndType(uri, "video/mp4");
				OtherUtil.startActivityIfHandled(getActivity(), intent);
			}
		} else if ("7".equals(infotype)) {// 百度街景
			String poilocation = arrayList.get(poi).getPoiLocation();
			if (poilocation != null && !"".equals(poilocation)) {
				poilocation.split(",");
				Intent intent = new Intent(getActivity(),
						BDStreetViewActivity.class);
				intent.putExtra("poilocation", poilocation);
				startActivity(intent);
			}
		}else if("8".equals(infotype)){//专题
			// Topic and live channel both open WrapFragmentActivity and are told apart by the type
			// extra, 4 or 1.
			Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", arrayList.get(poi).getZtid());
			bundle.putString("title", arrayList.get(poi).getZname());
			bundle.putBoolean("isShowTop", true);
			bundle.putInt("backType", 2);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 4);
			startActivity(intent);
		}else if("9".equals(infotype)){//微直播
			Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("channelId", arrayList.get(poi).getZtid());
			bundle.putString("title", arrayList.get(poi).getZname());
			bundle.putInt("backType", 2);
			intent.putExtra("type", 1);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}else { // 混合，文章页
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", arrayList.get(poi));
			bundle.putInt("position", poi);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 5);
			intent.setClass(getActivity(), WrapFragmentActivity.class);
			// When nested in a parent fragment the request goes through the parent, so the result
			// is delivered there rather than to this fragment's onActivityResult.
			if ( getParentFragment() != null) {
				getParentFragment().startActivityForResult(intent, 3);
			} else {
				startActivityForResult(intent, 3);
			}
		}
	}
	
	/**
	   * 初始化参数
	   */
	public void prepareParams() {
		// getArguments must be set before the fragment is attached; a missing backType reads as 0
		// and a missing isShowTop as true.
		Bundle bundle=getArguments();
		cateId=bundle.getString("cateId");
		title=bundle.getString("title");
		backType=bundle.getInt("backType");
		isShowTop=bundle.getBoolean("isShowTop", true);
		
	}
}
