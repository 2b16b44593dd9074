/*
 * Shows the opinions submitted under one solicitation, given by the solicitationId extra, in a
 * pull-to-refresh list. Pull-down asks IdeaLevyService for the first page; pull-up sends the raw
 * time of the last row to get the page before it. The handler replaces or appends the received
 * rows according to the more flag set by the latest request.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eldero.android.base.ideaLevy.model.IdeaLevyService;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 某条意见征集下网友提交的意见，下拉刷新，上拉按最后一条的时间加载更多
 */
@SuppressLint("HandlerLeak")
public class IdeaListActivity extends BaseActivity implements PullRefeshAndLoadMore.OnRefreshListener {

	private PullRefeshAndLoadMore listView;
	/**
	 * Backs the SimpleAdapter directly, so it is changed in place and followed by
	 * notifyDataSetChanged; each map holds title, name, showtime, content and the raw time.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;
	private IdeaLevyService ideaLevyService;
	private String solicitationId;
	/**
	 * Records the kind of the most recent request; the handler reads it when any reply arrives.
	 */
	private boolean more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idealevy_idealist);
		solicitationId = getIntent().getStringExtra("solicitationId");
		((TextView) findViewById(R.id.top_title_txt)).setText("网友意见");
		findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (PullRefeshAndLoadMore) findViewById(R.id.idealist_listview);
		adapter = new SimpleAdapter(this, list, R.layout.idealevy_idealist_item, new String[] { "title", "name", "showtime", "content" },
				new int[] { R.id.idea_item_title, R.id.idea_item_name, R.id.idea_item_time, R.id.idea_item_content });
		listView.setAdapter(adapter);
		listView.setonRefreshListener(this);
		ideaLevyService = new IdeaLevyService(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Called for every reply, failures included, so the pull indicator always stops.
				listView.onRefreshComplete();
				if (msg.what == IdeaLevyService.IDEA_LIST) {
					// A refresh replaces the rows; a load-more appends after them.
					if (!more) {
						list.clear();
					}
					// IDEA_LIST replies carry the ArrayList built in IdeaLevyService.onSuccess,
					// which makes this unchecked cast hold.
					list.addAll((ArrayList<HashMap<String, String>>) msg.obj);
					adapter.notifyDataSetChanged();
				}
			}
		});
		requestData(false);
	}

	private void requestData(boolean more) {
		this.more = more;
		// With no rows yet, a load-more sends an empty time and so fetches the first page into the
		// empty list; a last row with time 1500 asks for rows before 1500.
		String time = more && !list.isEmpty() ? list.get(list.size() - 1).get("time") : "";
		// type 1 for a refresh, 2 for a load-more.
		ideaLevyService.requestIdeaList(solicitationId, time, more ? 2 : 1);
	}

	@Override
	public void onPullDownRefresh() {
		requestData(false);
	}

	@Override
	public void onPullUpRefresh() {
		requestData(true);
	}
}
