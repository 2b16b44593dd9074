/*
 * A Fragment that shows a microblog list with pull-to-refresh and load-more, sourced from Sina or
 * QQ according to the "type" argument. Network requests go through MicroBlogService. When the
 * handler gets 111 (success), it closes the refresh or load-more indicator and asks the service
 * for the list at nowpage. That list comes back as 123, and showView merges it into the adapter.
 * Any other code marks the load as failed and, for a load-more, undoes the page step. isRefresh
 * and isMorefresh record which gesture started the request, and the handler and showView depend on
 * them.
 */
package com.eldero.android.base.microBlog.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.microBlog.adapter.MicroBlogAdapter;
import com.eldero.android.base.microBlog.model.MicroBlogEntity;
import com.eldero.android.base.microBlog.model.MicroBlogService;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

public class MicroBlogWhich extends Fragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener{

    private View root;
	private SingleLayoutListView andLoadMoreListView;
	private ArrayList<MicroBlogEntity> blogEntities = new ArrayList<MicroBlogEntity>();
	private ArrayList<MicroBlogEntity> refreshBlogEntities = new ArrayList<MicroBlogEntity>();
	private Handler handler;
	private MicroBlogService microBlogService;
	private MicroBlogAdapter microBlogAdapter;
	/**
	 * Used when no arguments are given; if arguments exist without "resourceid", getString returns
	 * null and replaces it.
	 */
	private String resourceid = "18";
	private String title;
	public Button back;
	public RelativeLayout top_rl;
	public TextView top_text;
	private boolean isShowTop = true;
	private int backType = 1;// 1--菜单栏返回  2--直接返回
	private int type = 1;// 1--新浪微博  2--腾讯微博
	// 分页参数:
	private int nowpage = 1;
	// 分页参数:
	private int pageflag = 0;
	// 分页参数:
	private String pagetime = "";
	// 分页参数:
	private String lastid = "";
	/**
	 * Exactly one of these is true after onRefresh or onLoadMore; they decide between replacing
	 * and appending and which indicator to close.
	 */
	private boolean isRefresh = true;
	private boolean isMorefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.microblog_home_fragment, null);
		back = (Button) root.findViewById(R.id.top_back_btn);
		top_rl = (RelativeLayout) root.findViewById(R.id.top_rl);
		top_text = (TextView) root.findViewById(R.id.top_title_txt);
		andLoadMoreListView = (SingleLayoutListView) root.findViewById(R.id.micro_listview);
		andLoadMoreListView.setCanLoadMore(true);
		andLoadMoreListView.setAutoLoadMore(true);
		andLoadMoreListView.setCanRefresh(true);
		andLoadMoreListView.setMoveToFirstItemAfterRefresh(true);
		andLoadMoreListView.setDoRefreshOnUIChanged(false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		showfirstView();
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		prepareParams();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// 111 counts as a successful network fetch.
				if (msg.what == 111) {// 网络请求成功
					andLoadMoreListView.setLoadFailed(false);
					if (isRefresh) {
						andLoadMoreListView.onRefreshComplete();
					} else if (isMorefresh) {// 是否能加载更多的判断依据
						andLoadMoreListView.onLoadMoreComplete();
					}
					// After a network success the rows to display are read through
					// getMicroBlogList, and this handler takes that result as what 123.
					microBlogService.getMicroBlogList(resourceid, nowpage);
				} else if (msg.what == 123) {//插入数据库后  获取数据  更新UI
					refreshBlogEntities = (ArrayList<MicroBlogEntity>) msg.obj;
					showView();
				} else {

					andLoadMoreListView.setLoadFailed(true);
					if (isRefresh) {
						andLoadMoreListView.onRefreshComplete();
					} else if (isMorefresh) {// 是否能加载更多的判断依据
						// Undoes the nowpage++ from onLoadMore, so a retry asks for the same page
						// again.
						nowpage = nowpage - 1;
						andLoadMoreListView.onLoadMoreComplete();
					}
				}
			};
		};

		microBlogService = new MicroBlogService(getActivity(), handler);
		microBlogAdapter = new MicroBlogAdapter(getActivity(), blogEntities);
		andLoadMoreListView.setAdapter(microBlogAdapter);

		// title stays null when no arguments were given.
		top_text.setText(title);
		top_text.setBackgroundResource(0);
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}

		andLoadMoreListView.setOnRefreshListener(this);
		andLoadMoreListView.setOnLoadListener(this);
		andLoadMoreListView.setOnItemClickListener(this);
		back.setOnClickListener(this);

	}

	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		Bundle bundle = getArguments();
		
		if (bundle != null) {
			resourceid = bundle.getString("resourceid");
			title = bundle.getString("title");
			isShowTop = bundle.getBoolean("isShowTop", true);
			backType = bundle.getInt("backType", 1);
			type = bundle.getInt("type", 1);
		}
	}


	/**
	 * 显示第一条数据
	 */
	public void showfirstView() {
		nowpage = 1;
		// Asks for the list at page 1 first and then starts the network request for the configured
		// source.
		microBlogService.getMicroBlogList(resourceid, nowpage);
		if (type==1) {
			requestDataSina();
		} else {
			requestDataQQ();
		}
	}

	private void showView() {
		if (isRefresh) {
			// A refresh replaces the rows, while a load-more appends them.
			blogEntities.clear();
		}
		blogEntities.addAll(refreshBlogEntities);
		// Load-more stays on only after a full page. Example: with LIST_COUNT 10, a batch of 7
		// rows turns it off until a later full batch.
		if (refreshBlogEntities != null && refreshBlogEntities.size() >= BaseConfig.LIST_COUNT ) {
			andLoadMoreListView.setCanLoadMore(true);
			andLoadMoreListView.setAutoLoadMore(true);
		} else {
			andLoadMoreListView.setCanLoadMore(false);
			andLoadMoreListView.setAutoLoadMore(false);
		}
		microBlogAdapter.notifyDataSetChanged();
	}

	private void requestDataSina() {
		microBlogService.requestMicroBlogSina(resourceid, nowpage);
	}

	private void requestDataQQ() {
		// The QQ path pages with pageflag, pagetime and lastid instead of nowpage: a load-more
		// continues after the last loaded row, anything else asks for the first page.
		pageflag = isMorefresh && !blogEntities.isEmpty() ? 1 : 0;
		// Example: with 20 rows loaded, a load-more takes the time and id of the entry at index
		// 19.
		pagetime = pageflag == 1 ? blogEntities.get(blogEntities.size() - 1).getWeibotime() : "";
		lastid = pageflag == 1 ? blogEntities.get(blogEntities.size() - 1).getWeiboid() : "";
		microBlogService.requestMicroBlogQQ(resourceid, pageflag, pagetime, lastid);
	}

	@Override
	public void onRefresh() {
		// A pull is acted on only when the list is scrolled to its top; otherwise no request is
		// made.
		if (andLoadMoreListView.getFirstVisiblePosition() == 0) {
			nowpage = 1;
			isRefresh = true;
			isMorefresh = false;
			if (type==1) {
				requestDataSina();
			} else {
				requestDataQQ();
			}
		}

	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; the handler's failure branch rolls it back.
		nowpage++;
		isRefresh = false;
		isMorefresh = true;
		if (type==1) {
			requestDataSina();
		} else {
			requestDataQQ();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(getActivity(), MicroBlogContent.class);
		// The whole loaded list goes to MicroBlogContent, which pages through it starting at the
		// index passed below.
		intent.putExtra("infolist", blogEntities);
		// The list-view position is lowered by one before it is used as the start index into
		// blogEntities.
		intent.putExtra("position", position - 1);
		intent.putExtra("nowpage",  nowpage);
		intent.putExtra("resourceid", resourceid);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			// backType 1 requires the host to be a SlideMenuActivity and opens its menu, 2 closes
			// the host, and any other value does nothing.
			if (backType==1) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else if (backType==2) {
				getActivity().finish();
			}
			
			break;
		}
	}

}
