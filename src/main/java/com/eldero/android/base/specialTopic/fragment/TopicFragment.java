/*
 * Shows the topic list in a pull-to-refresh list, backed by SpecialTopicService, which both sends
 * network requests and returns stored topic lists by resid and page through getTopicList. Replies
 * come to a Handler, where what 111 means data is ready and 0 means failure. The flags refresh and
 * more tell the Handler which request a reply answers, and with neither set it treats the reply as
 * the initial load. count is the requested page, raised on pull-up and rolled back when nothing
 * comes, and key is the first topic's key.
 */
package com.eldero.android.base.specialTopic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.specialTopic.adapter.SpecialTopicAdapter;
import com.eldero.android.base.specialTopic.model.ParserSpecialTopic;
import com.eldero.android.base.specialTopic.model.SpecialTopic;
import com.eldero.android.base.specialTopic.model.SpecialTopicService;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.android.zhhs.R;
import com.eldero.util.httpRequest.NetStateUtil;

import java.util.ArrayList;

public class TopicFragment extends Fragment implements PullRefeshAndLoadMore.OnRefreshListener{
	
	private Button back;
	private Button setbtn;
	private View view;
	protected PullRefeshAndLoadMore pull_listview;
	protected SpecialTopicAdapter listsAdapter;
	protected ArrayList<SpecialTopic> topiclist = new ArrayList<SpecialTopic>();
	private ArrayList<SpecialTopic> morelist = new ArrayList<SpecialTopic>();
	private SpecialTopicService specialTopicService;
	private int count = 1;// 请求更多列表数据时标志位
	/**
	 * Never changed in this class, so ShowView always reloads page 1 only.
	 */
	private int nowpage=1;
	/**
	 * Being static, these flags are shared by all instances of this class.
	 */
	private static boolean refresh = false; 
	private static boolean more = false;
	private Handler handler;
	/**
	 * Key of the first topic shown, or "" when the list is empty; it is sent with initial and
	 * pull-down requests.
	 */
	private String key;
	public String stample;
	/**
	 * Passed to every service call and never assigned within this class.
	 */
	public String resid;
	public String flag;
	public TextView top_text;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.specialtopic_listview, container, false);
		BaseActivity.context = getActivity();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run first, because initView writes top_text and sets the adapter on pull_listview.
		findViewById();
		initView();
	}
	
	
	private void findViewById(){
		back = (Button) view.findViewById(R.id.back);
		setbtn = (Button) view.findViewById(R.id.topic_setbtn);
		pull_listview = (PullRefeshAndLoadMore) view.findViewById(R.id.list);
		pull_listview.setonRefreshListener(this);
		top_text = (TextView) view.findViewById(R.id.top_text);
	}
	
	private void initView(){
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// A reply can arrive after the fragment is detached, when getActivity() is null
				// and getString or Toast would fail, so the message is dropped.
				if (getActivity() == null) {
					return;
				}
				if (msg.what == 111) {

					pull_listview.onRefreshComplete();
					if (refresh) {
						
							ShowView();
						
						refresh = false;
					} else if (more) {
						ShowmoreView();

						// An empty page means no more data, so count is rolled back and the next
						// pull-up asks for the same page. For example, count goes from 2 to 3 on
						// pull-up, nothing is read, and it returns to 2.
						if (morelist.size() > 0) {
							topiclist.addAll(morelist);

							listsAdapter.notifyDataSetChanged();
						}else {
							count--;
							Toast.makeText(getActivity(), getString(R.string.nomore), Toast.LENGTH_SHORT).show();
						}
						more = false;
					}else{
						// Initial load: the first page is read again from the table the reply was
						// stored in, and a new adapter is set.
						ShowView();
						listsAdapter = new SpecialTopicAdapter(topiclist, getActivity());
						pull_listview.setAdapter(listsAdapter);
					}
				}else if(msg.what == 0){
					pull_listview.onRefreshComplete();
					// A failed load-more rolls count back, so the next pull-up asks for the same page,
					// and neither flag is left for the next reply.
					if (more) {
						count--;
					}
					refresh = false;
					more = false;
					Toast.makeText(getActivity(), getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		
		// The service reports through this handler.
		specialTopicService = new SpecialTopicService(handler);
		prepareParams();
		count = 1;
		// Stored page-1 rows are shown at once, before any reply, and the adapter wraps this same
		// list object, which is why later reloads refill it in place.
		topiclist = specialTopicService.getTopicList(resid, 0, count, "");
		if(topiclist.size()>0){
			key  = topiclist.get(0).getTopickey();
		}else{
			key="";
		}
		
		listsAdapter = new SpecialTopicAdapter(topiclist, getActivity());
		pull_listview.setAdapter(listsAdapter);
		requestData();
		
		//滑出左边的menu
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeSlideActivity activity = (HomeSlideActivity)(getActivity());
				activity.showMenu();
			}
		});
		
		//滑动 显示secondnenu
		setbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeSlideActivity activity = (HomeSlideActivity)(getActivity());
				activity.showSecondaryMenu();
			}
		});
		
		pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}
	
	public void requestData() {

		// Without a network only a toast appears, and no flag or counter changes.
		if (NetStateUtil.NetworkIsAvailable(getActivity())) {

			specialTopicService.requestTopicTask(resid,"","",key, count);
		} else {
			Toast.makeText(getActivity(), getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
		}
	}	
	/**
	 * Clears topiclist in place instead of replacing it, because the adapter holds this same
	 * object. It then reloads page nowpage, resets key from that page's first item and notifies
	 * the adapter.
	 */
	private void ShowView() {
		topiclist.clear();
		morelist = specialTopicService.getTopicList(resid, 0, nowpage, "");
		if (morelist.size()>0) {
			key = morelist.get(0).getTopickey();
		}else {
			key="";
		}
		topiclist.addAll(morelist);
		listsAdapter.notifyDataSetChanged();
	}
	public void prepareParams(){
		top_text.setText("专题");
		
	}
	@Override
	public void onPullUpRefresh() {
		// With a network, more is set and count raised before the request, so the Handler reads
		// page count when the reply comes. Offline, the next stored page is appended directly, and
		// count is rolled back if that page is empty.
		if (NetStateUtil.NetworkIsAvailable(getActivity())) {
			more=true;
			count++;
			// The last item's key, or "" for an empty list, is sent with the next page number.
			specialTopicService.requestTopicTask(resid,"","",topiclist.isEmpty() ? "" : topiclist.get(topiclist.size()-1).getTopickey(), count);
		}else {
			count++;
			morelist.clear();
			ShowmoreView();
			pull_listview.onRefreshComplete();
			if (morelist.size() > 0) {
				topiclist.addAll(morelist);
				listsAdapter.notifyDataSetChanged();
			}else {
				count--;
				Toast.makeText(getActivity(), getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Loads page count into morelist for the caller to append, and resets key from that page's
	 * first item.
	 */
	private void ShowmoreView() {
		morelist = specialTopicService.getTopicList(resid, 0, count, "");
		if (morelist.size()>0) {
			key = morelist.get(0).getTopickey();
		}else {
			key="";
		}
	}
	@Override
	public void onPullDownRefresh() {
		refresh=true;
		// A refresh only runs when the list is at the top; otherwise the spinner closes at once.
		// It restarts paging at page 1.
		if (pull_listview.getFirstVisiblePosition() == 0) {
			count=1;
			if (NetStateUtil.NetworkIsAvailable(getActivity())) {
				specialTopicService.requestTopicTask(resid,"","",key, count);
			}else {
				refresh=false;
				pull_listview.onRefreshComplete();
				Toast.makeText(getActivity(), getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
			}
		} else{
			refresh=false;
			pull_listview.onRefreshComplete();
		}
		
		
	}
}
