/*
 * Shows subscribable columns as rows, each with a title, a network icon and a toggle button, and
 * sends add or cancel requests through SubscribeService. Each click creates its own Handler, which
 * copies that click's row and action into the shared fields subscribeInfoEntity and type and then
 * calls the public handler. On a "success" result, the public handler inserts or deletes the
 * column in the local my_subscribelist table through SubscribeDao, flips the row's subscribed flag
 * and shows a toast. It then redraws the list and sets SubscribeMyListActivity.isNeedRefresh.
 */
package com.eldero.android.base.subscribe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.base.subscribe.model.SubscribeDao;
import com.eldero.android.base.subscribe.model.SubscribeInfoEntity;
import com.eldero.android.base.subscribe.model.SubscribeService;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.ViewHolderUtil;
import com.eldero.view.MyToast;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Lists subscribable columns, each with an add or cancel button. Each click's request has its own
 * handler, which applies the server result to that click's row and action.
 */
public class SubscribeListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SubscribeInfoEntity> list = new ArrayList<SubscribeInfoEntity>();
	/**
	 * The row of the reply being handled. The handler updates this object, so the change is visible
	 * through the list that shares it.
	 */
	private SubscribeInfoEntity subscribeInfoEntity = new SubscribeInfoEntity();
	private String loginid;
	private int type = 1;

	public SubscribeListAdapter(Context context, ArrayList<SubscribeInfoEntity> list, String loginid) {
		super();
		this.context = context;
		// The list is held by reference, so the flags the handler flips on its entities are what
		// getView draws next; notifyChanged swaps in a different list.
		this.list = list;
		this.loginid = loginid;
	}

	public void notifyChanged(ArrayList<SubscribeInfoEntity> changelist) {
		this.list = changelist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is replaced or reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final SubscribeInfoEntity entity = list.get(position);
		// Rows are recycled, so every call below resets the text, icon, button background and
		// click listener; otherwise a row would show the previous item's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_infolist_item, null);
		}
		TextView sub_title = (TextView) ViewHolderUtil.get(convertView, R.id.subscribe_title);
		ImageView sub_add = (ImageView) ViewHolderUtil.get(convertView, R.id.subscribe_add);
		ImageView sub_icon = (ImageView) ViewHolderUtil.get(convertView, R.id.subscribe_icon);
		sub_title.setText(entity.getResourceName());
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), sub_icon, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A null bitmap leaves the view's current image untouched.
				if (loadedImage != null) {
					((ImageView) view).setImageBitmap(loadedImage);
				}
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		});
		// The cancel drawable marks a subscribed row, and the add selector marks one that is not
		// yet subscribed.
		if (entity.isSubscribed()) {
			sub_add.setBackgroundResource(R.drawable.subscribe_cancel);
		} else {
			sub_add.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
		}

		sub_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 2 means cancel and 1 means add. The handler reads type to choose between delete
				// and insert; this request's own handler sets it and the row when the reply arrives.
				final int action = entity.isSubscribed() ? 2 : 1;
				new SubscribeService(context, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Both fields are set just before the synchronous call, so handler reads
						// this reply's own row and action even when several requests are pending.
						subscribeInfoEntity = entity;
						type = action;
						handler.handleMessage(msg);
					}
				}).requestMyaddcates(entity.getResourceId(), loginid, action);
			}
		});
		return convertView;
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other code are ignored.
			if (msg.what == SubscribeService.MY_ADDORCANCLE_CATES) {
				Bundle data = (Bundle) msg.obj;
				String result = data.getString("result");
				// Comparing from the constant side means a missing "result" key simply counts as
				// failure, so nothing is changed and no toast is shown.
				if ("success".equals(result)) {
					SubscribeDao subscribeDao = new SubscribeDao(context);
					if (type == 1) {
						// The millisecond time, stored as text, becomes oprtime, which
						// queryMySubInfo uses to sort newest first.
						long oprtime = System.currentTimeMillis();
						subscribeDao.insertMySubList(subscribeInfoEntity.getResourceId(), String.valueOf(oprtime));
						subscribeInfoEntity.setSubscribed(true);
						MyToast.getInstance().showToast("订阅成功", context);
					} else if (type == 2) {
						subscribeDao.deleteMyCatesList(subscribeInfoEntity.getResourceId());
						subscribeInfoEntity.setSubscribed(false);
						MyToast.getInstance().showToast("取消订阅成功", context);
					}
					// The redraw picks up the flipped flag because subscribeInfoEntity is the same
					// object held in list.
					notifyDataSetChanged();
					// This static flag is set after each successful add or cancel.
					SubscribeMyListActivity.isNeedRefresh = true;
				}
			}
		};
	};
}
