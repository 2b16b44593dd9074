/*
 * Shows the current user's own fact entries in a pull-to-refresh list, fetched ten at a time
 * through FactService. findViewById resolves the views and the user id. initView then builds a
 * Handler and gives it to FactService, and the fragment reads each reply in handleMessage. There,
 * the refresh and more flags set before a request decide whether the reply replaces the list or is
 * appended to it. Paging uses the static max_id: 0 asks for the first page, otherwise it holds the
 * id of the last loaded entry. Tapping an entry opens Fact_Content with the whole list and
 * remembers the position so onResume can scroll back to it.
 */
package com.eldero.android.base.fact.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.fact.adapter.FactPublicListAdapter;
import com.eldero.android.base.fact.model.FactEntity;
import com.eldero.android.base.fact.model.FactService;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

public class FactMySelfInfoList extends Fragment {

	private SingleLayoutListView revelationlistview;
	private FactPublicListAdapter adapter;// 自定义适配器
	private boolean refresh;// 刷新
	private boolean more;// 更多
	private LinearLayout bottomLayout;
	private Button back_btn, top_setting_btn;
	private TextView mesg;
	private Handler handler;
	private FactService revelationService;
	/**
	 * Static, so one value is shared by every instance of this fragment; it is the paging cursor
	 * sent with each request, 0 meaning the first page.
	 */
	public static int max_id = 0;
	private ArrayList<FactEntity> revelationList = new ArrayList<FactEntity>();
	private ArrayList<FactEntity> revelationMoreList = new ArrayList<FactEntity>();
	private TextView top_title;
	private RelativeLayout rl_proload;
	private UserDao userDao;
	private UserInfoEntity uesrentity;
	private String lgname;
	private View root;
	public static String revelationName;
	/**
	 * Static so it survives the trip to the detail screen; it is set on item click and read in
	 * onResume to restore the scroll position.
	 */
	private static int selectedPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fact_public_list, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findViewById must run first, because initView uses the views it resolves and the lgname
		// it sets.
		findViewById();
		initView();
		// Reset here so a newly created fragment starts at the top instead of at a position left
		// by an earlier instance.
		selectedPosition = 0;
	}

	public void onResume() {
		super.onResume();
		revelationlistview.setSelection(selectedPosition);
	}

	private void findViewById() {
		mesg = (TextView) root.findViewById(R.id.mesg);
		revelationlistview = (SingleLayoutListView) root
				.findViewById(R.id.revelation_infolist);
		revelationlistview.setCanLoadMore(true);
		revelationlistview.setAutoLoadMore(true);
		revelationlistview.setCanRefresh(true);
		revelationlistview.setMoveToFirstItemAfterRefresh(true);
		revelationlistview.setDoRefreshOnUIChanged(false);
		revelationlistview.setCacheColorHint(0);
		bottomLayout = (LinearLayout) root.findViewById(R.id.bottom_lin);
		back_btn = (Button) root.findViewById(R.id.top_back_btn);
		top_title = (TextView) root.findViewById(R.id.top_title_txt);
		top_setting_btn = (Button) root.findViewById(R.id.top_setting_btn);
		top_setting_btn.setVisibility(View.GONE);
		rl_proload = (RelativeLayout) root.findViewById(R.id.rl_proload);
		rl_proload.setVisibility(View.VISIBLE);
		top_title.setText("我说过");
		bottomLayout.setVisibility(View.GONE);
		userDao = new UserDao(getActivity());
		uesrentity = new UserInfoEntity();
		// queryUserInfo replaces the empty entity. When it yields null, BaseConfig.UUID is used as
		// the id so requests still carry one.
		uesrentity = userDao.queryUserInfo();
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		} else {
			lgname = BaseConfig.UUID;
		}
	}

	/**
	 * The handler must exist before FactService is constructed with it, and before showFirstView
	 * sends the first request.
	 */
	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				rl_proload.setVisibility(View.GONE);
				// A what of 456 is treated as a loaded page; any other value takes the failure
				// branch below.
				if (msg.what == 456) {
					revelationlistview.setLoadFailed(false);
					mesg.setVisibility(View.GONE);
					if (refresh) {
						revelationlistview.onRefreshComplete();
						revelationList = (ArrayList<FactEntity>) msg.obj;
						// Only an empty refresh result shows the mesg text; an empty appended page
						// shows a toast instead.
						if (revelationList != null && revelationList.size() == 0) {
							mesg.setVisibility(View.VISIBLE);
						}
						// A reply can arrive after the fragment has left its activity; building
						// the adapter needs a Context, so the view update is skipped then.
						if (getActivity() != null) {
							showView();
						}

						refresh = false;
						// Clearing more as well keeps a leftover load-more flag from sending a
						// later reply into the append branch.
						more = false;
					} else if (more) {
						revelationlistview.onLoadMoreComplete();
						revelationMoreList = (ArrayList<FactEntity>) msg.obj;
						if (getActivity() != null) {
							showMoreView();
						}
						more = false;
					} else {
						revelationList = (ArrayList<FactEntity>) msg.obj;
						if (getActivity() != null) {
							showView();
						}

					}
				} else {
					revelationlistview.setLoadFailed(true);
					if (refresh) {
						revelationlistview.onRefreshComplete();
						refresh = false;
					}
					// A failed page load keeps the existing rows and only closes the loader; mesg
					// is shown only when no load-more was pending.
					if (more) {
						revelationlistview.onLoadMoreComplete();
					} else {
						mesg.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};
		revelationService = new FactService(getActivity(), handler);
		showFirstView();
		revelationlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int position, long arg3) {
						Intent intent = new Intent();
						intent.putExtra("revelationList", revelationList);
						// The list view position is one ahead of the data index, so position 3
						// maps to revelationList entry 2. The same index is stored for onResume.
						intent.putExtra("position", position - 1);
						selectedPosition = position - 1;

						// The chosen entry's media paths go to the detail screen through
						// BaseConfig's static fields rather than the intent.
						BaseConfig.videourl = revelationList.get(position - 1).getVideopath();
						BaseConfig.autiourl = revelationList.get(position - 1).getAudiopath();
						intent.putExtra("titles", "我的爆料");
						intent.setClass(getActivity(), Fact_Content.class);
						startActivity(intent);
					}
				});

		// 刷新数据
		revelationlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				max_id = 0;
				refresh = true;
				// A refresh is sent only when the list is scrolled to its top. Otherwise the pull
				// ends at once and refresh is cleared, so no later reply is read as a refresh.
				if (revelationlistview.getFirstVisiblePosition() == 0) {
					revelationService.GetMySelfFactList("10", max_id, lgname);
				} else {
					refresh = false;
					revelationlistview.onRefreshComplete();
				}

			}
		});
		// 加载更多监听
		revelationlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				if (revelationList.size() != 0) {
					more = true;
					// The cursor comes from the last loaded entry: an id of "57" sets max_id to 57
					// for the next request of ten. A non-numeric id throws NumberFormatException
					// here.
					max_id = Integer
							.parseInt(revelationList
									.get(revelationList.size() - 1).getId());
					revelationService.GetMySelfFactList("10", max_id, lgname);
				} else {
					// With nothing loaded there is no cursor, so the load-more indicator is simply
					// closed.
					revelationlistview.onLoadMoreComplete();
				}
			}
		});

		// 返回按钮
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				getActivity().finish();
			}
		});
	}

	// 首次加载变量
	private void showFirstView() {
		   max_id=0;
		   revelationService.GetMySelfFactList("10", max_id,lgname);
		   // The flag is set after the request call; a reply handled after this line takes the
		   // refresh branch and replaces the list.
		   refresh=true;
	}

	// 普通显示
	private void showView() {
		// Each full reload builds a new adapter over revelationList. showMoreView relies on the
		// adapter already having been set by an earlier showView.
		adapter = new FactPublicListAdapter(getActivity(), revelationList);
		revelationlistview.setAdapter(adapter);

	}

	// 更多显示数据
	private void showMoreView() {
		// A non-empty page is appended to revelationList and the adapter built from it is
		// notified. An empty page shows a toast saying there are no more items.
		if (revelationMoreList.size() > 0) {
			revelationList.addAll(revelationMoreList);
			adapter.notifyDataSetChanged();
		} else if (revelationMoreList.size() == 0) {
			Toast.makeText(getActivity(), "没有更多项了", Toast.LENGTH_SHORT).show();
		}

	}

}
