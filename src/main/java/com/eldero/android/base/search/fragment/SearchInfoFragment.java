/*
 * Runs a keyword search over one column and shows the results as a paged list. Tapping search
 * resets to page 1 and asks SearchService for results with the keyword, the column id from the
 * fragment arguments and the page number. Results come back through the Handler: an INFO_LIST
 * message either replaces the rows or appends them, depending on the refresh/more flags, and any
 * other message counts as a failure. Tapping a row opens a screen chosen by the row's info type.
 * Body pages are opened for a result, and onActivityResult swaps the returned entity back into the
 * same row.
 */
package com.eldero.android.base.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.util.OtherUtil;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.lbs.street.activity.BDStreetViewActivity;
import com.eldero.android.base.messageCenter.model.MessageCenterService;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.base.search.model.SearchService;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;
import com.eldero.view.MyToast;

import java.util.ArrayList;

/**
 * 搜索结果-信息列表
 */
@SuppressLint("NewApi")
public class SearchInfoFragment extends Fragment implements View.OnClickListener{
	protected View root;
	/**
	 * The same instance is given to the adapter and changed in place, each change followed by
	 * notifyDataSetChanged.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();  //列表数据
	/**
	 * Holds the latest page delivered to the handler; showView appends it to arrayList.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();   //更多列表数据
	protected InfoListAdapter listsAdapter; //列表数据适配器
	public SingleLayoutListView list;  //列表控件
	public Handler handler;            //异步消息处理器
	/**
	 * refresh and more are set as an opposite pair, by the search click (true/false) and by
	 * load-more (false/true); the handler uses them to pick which completion callback to call and
	 * whether to clear old rows.
	 */
	protected boolean refresh = true;  //是否获取最新信息，下拉刷新
	protected boolean more = false;    //是否读取更多数据，上拉更多
	/**
	 * Load-more increments this before requesting, and a failed load-more decrements it. For
	 * example, page 2 fails, nowpage returns to 1, and the next load-more asks for page 2 again.
	 */
	protected int nowpage=1;           //当前分页值
	/**
	 * Set to the clicked position minus one, then used to index arrayList; onActivityResult reuses
	 * it to replace the row that was opened.
	 */
	protected int poi;                 //列表当前索引号
	protected int backType = 1;        //页面导航返回按钮，1:显示侧边菜单; 2:关闭页面;
	
	protected SearchService searchService;
	
	/**Fragemt布局控件*/
	private String resourceid = ""; //栏目ID
	public Button back;
	public RelativeLayout top_rl;
	public TextView top_text;
	protected EditText keywordEdit;
	protected TextView search;
	private LinearLayout proRelLayout;
	private LinearLayout nodataLayout;
	
