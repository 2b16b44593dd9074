/*
 * Shows everyone's fact entries in a pull-to-refresh list, fetched ten at a time through
 * FactService, together with a list of sorts. initView creates a Handler, passes it to
 * FactService, and requests the sort list and then the first page. handleMessage replaces the list
 * when refresh is set and appends a page when more is set. A what of 123 stores sort entries, and
 * any other code is treated as a failure. The static max_id carries the paging cursor, and the
 * static isneedrefesh lets onResume reload the first page. The buttons open the slide menu, the
 * report screen with the loaded sorts, and the user's own list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.fact.adapter.FactPublicListAdapter;
import com.eldero.android.base.fact.model.FactEntity;
import com.eldero.android.base.fact.model.FactService;
import com.eldero.android.base.fact.model.FactSortsEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

public class FactPublicInfolist extends Fragment {

	private SingleLayoutListView revelationlistview;
	private FactPublicListAdapter adapter;// 自定义适配器
	private boolean refresh;// 刷新
	private boolean more;// 更多


	private Button back_btn;
	private RelativeLayout top_rel, oldask;
	private RelativeLayout wantask;
	private TextView mesg;
	private Handler handler;
	private FactService revelationService;
	/**
	 * Static, so it is shared across instances of this fragment; 0 requests the first page,
	 * otherwise it holds the last loaded entry's id.
	 */
	public static int max_id = 0;
	public static boolean openWhichList = false;
	private ArrayList<FactEntity> revelationList = new ArrayList<FactEntity>();
	private ArrayList<FactEntity> revelationMoreList = new ArrayList<FactEntity>();
	private ArrayList<FactSortsEntity> sortList = new ArrayList<FactSortsEntity>();
	private TextView top_title;
	private RelativeLayout rl_proload;
	private View root;
	/**
	 * Public and static so code outside the fragment can ask for a reload; onResume consumes the
	 * flag and clears it.
	 */
	public static boolean isneedrefesh=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fact_public_list, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		findViewById();
		initView();
	}

	public void onResume() {
		// Sends the same first-page request as a pull refresh. revelationService is already set
		// because onActivityCreated runs before onResume.
		if(isneedrefesh){
			max_id = 0;
			refresh = true;
			isneedrefesh=false;
			revelationService.GetPublicFactList("10", max_id,"");
		}
		

		
		super.onResume();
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
		top_rel = (RelativeLayout) root.findViewById(R.id.top_rl);
		// The top bar row is hidden in this fragment.
		top_rel.setVisibility(View.GONE);
		back_btn = (Button) root.findViewById(R.id.top_back_btn);
		wantask = (RelativeLayout) root.findViewById(R.id.wantask);
		oldask = (RelativeLayout) root.findViewById(R.id.oldask);
		top_title = (TextView) root.findViewById(R.id.top_title_txt);
		rl_proload = (RelativeLayout) root.findViewById(R.id.rl_proload);
		rl_proload.setVisibility(View.VISIBLE);
		// The arguments must be present and carry a "title"; null arguments would throw here.
		Bundle arg = getArguments();
		top_title.setText(arg.getString("title"));
	}

	/**
	 * The handler exists before FactService gets it. sortList fills in only when the what 123
	 * reply is handled, so a tap on wantask before then passes the empty initial list.
	 */
	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Every reply, including the sort list, hides the progress overlay.
				rl_proload.setVisibility(View.GONE);
				if (msg.what == 456) {
				
					revelationlistview.setLoadFailed(false);
					mesg.setVisibility(View.GONE);
					// A refresh swaps in the reply list itself. An empty result just leaves an
					// empty list, since mesg was hidden above.
					if (refresh) {
						revelationlistview.onRefreshComplete();
						revelationList = (ArrayList<FactEntity>) msg.obj;
						if (getActivity() != null) {
							showView();
						}

						refresh = false;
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
				}else if(msg.what==123){
					// The sort entries are only stored here; they are used when wantask opens
					// Fact_Revelation.
					sortList=(ArrayList<FactSortsEntity>) msg.obj;
				}
				 else {
					revelationlistview.setLoadFailed(true);
					if (refresh) {
						revelationlistview.onRefreshComplete();
						refresh = false;
					}
					// With a load-more pending, a failure only closes the loader and keeps the
					// rows; otherwise mesg is shown.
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
		revelationService.GetSOrtList();
		showFirstView();
		revelationlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Intent intent = new Intent();
						intent.putExtra("revelationList", revelationList);
						// The list view position is one ahead of the data index, so position 1
						// opens revelationList entry 0.
						intent.putExtra("position", position - 1);
						intent.putExtra("titles","大家的爆料");
						// The chosen entry's media paths go to the detail screen through
						// BaseConfig's static fields, not the intent.
						BaseConfig.videourl = revelationList.get(position - 1).getVideopath();
						BaseConfig.autiourl = revelationList.get(position - 1).getAudiopath();
						intent.setClass(getActivity(), Fact_Content.class);
						getActivity().startActivity(intent);
					}
				});

		// 刷新数据
		revelationlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				max_id = 0;
				refresh = true;
				// Only a list already at its top is refreshed. Otherwise the pull ends at once and
				// refresh is cleared, so no later reply is read as a refresh.
				if (revelationlistview.getFirstVisiblePosition() == 0) {
					revelationService.GetPublicFactList("10", max_id,"");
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
					// The last entry's id becomes the cursor: an id of "120" sets max_id to 120
					// for the next request of ten. A non-numeric id throws NumberFormatException.
					max_id = Integer
							.parseInt(revelationList
									.get(revelationList.size() - 1).getId());
					revelationService.GetPublicFactList("10", max_id,"");
				} else {
					revelationlistview.onLoadMoreComplete();
				}
			}
		});

		// 返回按钮
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Requires the host activity to be a SlideMenuActivity; any other host fails this
				// cast.
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}
		});

		// 我要爆料
		wantask.setOnClickListener(new View.OnClickListener() {

			@Override
				public void onClick(View v) {
				Intent it = new Intent(getActivity(),
						Fact_Revelation.class);
				// Passes whatever sortList holds at the moment of the click.
				it.putExtra("sortList", sortList);
				startActivity(it);
			}
		});
		// 我说过
		oldask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						FactMySelfWrapActivity.class);
				startActivity(intent);

			}
		});
	}

	public void showhomemenu() {
	}

	// 首次加载变量
	private void showFirstView() {
		   max_id=0;
		   revelationService.GetPublicFactList("10", max_id,"");
		   // refresh is set after the request call; a reply handled after this point goes through
		   // the refresh branch and replaces the list.
		   refresh=true;
	}

	// 普通显示
	private void showView() {
		// Each full load builds a fresh adapter over revelationList, which showMoreView later
		// extends in place.
		adapter = new FactPublicListAdapter(getActivity(), revelationList);
		revelationlistview.setAdapter(adapter);

	}

	// 更多显示数据
	private void showMoreView() {
		// A non-empty page is appended and the adapter notified; an empty page only shows a toast
		// saying there are no more items.
		if (revelationMoreList.size() > 0) {
			revelationList.addAll(revelationMoreList);
			adapter.notifyDataSetChanged();
		} else if (revelationMoreList.size() == 0) {
			Toast.makeText(getActivity(), "没有更多项了", Toast.LENGTH_SHORT).show();
		}

	}

}
