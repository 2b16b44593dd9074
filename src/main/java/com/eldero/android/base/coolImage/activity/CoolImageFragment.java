/*
 * Shows the cool-image list. On view creation it starts a network fetch through CoolImageService,
 * and the result arrives as a message on a Handler, which stops the refresh indicator and, for
 * what 111, builds a new adapter over the received entities. Pull gestures only post a delayed
 * empty message. Tapping a row opens PicBrowseWrapActivity with that entity's image URLs, title
 * and text, and the two buttons open menus on the hosting HomeSlideActivity.
 */
package com.eldero.android.base.coolImage.activity;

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

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.coolImage.adapter.CoolImageAdapter;
import com.eldero.android.base.coolImage.model.CoolImageEntity;
import com.eldero.android.base.coolImage.model.CoolImageService;
import com.eldero.android.base.pictureBrowse.PicBrowseFragment;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.thirdgit.pullToRefresh.PullRefeshAndLoadMore;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 酷图
 */
public class CoolImageFragment extends Fragment implements PullRefeshAndLoadMore.OnRefreshListener,
		View.OnClickListener ,AdapterView.OnItemClickListener {


	private PullRefeshAndLoadMore andLoadMoreListView;
	private Handler handler;
	private CoolImageAdapter coolImageAdapter;
	private CoolImageService coolImageService;
	/**
	 * Latest list delivered by the service, replaced on each what-111 message and indexed by
	 * onItemClick.
	 */
	private ArrayList<CoolImageEntity> arrayList;
	private View root;
	private Button backbtn,setbtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.cool_image_list, null);
		backbtn = (Button) root.findViewById(R.id.coolimage_backbtn);
		setbtn = (Button) root.findViewById(R.id.coolimage_setbtn);
		backbtn.setOnClickListener(this);
		setbtn.setOnClickListener(this);
		andLoadMoreListView = (PullRefeshAndLoadMore) root.findViewById(R.id.coolimage_listview);
		andLoadMoreListView.setonRefreshListener(this);
		andLoadMoreListView.setOnItemClickListener(this);
		// Must run after the list view is bound, because every message handled by the handler
		// created here calls onRefreshComplete on it.
		initView();

		return root;
	}

	/**
	 * 获取酷图列表
	 */
	@SuppressLint("HandlerLeak")
	private void initView() {

		// Created on the thread running onCreateView, so messages from the service and the refresh
		// threads are handled on that thread. Every message ends the refresh state, but only what
		// 111 carries data.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				andLoadMoreListView.onRefreshComplete();
				if (msg.what == 111) {
					arrayList = (ArrayList<CoolImageEntity>) msg.obj;
					showView();
				}
			}
		};
		// The service reports both success and failure as what 111, so a failed request shows an
		// empty list.
		coolImageService = new CoolImageService(handler);
		coolImageService.getCoolImageList();

	}

	private void showView() {
		coolImageAdapter = new CoolImageAdapter(getActivity(), arrayList);
		andLoadMoreListView.setAdapter(coolImageAdapter);

	}

	/**
	 * 上拉刷新的操作
	 */
	@Override
	public void onPullUpRefresh() {
		// Waits one second on a background thread, then sends what 0, which only ends the refresh
		// state and fetches nothing.
		new Thread() {
			public void run() {
				try {
					sleep(1000);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * 下拉刷新的操作
	 */
	@Override
	public void onPullDownRefresh() {

		// Same as onPullUpRefresh: pulling down does not request the list again.
		new Thread() {
			public void run() {
				try {
					sleep(1000);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	@Override
	public void onClick(View V) {
		// Assumes the host activity is a HomeSlideActivity; any other host makes this cast throw.
		HomeSlideActivity ha = (HomeSlideActivity) getActivity();
		switch (V.getId()) {
		case R.id.coolimage_backbtn:
			ha.showMenu();
			break;
		case R.id.coolimage_setbtn:
			ha.showSecondaryMenu();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {

		ArrayList<String> pics = new ArrayList<String>();

		// Row positions are offset by one from list indices, so position 1 reads index 0.
		CoolImageEntity coolImageEntity = arrayList.get(position - 1);
		String imgurls = coolImageEntity.getAllcoolimgurl();
		String title = coolImageEntity.getCooltitle();
		String text = coolImageEntity.getCooltext();
		// For example, "a.jpg,b.jpg" gives two pictures, and an empty field gives one empty entry.
		String[] imgs = imgurls.split(",");
		for (int i = 0; i < imgs.length; i++) {
			pics.add(imgs[i]);
		}
		Intent intent = new Intent(getActivity(), PicBrowseWrapActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(PicBrowseFragment.PICS, pics);
		bundle.putString(PicBrowseFragment.PICTITLE, title);
		bundle.putString(PicBrowseFragment.PICTTEXT, text);
		// The pictures, title and text travel nested in a Bundle under the "bundle" extra.
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

}
