/*
 * Shows medical insurance spending records page by page in a pull-to-refresh list. Each request
 * goes through SheBaoService with the page number in count as a string. The reply comes back to
 * the handler built in initView: what 111 carries records, 0 means a timeout, and any other code
 * means nothing was found. The refresh and more flags decide whether a success replaces the list
 * or is appended to it, and on either failure resetRequestState clears them.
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

import com.eldero.android.base.shebaoInfo.adapter.ShebaoYibaoAdapter;
import com.eldero.android.base.shebaoInfo.model.SheBaoService;
import com.eldero.android.base.shebaoInfo.model.SheBaoXiaofeiEntity;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 医保消费
 */
public class ShebaoYiBaoXiaofeiFragment extends Fragment {

	private SingleLayoutListView listview;
	private Handler handler;
	private ArrayList<SheBaoXiaofeiEntity> list;
	private ArrayList<SheBaoXiaofeiEntity> morelist = new ArrayList<>();
	private SheBaoService sheBaoService;
	private ShebaoYibaoAdapter adapter;
	private View root;
	private boolean refresh;
	private boolean more;
	/**
	 * Page number of the last page requested; it starts at 1 and each load-more adds one before
	 * its request.
	 */
	private int count = 1;
	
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
					listview.setLoadFailed(false);
					if(refresh){
						listview.onRefreshComplete();
						// A refresh swaps in the new page and builds a fresh adapter; the activity
						// check keeps a detached fragment from building one.
						list = (ArrayList<SheBaoXiaofeiEntity>) msg.obj;	
						if(getActivity()!=null){
							showView();
						}
						refresh = false;
					}else if(more){
						listview.onLoadMoreComplete();
						// Appending relies on the adapter made by an earlier showView.
						morelist = (ArrayList<SheBaoXiaofeiEntity>) msg.obj;
						if(getActivity()!=null){
							showMoreView();
						}
						more = false;
					}
				}else if(msg.what==0){
					listview.onRefreshComplete();
					listview.onLoadMoreComplete();
					resetRequestState();
					Toast.makeText(getActivity(), "网络超时", Toast.LENGTH_SHORT).show();
				}else{
					listview.onRefreshComplete();
					listview.onLoadMoreComplete();
					resetRequestState();
					Toast.makeText(getActivity(), "未能查询到相关信息", Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
			}
		};
		
		sheBaoService = new SheBaoService(handler);
		list = new ArrayList<>();
		showFirstView();
		listview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refresh = true;
				if(listview.getFirstVisiblePosition()==0){
					count = 1;
					// Refresh always restarts from page 1.
					sheBaoService.requestyibaoxiaofei(String.valueOf(count));
				}else{
					refresh = false;
					listview.onRefreshComplete();
				}
			}
		});
		
		listview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// There is no empty-list check here, so load-more asks for the next page even
				// before the first page has arrived.
				count ++;
				more = true;
				sheBaoService.requestyibaoxiaofei(String.valueOf(count));
			}
		});
	}
	
	private void showFirstView() {
		count = 1;
		sheBaoService.requestyibaoxiaofei(String.valueOf(count));
		// refresh is set after the call, so the first success replaces the empty list.
		refresh = true;	
	}
	
	private void resetRequestState() {
		// Only a failed load-more is rolled back. With pages 1 and 2 shown, count is 2; load-more
		// raises it to 3, and on failure it drops back to 2, so the next load-more asks for page 3
		// again.
		if(more && !refresh){
			count--;
		}
		refresh = false;
		more = false;
	}
	
	private void showView() {
		adapter = new ShebaoYibaoAdapter(getActivity(),list);
		listview.setAdapter(adapter);
	}

	private void showMoreView() {
		// An empty page adds nothing, and a toast says there are no more items.
		if(morelist.size()>0){
			list.addAll(morelist);
			adapter.notifyDataSetChanged();
		}else if(morelist.size()==0){
			Toast.makeText(getActivity(), "没有更多项了", Toast.LENGTH_SHORT).show();
		}
	}
	
	
}
