/*
 * Shows a paged, pull-to-refresh list of info entries for a resource id taken from the fragment
 * arguments, and opens a different screen for each entry type. onActivityCreated binds the views,
 * builds the handler, adapter and InfoListService, then starts a first refresh. The pull-down and
 * pull-up listeners set the refresh/more flags and the page, and requestData sends a cursor taken
 * from the first or last loaded entry. Replies arrive as messages on the handler, which ends the
 * list's loading state and merges delivered entries through showView. A click stores the entry's
 * index in poi so that a "readok" result from the opened screen can replace that entry.
 */
package com.eldero.android.base.infolist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.DensityUtil;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;
import com.eldero.util.LogUtil;

import java.util.ArrayList;

@SuppressLint("NewApi") public class InfoListFragment extends Fragment implements View.OnClickListener {

	/**
	 * Index into arrayList of the last clicked entry; getResultData later replaces the entry at
	 * this index.
	 */
	protected int poi;
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/**
	 * Batch of entries from the most recent message 123; showView merges it into arrayList.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected InfoListAdapter listsAdapter;
	/**
	 * refresh and more are set as a pair by the listeners and showfirstView, so at most one is
	 * true; they choose the cursor end in requestData and the completion call in the handler.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	protected int orderType = 1;;
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected int type = 1; // 1 下拉， 2 上拉
	/**
	 * One-based page counter: reset to 1 on refresh, raised on load-more and lowered again when a
	 * load-more fails.
	 */
	protected int nowpage = 1;
	protected String resid = "";
	protected String title;
	protected boolean isShowTop = true;
	/**
	 * 1 shows the settings button and makes back open the slide menu; 2 hides the settings button
	 * and makes back finish the activity.
	 */
	protected int backType = 1;
	public SingleLayoutListView list;
	public Button top_setting_btn, back;
	public TextView top_text;
	public RelativeLayout top_rl;
	public Handler handler;
	protected InfoListService infoListService;
	protected View root;
	private String infoid = "";
	private RelativeLayout rl_proload;

