/*
 * Builds the default home grid: an empty list goes to the channel adapter at once, then
 * BaseFrameService reads the stored channels on a worker thread and the handler copies them into
 * that same list and refreshes the grid.
 */
package com.eldero.android.base.baseframe.sidemenu.activity;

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
import android.widget.GridView;

import com.eldero.android.application.control.adapter.ProductLeftAdapter;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.model.BaseFrameService;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 默认首页：本地保存的频道宫格，点击后在WrapFragmentActivity（from="home"）中打开该频道。
 */
public class SlideMainFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The adapter holds this exact list, so it is refilled in place and never reassigned.
	 */
	private ArrayList<BaseFrameEntity> list = new ArrayList<BaseFrameEntity>();
	private ProductLeftAdapter adapter;

	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.slide_main_fragment, container, false);
		GridView gridView = (GridView) root.findViewById(R.id.slide_main_grid);
		// -1 matches no cell position, so no cell is ever highlighted.
		adapter = new ProductLeftAdapter(list, getActivity()) {
			@Override
			protected int selected() {
				return -1;
			}
		};
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Only message 123 is handled; a new service and handler are made on each onCreateView.
		new BaseFrameService(getActivity(), new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					list.clear();
					list.addAll((ArrayList<BaseFrameEntity>) msg.obj);
					adapter.notifyDataSetChanged();
				}
			}
		}).getChannelsList();
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
		intent.putExtra("from", "home");
		// The entity is Serializable, so it travels as an extra; position indexes the same list
		// the grid shows.
		intent.putExtra("baseFrameEntity", list.get(position));
		startActivity(intent);
	}
}