	private String keyword = "";
	private String infoid = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		root = inflater.inflate(R.layout.search_infolist, container, false);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// findViewById must run before initView, because initView uses list, search, back and
		// top_text.
		super.onActivityCreated(savedInstanceState);
		// 绑定页面控件
		findViewById();
		// 初始化页面控件
		initView();
	}
	
	/**
	 * 绑定页面控件
	 */
	private void findViewById() {
		back = (Button)root.findViewById(R.id.top_back_btn);
		top_rl = (RelativeLayout) root.findViewById(R.id.top_rl);
		top_text = (TextView)root.findViewById(R.id.top_title_txt);
		list = (SingleLayoutListView)root.findViewById(R.id.list);
		keywordEdit = (EditText) root.findViewById(R.id.search_keyword_edittext);
		search = (TextView) root.findViewById(R.id.search_txt);
		proRelLayout = (LinearLayout) root.findViewById(R.id.proRelLayout);
		nodataLayout = (LinearLayout) root.findViewById(R.id.nodata_layout);
		
		// Pull-to-refresh is off, so only the search button starts a fresh load; showView later
		// turns load-more on or off per page.
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(false);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
	}
	
	/**
	 * 初始化页面显示内容
	 */
	@SuppressLint("HandlerLeak")
	public void initView() {
		//初始化handler，子线程结束后通知handler更新ui
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Only INFO_LIST is treated as success; every other what value goes to the failure
				// branch.
				if (msg.what == MessageCenterService.INFO_LIST) {
					//信息列表请求成功
					list.setLoadFailed(false);
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					if (refresh) {
						list.onRefreshComplete();
						proRelLayout.setVisibility(View.GONE);
						// A first page with no rows shows the no-data layout and a toast; showView
						// still runs and disables load-more.
						if(moreList.size() <= 0){
							nodataLayout.setVisibility(View.VISIBLE);
							MyToast.getInstance().showToast("未能检索到任何信息", getActivity());
						}
					} else if (more) {
						list.onLoadMoreComplete();
					}
					//请求成功更新UI数据
					showView();
				} else{
					//信息列表请求失败
					list.setLoadFailed(true);
					if (refresh) {
						proRelLayout.setVisibility(View.GONE);
						nodataLayout.setVisibility(View.VISIBLE);
						list.onRefreshComplete();
					} else if (more) {
						// Undoes the increment done in onLoadMore, so the failed page is requested
						// again.
						nowpage--;
						list.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			}
		};
		listsAdapter = new InfoListAdapter(arrayList,getActivity(),"");
		list.setAdapter( listsAdapter);
		// The service reports back through this handler; since the Handler is built here, its
		// messages are handled on the thread that ran initView.
		searchService = new SearchService(getActivity(), handler);
		// 初始化controller参数
		prepareParams();
		
		top_text.setText("检索");
		
		list.setOnItemClickListener(infolistitemClickListener);
		
		//上拉更多
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				nowpage++;
				requestData();
			}
		});
		
		search.setOnClickListener(searchListener);
		back.setOnClickListener(this);
		
	}
	
	/**
	 * 启动线程读取数据
	 */
	public void requestData() {
		// Asynchronous; the result arrives later in handleMessage, which reads refresh and more as
		// they are at that time.
		searchService.requestInfoList( keyword, resourceid , nowpage);
	}
	
	/**
	 * 请求成功更新UI数据
	 */
	protected void showView() {
		// A refresh replaces the rows, while load-more keeps them and appends.
		if(refresh){
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		//判断是否还有数据可显示
		if (moreList!=null&&moreList.size() >= BaseConfig.LIST_COUNT) {
			list.setCanLoadMore(true);
			list.setAutoLoadMore(true);
		} else {
			list.setCanLoadMore(false);
			list.setAutoLoadMore(false);
		}
		listsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 初始化controller参数
	 */
	@SuppressLint("ResourceAsColor")
	public void prepareParams(){
		// getArguments must not be null here; a missing backType defaults to 1 and a missing
		// resourceid to an empty string.
		Bundle bundle = getArguments();		//获取主页面传过来的bundle
		backType = bundle.getInt("backType", 1); //返回按钮类型
		resourceid = bundle.getString("resourceid", "");    //页面栏目ID
	}
	
	
	protected AdapterView.OnItemClickListener infolistitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			poi = position-1;
			// 获取信息类型
			String infotype = arrayList.get(poi).getInfoType();
			infoid = arrayList.get(poi).getInfoId();
			intentActivity(infotype);
		}
	};
	
	/**
	 * Picks the target screen from the type string; any type not matched, including null, opens
	 * the body page for a result.
	 */
	private void intentActivity(String infotype){
		if("4".equals(infotype)){
			//图片
			Intent intent = new Intent(getActivity(),PicBrowseWrapActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("resourceid", "");
			bundle.putString("titleid", arrayList.get(poi).getInfoId());
			bundle.putSerializable("infoListEntity", arrayList.get(poi));
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}else if("5".equals(infotype)){
			//网页链接
			Intent intent = new Intent(getActivity(), ContentLinkWebView.class);
			intent.putExtra("url", arrayList.get(poi).getUrl());
			intent.putExtra("title", "");
			startActivity(intent);
		}else if ("6".equals(infotype)) {
			//录播
			new InfoListService(getActivity(), new Handler()).requestRecordVideoCount(infoid);//视频播放，累加视频数
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// A null or empty URL does nothing. Otherwise the view count request has already been
			// sent, and the video is offered to any app handling video/mp4 through the helper.
			String url = arrayList.get(poi).getUrl();
			if(url == null || "".equals(url)){
				
			}else{
				Uri uri = Uri.parse(arrayList.get(poi).getUrl());
				intent.setDataAndType(uri, "video/mp4");
				OtherUtil.startActivityIfHandled(getActivity(), intent);
			}
		}else if("7".equals(infotype)){
			//VR街景
			String poilocation = arrayList.get(poi).getPoiLocation();
			// A null or empty location opens nothing.
			if(poilocation == null || "".equals(poilocation)){
				
			}else{
				String [] poiLacArray = poilocation.split(",");
				
				Intent intent = new Intent(getActivity(),BDStreetViewActivity.class);
				intent.putExtra("poilocation", poilocation);
				startActivity(intent);
			}
		}else if("8".equals(infotype)){
			//专题
			Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
			// Type 8 sends the id as resourceid with intent type 4 and isShowTop; type 9 below
			// sends it as channelId with intent type 1.
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", arrayList.get(poi).getZtid());
			bundle.putString("title", arrayList.get(poi).getZname());
			bundle.putBoolean("isShowTop", true);
			bundle.putInt("backType", 2);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 4);
			startActivity(intent);
		} else if ("9".equals(infotype)) {
			Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("channelId", arrayList.get(poi).getZtid());
			bundle.putString("title", arrayList.get(poi).getZname());
			bundle.putInt("backType", 2);
			intent.putExtra("type", 1);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else{
			//正文
			Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", arrayList.get(poi));
            bundle.putInt("position", poi);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 5);
            intent.setClass(getActivity(), WrapFragmentActivity.class);
            // Request code 3. onActivityResult does not check it and only relies on result code
            // 33.
            startActivityForResult(intent, 3);
		}
	}
	
	/**
	 * 正文页返回列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Remove then add at the same index keeps the row position while swapping in the updated
		// entity.
		if(resultCode == 33 && data != null) {
			if(("readok").equals(data.getStringExtra("result"))) {
				InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
				arrayList.remove(poi);
				arrayList.add(poi, entity);
				listsAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public View.OnClickListener searchListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			//点击搜索后软件盘自动隐藏
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(),0);
			
			// A new search always starts from page 1 and clears the visible rows before the
			// keyword is checked.
			refresh = true;
			more = false;
			nowpage = 1;
			arrayList.clear();
			listsAdapter.notifyDataSetChanged();
			
			keyword = keywordEdit.getText().toString().trim();
			// With an empty keyword the list stays cleared and no request is sent.
			if(TextUtils.isEmpty(keyword)){//判断输入关键字是否为空
				MyToast.getInstance().showToast("请输关入键字", getActivity());
			}else{
				
				nodataLayout.setVisibility(View.GONE);
				proRelLayout .setVisibility(View.VISIBLE);
				requestData();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			// backType 1 assumes the host activity is a SlideMenuActivity, and the cast fails
			// otherwise; 2 closes the activity; any other value does nothing.
			if(1 == backType){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else if(2 == backType){
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}
	

}
