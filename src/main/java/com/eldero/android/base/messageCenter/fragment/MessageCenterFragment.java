/*
 * Shows the message center as a list with pull-to-refresh and automatic load-more, and opens a
 * screen that depends on each tapped item's type. After the view is created, onActivityCreated
 * finds the views, then builds the Handler, adapter and MessageCenterService, then loads the first
 * page. The refresh and more flags, nowpage and arrayList are state shared by the list listeners,
 * the Handler and requestData. requestData sends a time-based request; the service then posts
 * INFO_LIST, which makes the Handler ask for page nowpage, and a message with what 123 carries
 * that page's list. showView either replaces the shown items or appends to them, and
 * onActivityResult swaps in an item returned from a detail screen.
 */
package com.eldero.android.base.messageCenter.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView.OnLoadMoreListener;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView.OnRefreshListener;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MessageCenterFragment extends Fragment implements OnClickListener {
	public Button back;
	public RelativeLayout top_rl;
	public TextView top_text;
	public SingleLayoutListView list;

	protected MessageCenterService infoListService;
	protected InfoListAdapter listsAdapter;
	
	protected View root;
	
	/**
	 * arrayList backs the adapter and holds every shown item; moreList holds only the most
	 * recently delivered page.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	
	/**
	 * Index into arrayList of the last tapped item; onActivityResult reuses it to replace that
	 * entry.
	 */
	protected int poi;
	/**
	 * The refresh and load-more listeners set these flags as opposites, and the Handler and
	 * requestData read them to tell a refresh from a load-more.
	 */
	protected boolean refresh = true, more = false;
	protected String time = "";// 时间
	protected int type = 1;// 1获取最新，2获取更多
	public Handler handler;
	protected int nowpage = 1;
	public Button top_setting_btn;
	protected int backType = 1;
	
	private String infoid ="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist, container,false);
		
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		initView();
		showfirstView();
	}

	private void findViewById() {
		back = (Button) root.findViewById(R.id.top_back_btn);
		top_rl = (RelativeLayout) root.findViewById(R.id.top_rl);
		top_text = (TextView) root.findViewById(R.id.top_title_txt);
		list = (SingleLayoutListView) root.findViewById(R.id.list);
		top_setting_btn = (Button) root.findViewById(R.id.top_setting_btn);
		top_setting_btn.setVisibility(View.GONE);

		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MessageCenterService.INFO_LIST) {
					// INFO_LIST means the network request succeeded, so the list's loading state
					// is closed before the page is fetched from the service.
					list.setLoadFailed(false);
					if (refresh == true) {
						list.onRefreshComplete();
					} else if (more == true) {
						list.onLoadMoreComplete();
					}
					// The page itself comes back later as a message with what 123, which is
					// handled in the next branch.
					infoListService.getInfoList(nowpage);
				}else if (msg.what == 123) {
					moreList = (ArrayList) msg.obj;
					showView();
				}  else {
					list.setLoadFailed(true);
					if (refresh == true) {
						list.onRefreshComplete();
					} else if (more == true) {
						// A failed load-more rolls the page back, so a retry asks for the same
						// page: nowpage goes from 3 to 2 here, and the next load-more raises it to
						// 3 again.
						nowpage--;
						list.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			}
		};
		
		listsAdapter = new InfoListAdapter(arrayList, getActivity(), "");
		list.setAdapter(listsAdapter);
		infoListService = new MessageCenterService(getActivity(), handler);
		prepareParams();
		top_text.setText("消息中心");
		

		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				nowpage = 1;
				requestData();
			}
		});
		list.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				nowpage++;
				requestData();
			}
		});
		back.setOnClickListener(this);
	}

	public void showfirstView() {
		refresh = true;
		more = false;
		nowpage = 1;
		// Asks the service for page 1 before sending the network request, so the list can be
		// filled before the request returns.
		infoListService.getInfoList(nowpage);
		requestData();
	}

	public void requestData() {
		// A refresh sends the time of the first item with type 1, and a load-more sends the time
		// of the last item with type 2; with 20 items, load-more sends item 19's time. When the
		// list is empty the time stays "".
		time = "";
		if (refresh == true) {
			if (arrayList.size() > 0) {
				time = arrayList.get(0).getTime();
			}
			type = 1;
		} else if (more == true) {
			if (arrayList.size() > 0) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		infoListService.requestInfoList(time, type);
	}
	
	protected OnItemClickListener infolistitemcClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions are shifted by one from arrayList indexes, so tapping position 1
			// opens index 0.
			poi = position - 1;
			String infotype = arrayList.get(poi).getInfoType();
			infoid = arrayList.get(poi).getInfoId();
			intentActivity(infotype);
		}
	};

	protected void showView() {
		if (refresh == true) {
			// Only a refresh drops the old items; a load-more appends the new page after them.
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		// A page holding at least LIST_COUNT items means more may follow; a shorter page turns
		// load-more off until the next refresh.
		if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
			list.setCanLoadMore(true);
			list.setAutoLoadMore(true);
		} else {
			list.setCanLoadMore(false);
			list.setAutoLoadMore(false);
		}
		listsAdapter.notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		// Defaults to 1 when the arguments lack backType; getArguments must not return null here.
		backType = getArguments().getInt("backType", 1);
	}

	private void intentActivity(String infotype) {
		// The item's infotype picks the target screen: 4 picture set, 5 web link, 6 video, 7 map
		// location, 8 topic, 9 channel list, and any other value opens the message content screen.
		if ("4".equals(infotype)) {// 图片集新闻
			Intent intent = new Intent(getActivity(),
					PicBrowseWrapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", "");
			bundle.putString("titleid",arrayList.get(poi).getInfoId());
			bundle.putSerializable("infoListEntity", arrayList.get(poi));
			intent.putExtra("bundle", bundle);
			// Request code 3; a read result from this screen returns through onActivityResult.
			startActivityForResult(intent, 3);
		} else if ("5".equals(infotype)) {// 外链新闻
			Intent intent = new Intent(getActivity(),ContentLinkWebView.class);
			intent.putExtra("url", arrayList.get(poi).getUrl());
			intent.putExtra("title","");
			startActivity(intent);
		} else if ("6".equals(infotype)) {// 视频新闻
			//增加视频新闻播放次数
			InfoListService service = new InfoListService(getActivity(), new Handler());
			// Records the play count before the video starts playing.
			service.requestRecordVideoCount(infoid);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			String url = arrayList.get(poi).getUrl();
			// Playback is launched only when a URL is present, and startActivityIfHandled is given
			// the intent rather than starting it directly.
			if(url!=null && !"".equals(url)){
				Uri uri = Uri.parse(arrayList.get(poi).getUrl());
				intent.setDataAndType(uri, "video/mp4");
				OtherUtil.startActivityIfHandled(getActivity(), intent);
			}
		
		} else if ("7".equals(infotype)) {// 经纬图新闻
			String poilocation = arrayList.get(poi).getPoiLocation();
			if(poilocation!=null && !"".equals(poilocation)){
				poilocation.split(",");
			Intent intent = new Intent(getActivity(),
					BDStreetViewActivity.class);
			intent.putExtra("poilocation", poilocation);
			startActivity(intent);
			}
		} else if ("8".equals(infotype)) {// 专题
			Intent intent = new Intent(getActivity(),WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", arrayList.get(poi).getZtid());
			bundle.putString("title", arrayList.get(poi).getZname());
			bundle.putBoolean("isShowTop", true);
			// backType 2 makes a fragment of this kind finish its activity on back instead of
			// opening the side menu.
			bundle.putInt("backType", 2);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 4);
			startActivity(intent);
		} else if("9".equals(infotype)){//列表类
			Intent intent  = new Intent(getActivity(), WrapFragmentActivity.class);
			Bundle b  = new Bundle();
			b.putString("channelId",arrayList.get(poi).getZtid());
			b.putString("title", arrayList.get(poi).getZname());
			b.putInt("backType", 2);
			intent.putExtra("type", 1);
			intent.putExtra("bundle", b);
			startActivity(intent);
		} else {// 普通新闻和互动新闻
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", arrayList.get(poi));
			bundle.putInt("position", poi);
			bundle.putString("from", "message");
			intent.putExtras(bundle);
			intent.putExtra("type", 5);
			intent.setClass(getActivity(), MessageContetnActivity.class);
			startActivityForResult(intent, 3);
		
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 carrying "readok" count as read; the returned entity replaces
		// the entry at poi in place, and the service is told that it was read.
		if ((resultCode == 33 || resultCode == 44) && data != null) {// 已阅
			if ("readok".equals(data.getStringExtra("result"))) {
				InfoListEntity entity = (InfoListEntity) data
						.getSerializableExtra("listEntity");
				arrayList.remove(poi);
				arrayList.add(poi, entity);
				infoListService.isRead(entity.getInfoId());
				listsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			// backType 1 requires the host to be a SlideMenuActivity, otherwise the cast fails;
			// backType 2 closes the host activity.
			if (backType == 1) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else if (backType == 2) {
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}
}
