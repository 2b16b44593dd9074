/*
 * Lists the user's collected items with pull-to-refresh and automatic load-more, requesting pages
 * through CollectionService.getInfoList(nowpage). Results come back to the handler: what = 123
 * means success, and any other value is treated as failure. The refresh and more flags tell the
 * handler whether to replace the rows or append to them, and a failed load-more rolls nowpage
 * back. Tapping a row opens a screen chosen by its info type. When an item screen returns with
 * code 33 or 44 and "readok", the tapped row at poi is replaced with the returned entity, or
 * removed if it is no longer collected.
 */
package com.eldero.android.base.collection.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.util.OtherUtil;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.lbs.street.activity.BDStreetViewActivity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CollectionListActivity extends BaseActivity implements
		View.OnClickListener {

	public Button back;

	public RelativeLayout top_rl;
	public TextView top_text;
	public Button top_setting_btn;
	public SingleLayoutListView list; // ListView
	protected InfoListAdapter adapter; // 适配器
	protected CollectionService infoListService;
	public Handler handler;

	private LinearLayout nodata_layout;

	/**
	 * Index into arrayList of the last tapped row. onActivityResult relies on it still pointing to
	 * that row when the opened screen returns.
	 */
	protected int poi; // 点击的列表位置

	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>(); // 列表数据源
	/**
	 * The page most recently delivered by the handler. showView merges it into arrayList.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>(); // 本次加载的数据


	/**
	 * Exactly one of refresh and more is true after any load starts. nowpage counts pages from 1.
	 */
	protected boolean refresh = true; // 判断是否是刷新
	protected boolean more = false; // 判断是否是更多
	protected int nowpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infolist);
		findViewById();
		initView();
		showfirstView(); // 把第一次刷网加载数据的工作交给handler处理
	}

	private void findViewById() { // 取组件ID
		back = (Button) findViewById(R.id.top_back_btn);

		top_rl = (RelativeLayout) findViewById(R.id.top_rl);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		top_setting_btn = (Button) findViewById(R.id.top_setting_btn);
		top_setting_btn.setVisibility(View.GONE);

		list = (SingleLayoutListView) findViewById(R.id.list);
		nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);
		list.setCanLoadMore(true); // 设置支持自动加载更多，
		list.setAutoLoadMore(true);
		list.setCanRefresh(true); // 设置支持下拉刷新
		list.setMoveToFirstItemAfterRefresh(true); // 设置刷新完成以后，listview是否滚动到第一行
		list.setDoRefreshOnUIChanged(false); // 设置是否在界面重新展现的时候，进行自动刷新一次。
	}

	@SuppressLint("HandlerLeak")
	public void initView() { // Handler,设置属性，注册监听器

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Any what other than 123, including unrelated messages, takes the failure branch.
				if (msg.what == 123) {
					list.setLoadFailed(false);
					if (refresh) { // 如果是刷新
						list.onRefreshComplete();
					} else if (more) { // 如果是更多
						list.onLoadMoreComplete();
					}
					// Cast without a check: a success message is expected to carry an
					// ArrayList<InfoListEntity>.
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();

				} else {
					list.setLoadFailed(true);
					if (refresh) { // 如果是刷新
						list.onRefreshComplete();
					} else if (more) { // 如果是更多
						// A failed load-more steps the page back. For example, if page 2 fails,
						// nowpage returns to 1 and the next load-more asks for page 2 again.
						nowpage--;
						list.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			}

		};

		// The adapter shares arrayList, so it is only ever modified in place and followed by
		// notifyDataSetChanged.
		adapter = new InfoListAdapter(arrayList, CollectionListActivity.this,
				"nopin");
		list.setAdapter(adapter);
		infoListService = new CollectionService(CollectionListActivity.this,
				handler);
		top_text.setText("我的收藏");
		list.setOnItemClickListener(infolistitemcClickListener);

		// 下拉刷新scrollview
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				// A refresh always restarts from page 1; showView later clears the old rows.
				nowpage = 1;
				infoListService.getInfoList(nowpage);
			}
		});

		// 上拉加载更多scrollview
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;

				// The page is advanced before the request; the failure branch of the handler
				// undoes this.
				nowpage++;
				infoListService.getInfoList(nowpage);
			}
		});

		back.setOnClickListener(this);

	}

	public void showfirstView() { // 第一次加载栏目
		refresh = true;
		more = false;
		nowpage = 1;
		infoListService.getInfoList(nowpage);
	}

	protected void showView() { // 获取具体数据并显示

		// A refresh replaces all rows, while a load-more appends.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		// A full page keeps load-more on, and a shorter one is taken as the last page. If
		// LIST_COUNT were 10, a page of 10 keeps loading enabled and a page of 7 turns it off.
		if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
			list.setCanLoadMore(true);
			list.setAutoLoadMore(true);
		} else {
			list.setCanLoadMore(false);
			list.setAutoLoadMore(false);
		}
		if (arrayList.size() > 0) {
			nodata_layout.setVisibility(View.GONE);
		} else {
			nodata_layout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * 列表单击监听
	 */
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions are treated as one more than arrayList indexes: position 1 maps to
			// poi 0.
			poi = position - 1;
			String infotype = arrayList.get(poi).getInfoType();
			infoid = arrayList.get(poi).getInfoId();
			intentActivity(infotype);

		}

	};
	/**
	 * Id of the tapped item, used by the video branch to record a view count.
	 */
	private String infoid = "";

	private void intentActivity(String infotype) {
		// Only the type "4" branch and the default branch start a screen for result (request code
		// 3), so only those can update the row in onActivityResult.
		if ("4".equals(infotype)) { // 转到图片新闻的处理页面
			Intent intent = new Intent(CollectionListActivity.this,
					PicBrowseWrapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", arrayList.get(poi).getResourceId());
			bundle.putString("titleid", arrayList.get(poi).getInfoId());
			bundle.putSerializable("infoListEntity", arrayList.get(poi));
			intent.putExtra("bundle", bundle);
			startActivityForResult(intent, 3);
		} else if ("5".equals(infotype)) { // 当url为链接时，直接转到链接的页面
			Intent intent = new Intent(CollectionListActivity.this,
					ContentLinkWebView.class);
			intent.putExtra("url", arrayList.get(poi).getUrl());
			intent.putExtra("title", "");
			startActivity(intent);
		} else if ("6".equals(infotype)) { // 当url为视频路径时，直接转到播放视频页面
			// 视频点击量统计
			InfoListService service = new InfoListService(this, new Handler());
			service.requestRecordVideoCount(infoid);

			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");

			String url = arrayList.get(poi).getUrl();
			// With a null or empty URL the tap does nothing.
			if (url != null && !"".equals(url)) {
				Uri uri = Uri.parse(arrayList.get(poi).getUrl());
				intent.setDataAndType(uri, "video/mp4");
				OtherUtil.startActivityIfHandled(CollectionListActivity.this, intent);
			}
		} else if ("7".equals(infotype)) { // 当url为全景图片时，转到全景图片页面
			String poilocation = arrayList.get(poi).getPoiLocation();
			if (poilocation != null && !"".equals(poilocation)) {
				poilocation.split(",");

				/**
				 * 使用百度地图提供的全景图片功能
				 * */
				Intent intent = new Intent(this, BDStreetViewActivity.class);
				intent.putExtra("poilocation", poilocation);
				startActivity(intent);
			}
		} else if ("8".equals(infotype)) { // 当url为专题路径时，直接转到专题列表页面
			// Both this branch and type "9" open WrapFragmentActivity with the item's ztid and
			// zname. They differ in the bundle key for the id and in the type extra (4 here, 1
			// there).
			Intent intent = new Intent(CollectionListActivity.this,
					WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", arrayList.get(poi).getZtid());
			bundle.putString("title", arrayList.get(poi).getZname());
			bundle.putBoolean("isShowTop", true);
			bundle.putInt("backType", 2);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 4);
			startActivity(intent);
		} else if ("9".equals(infotype)) { // 当url为微直播路径时

			Intent intent = new Intent(CollectionListActivity.this,
					WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("channelId", arrayList.get(poi).getZtid());
			bundle.putString("title", arrayList.get(poi).getZname());
			bundle.putInt("backType", 2);

			intent.putExtra("type", 1);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else {
			// All other info types open the article screen with type 5, marked as coming from
			// "collection".
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", arrayList.get(poi));
			bundle.putInt("position", poi);
			bundle.putString("from", "collection");
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 5);
			intent.setClass(CollectionListActivity.this,
					WrapFragmentActivity.class);
			startActivityForResult(intent, 3);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these result codes with a "readok" result change the list; others are ignored.
		if (resultCode == 33 || resultCode == 44) {
			if (null != data && "readok".equals(data.getStringExtra("result"))) {
				InfoListEntity listEntity = (InfoListEntity) data
						.getSerializableExtra("listEntity");
				// The row is removed first and put back at the same index only if the item is
				// still collected. For example, uncollecting the item at poi 2 drops it, and the
				// rows after it shift up by one.
				arrayList.remove(poi);
				if (listEntity.isCollection()) {
					arrayList.add(poi, listEntity);
					infoListService.isRead(listEntity.getInfoId());
				}

				// The empty-state view follows the row count, because the last row may just have
				// been removed.
				if (arrayList.size() > 0) {
					nodata_layout.setVisibility(View.GONE);
				} else {
					nodata_layout.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		} 
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.top_back_btn:
			finish();
			break;
		}

	}
}
