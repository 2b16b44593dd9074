/*
 * Shows social insurance payment records month by month, newest first, in a pull-to-refresh list.
 * Each request goes through SheBaoService with a month as a yyyyMM string. The reply comes back as
 * a message to the handler built in initView: what 111 carries records, 0 means a timeout, and any
 * other code means that month had no data. The refresh and more flags record which kind of request
 * is waiting, so a success either replaces the list or is appended to it. count and misses are
 * shared by the load-more listener and the handler's no-data branch, which walks back one month at
 * a time.
 */
package com.eldero.android.base.shebaoInfo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eldero.android.base.shebaoInfo.adapter.ShebaoJiaofeiAdapter;
import com.eldero.android.base.shebaoInfo.model.SheBaoService;
import com.eldero.android.base.shebaoInfo.model.SheBaojiaofeiEntity;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 社保缴费
 */
public class SheBaojiaofeiFragment extends Fragment {

	private SingleLayoutListView listview;
	private Handler handler;
	private ArrayList<SheBaojiaofeiEntity> list;
	private ArrayList<SheBaojiaofeiEntity> morelist = new ArrayList<>();
	private SheBaoService sheBaoService;
	private ShebaoJiaofeiAdapter adapter;
	private View root;
	private int date2,month2,year,month;
	private boolean refresh;
	private boolean more;
	private String querydate;
	/**
	 * Number of months back from today for the next month to query. Refresh resets it to 1,
	 * and each step back adds one.
	 */
	private int count = 1;
	/**
	 * Consecutive months answered with no data; any success and any refresh set it back to zero.
	 */
	private int misses;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.shebaojiaofei, container, false);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listview = (SingleLayoutListView) root.findViewById(R.id.shebao_jiaofei_list);
		listview.setCanLoadMore(true);
		listview.setAutoLoadMore(true);
		listview.setCanRefresh(true);
		listview.setMoveToFirstItemAfterRefresh(false);
		listview.setDoRefreshOnUIChanged(false);
		listview.setCacheColorHint(0);
		initView();
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==111){
					misses = 0;
					listview.setLoadFailed(false);
					if(refresh){
						listview.onRefreshComplete();
						// A refresh replaces the whole list and builds a new adapter; the activity
						// check avoids building it with a null context once the fragment is
						// detached.
						list = (ArrayList<SheBaojiaofeiEntity>) msg.obj;	
						if(getActivity()!=null){
							showView();
						}
						refresh = false;
					}else if(more){
						listview.onLoadMoreComplete();
						// Load-more results go into morelist, and showMoreView appends them
						// through the adapter made by an earlier showView.
						morelist = (ArrayList<SheBaojiaofeiEntity>) msg.obj;
						if(getActivity()!=null){
							showMoreView();
						}
						more = false;
					}
				}else if(msg.what==0){
					// A timed-out load-more asks for the same month again next time.
					if(more && !refresh){
						count--;
					}
					refresh = false;
					more = false;
					listview.onRefreshComplete();
					listview.onLoadMoreComplete();
					Toast.makeText(getActivity(), "网络超时", Toast.LENGTH_SHORT).show();
				}else{
					// no data for this month: step back and query the previous one
					listview.onRefreshComplete();
					listview.onLoadMoreComplete();
					// 连续一年没有缴费记录时不再向前查询
					if(++misses > 12){
						Toast.makeText(getActivity(), "没有更多项了", Toast.LENGTH_SHORT).show();
						return;
					}
					Calendar c2 = Calendar.getInstance();
					// Steps back count whole months; the year is the one of that month.
					c2.add(Calendar.MONTH, -count);
					// Calendar months are 0-based, hence the +1. If today is in January and count
					// is 1, c2 lands in December of the previous year, so querydate is that year
					// followed by 12; for March it would be the year followed by 03.
					month2 = c2.get(Calendar.MONTH) + 1;
					year = c2.get(Calendar.YEAR);
					if(month2 < 10){
						querydate = year + "0" + month2 ;
					}else{
						querydate = year + "" + month2;
					}
					count ++;
					// more is set even when the empty month came from a refresh; refresh then
					// stays true, so the next success still replaces the list.
					more = true;
					sheBaoService.requestjiaofeiinfo(querydate);
				}
				super.handleMessage(msg);
			}
		};
		// The first query is for the current month, with the month zero-padded to two digits.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		if(month < 10){
			querydate = year + "0" + month ;
		}else{
			querydate = year + "" + month;
		}
		
		sheBaoService = new SheBaoService(handler);
		list = new ArrayList<>();
		showFirstView();
		listview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refresh = true;
					count = 1;
					misses = 0;
					Calendar c = Calendar.getInstance();
					year = c.get(Calendar.YEAR);
					int monthnew = c.get(Calendar.MONTH) + 1;
					if(monthnew < 10){
						querydate = year + "0" + monthnew;
					}else{
						querydate = year + "" + monthnew;
					}
					// Only a refresh pulled from the top of the list sends a request; otherwise
					// the flag is cleared and the header is closed at once.
					if(listview.getFirstVisiblePosition()==0){
						sheBaoService.requestjiaofeiinfo(querydate);
					}else{
						refresh = false;
						listview.onRefreshComplete();
					}
			}
		});
		
		listview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// With nothing loaded there is no month to continue from, so the footer is just
				// closed.
				if(list.size()!=0){
					Calendar c2 = Calendar.getInstance();
					c2.add(Calendar.MONTH, -count);
					month2 = c2.get(Calendar.MONTH) + 1;
					year = c2.get(Calendar.YEAR);
					if(month2 < 10){
						querydate = year + "0" + month2 ;
					}else{
						querydate = year + "" + month2;
					}
					// count grows before the reply arrives; the timeout branch takes it back.
					count ++;
					more = true;
					sheBaoService.requestjiaofeiinfo(querydate);
				}else{
					listview.onLoadMoreComplete();
				}
			}
		});
	}
	
	private void showFirstView() {
		sheBaoService.requestjiaofeiinfo(querydate);
		// refresh is set after the call, so the first successful reply is treated as a refresh and
		// replaces the empty list.
		refresh = true;	
	}
	
	private void showView() {
		adapter = new ShebaoJiaofeiAdapter(getActivity(),list);
		listview.setAdapter(adapter);
	}

	private void showMoreView() {
		if(morelist.size()>0){
			list.addAll(morelist);
			adapter.notifyDataSetChanged();
		}else if(morelist.size()==0){
			Toast.makeText(getActivity(), "没有更多项了", Toast.LENGTH_SHORT).show();
		}
	}
	
	
}