	@Override public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist, container, false);
		return root;
	};

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initView uses the views bound here, and showfirstView needs the
		// infoListService that initView creates.
		findViewById();
		initView();
		showfirstView();
	}

	private void findViewById() {
		back = (Button) root.findViewById(R.id.top_back_btn);
		top_setting_btn = (Button) root.findViewById(R.id.top_setting_btn);
		top_rl = (RelativeLayout) root.findViewById(R.id.top_rl);
		top_text = (TextView) root.findViewById(R.id.top_title_txt);
		list = (SingleLayoutListView) root.findViewById(R.id.list);
		rl_proload = (RelativeLayout) root.findViewById(R.id.rl_proload);
		rl_proload.setVisibility(View.VISIBLE);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
	}

	@SuppressLint("HandlerLeak") public void initView() {

		handler = new Handler() {
			@Override public void handleMessage(Message msg) {
				// Any reply, success or not, hides the preload overlay.
				rl_proload.setVisibility(View.GONE);
				if (msg.what == InfoListService.INFO_LIST) {
					list.setLoadFailed(false);
					infoListService.getInfoList(resid, orderType, nowpage);
					if (refresh) {
						list.onRefreshComplete();
					} else if (more) {
						list.onLoadMoreComplete();
					}
				} else if (msg.what == 123) {
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				} else {
					list.setLoadFailed(false);
					if (refresh) {
						list.onRefreshComplete();
					} else if (more) {
						nowpage--;
						list.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			}
		};
		// The adapter holds arrayList itself, so showView and getResultData change that list in
		// place and then only notify.
		listsAdapter = new InfoListAdapter(arrayList, getActivity(), "");
		list.setAdapter(listsAdapter);
		infoListService = new InfoListService(getActivity(), handler);
		// Runs after the service exists but before the title is applied, so top_text receives the
		// title read from the arguments (null when there are none).
		prepareParams();
		top_text.setText(title);
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else top_rl.setVisibility(View.GONE);
		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			public void onRefresh() {
				refresh = true;
				more = false;
				nowpage = 1;
				requestData();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			
			public void onLoadMore() {
				more = true;
				refresh = false;
				nowpage++;
				requestData();
			}
		});
		back.setOnClickListener(this);
		top_setting_btn.setOnClickListener(this);
	}

	public void showfirstView() {
		refresh = true;
		more = false;
		nowpage = 1;
		// Starts the list's own refresh display, then asks for page 1 in the same way a pull-down
		// would.
		list.goRefresh();
		infoListService.getInfoList(resid, orderType, nowpage);
		requestData();
	}

	public void requestData() {
		// The cursor fields are cleared first, so an empty list, or an orderType other than 1 or
		// 2, sends empty strings.
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			// For a refresh the cursor comes from the newest (first) entry: orderType 1 uses its
			// topId and orderId, orderType 2 uses its time.
			if (orderType == 1&&arrayList.size()>0) {
				topId = arrayList.get(0).getTopId();
				orderId = arrayList.get(0).getOrderId();
			}
			if (orderType == 2&&arrayList.size()>0) {
				time = arrayList.get(0).getTime();
			}
			type = 1;
		} else if (more) {
			// For load-more the cursor comes from the last entry. With 20 entries and orderType 1,
			// topId and orderId are read from index 19.
			if (orderType == 1&&arrayList.size()>0) {
				topId = arrayList.get(arrayList.size() - 1).getTopId();
				orderId = arrayList.get(arrayList.size() - 1).getOrderId();
			}
			if (orderType == 2&&arrayList.size()>0) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, orderType, topId, orderId, time, type, BaseConfig.LIST_COUNT);
	}

	protected void showView() {
		// A refresh replaces the whole list; a load-more appends the batch after the existing
		// entries.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		listsAdapter.notifyDataSetChanged();
	}

	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing keys fall back to the defaults given here, which match the field defaults.
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			isShowTop = bundle.getBoolean("isShowTop", true);
			orderType = bundle.getInt("orderType", 1);
			backType = bundle.getInt("backType", 1);
			if (backType == 1) {
				top_setting_btn.setVisibility(View.VISIBLE);
				back.setBackgroundResource(R.drawable.top_backbtn_selector2);
				// backType 1 gives a 30dp back button with 10dp margins on every side; other
				// values give a 50dp button with no margins.
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 30), DensityUtil.dip2px(getActivity(), 30));
				param.setMargins(DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 10));
				back.setLayoutParams(param);
			} else {
				top_setting_btn.setVisibility(View.GONE);
				back.setBackgroundResource(R.drawable.top_backbtn_selector);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 50), DensityUtil.dip2px(getActivity(), 50));
				back.setLayoutParams(param);
			}
		}
	}

	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Click positions run one ahead of arrayList indexes, so position 1 maps to index 0.
			poi = position - 1;
			String infotype = arrayList.get(poi).getInfoType();
			infoid = arrayList.get(poi).getInfoId();
			intentActivity(infotype);
		};
	};

	private void intentActivity(String infotype) {
		LogUtil.idata("信息列表infotype->" + infotype);
		// Chooses a target by the infotype string. Types 4 and the default case are started for a
		// result (request code 3), so onActivityResult can mark the entry as read.
		if ("4".equals(infotype)) {
			Intent intent = new Intent(getActivity(), PicBrowseWrapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", arrayList.get(poi).getResourceId());
			bundle.putString("titleid", arrayList.get(poi).getInfoId());
			bundle.putSerializable("infoListEntity", arrayList.get(poi));
			LogUtil.idata("酷图原文地址：" + arrayList.get(poi).getDownUrl());
			intent.putExtra("bundle", bundle);
			startActivityForResult(intent, 3);
		} else if ("5".equals(infotype)) {
			Intent intent = new Intent(getActivity(), ContentLinkWebView.class);
			intent.putExtra("url", arrayList.get(poi).getUrl());
			intent.putExtra("title", "");
			startActivity(intent);
		} else if ("6".equals(infotype)) {
			// The view count is recorded before the URL is checked, so it is sent even when no
			// player is started for an empty URL.
			infoListService.requestRecordVideoCount(infoid);
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			String url = arrayList.get(poi).getUrl();
			if (url != null && !"".equals(url)) {
				Uri uri = Uri.parse(arrayList.get(poi).getUrl());
				intent.setDataAndType(uri, "video/mp4");
				OtherUtil.startActivityIfHandled(getActivity(), intent);
			}
		} else if ("7".equals(infotype)) {
			String poilocation = arrayList.get(poi).getPoiLocation();
			// Opens street view only when the entry has a non-empty location string, which is
			// passed on unchanged.
			if (poilocation != null && !"".equals(poilocation)) {
				poilocation.split(",");
				Intent intent = new Intent(getActivity(), BDStreetViewActivity.class);
				intent.putExtra("poilocation", poilocation);
				startActivity(intent);
			}
		} else if ("8".equals(infotype)) {
			// Opens a nested list for the entry's ztid; backType 2 gives it a back button that
			// finishes its activity.
			Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", arrayList.get(poi).getZtid());
			bundle.putString("title", arrayList.get(poi).getZname());
			bundle.putBoolean("isShowTop", true);
			bundle.putInt("backType", 2);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 4);
			startActivity(intent);
		} else if("9".equals(infotype)){//订阅频道
			Intent intent = new Intent(getActivity(),WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("channelId", arrayList.get(poi).getZtid());
			bundle.putString("title", arrayList.get(poi).getZname());
			bundle.putInt("backType", 2);
			intent.putExtra("type", 1);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", arrayList.get(poi));
			bundle.putInt("position", poi);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 5);
			intent.setClass(getActivity(), WrapFragmentActivity.class);
			if (getParentFragment() != null) {
				getParentFragment().startActivityForResult(intent, 3);
			} else startActivityForResult(intent, 3);
		}
	}

	// 阅读记录
	public void getResultData(Intent data) {
		InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
		infoListService.isRead(entity.getInfoId());
		// Removing and then inserting at the same index keeps the order and the list size
		// unchanged.
		arrayList.remove(poi);
		arrayList.add(poi, entity);
		listsAdapter.notifyDataSetChanged();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 and 44 whose "result" extra equals "readok" lead to an update;
		// other results are ignored.
		if (resultCode == 33 || resultCode == 44) {
			if (data == null) return;
			String read = data.getStringExtra("result");
			if (read != null && "readok".equals(read)) {
				getResultData(data);
			}
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back_btn:
				// With backType 1 the host activity is cast to SlideMenuActivity to open its main
				// menu.
				if (backType == 1) {
					SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
					slideMenuActivity.showMenu();
				} else if (backType == 2) {
					getActivity().finish();
				}
				break;
			case R.id.top_setting_btn:
				// Unlike the back button, this branch checks the activity type before opening the
				// secondary menu.
				if (backType == 1 && getActivity() instanceof SlideMenuActivity) {
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showSecondaryMenu();
				}
				break;

			default:
				break;
		}
	}
}
