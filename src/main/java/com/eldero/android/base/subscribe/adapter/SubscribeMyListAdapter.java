/*
 * Binds each subscribed column to a subscribe_my_infolist_item row: the title comes from
 * getResourceName, a top marker shows when getTopid is nonzero, and ImageLoadUtil loads an icon
 * from getCateimgUrl. notifyChanged swaps in a new list and redraws.
 */
package com.eldero.android.base.subscribe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.subscribe.model.SubscribeInfoEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 我的订阅列表：图标、栏目名，置顶的栏目带“置顶”标记
 */
public class SubscribeMyListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SubscribeInfoEntity> list;

	public SubscribeMyListAdapter(Context context, ArrayList<SubscribeInfoEntity> list) {
		this.context = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entity is fetched first; position comes from the list's own getCount, so it is in
		// range.
		SubscribeInfoEntity entity = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_my_infolist_item, null);
		}
		TextView title = (TextView) ViewHolderUtil.get(convertView, R.id.subscribe_title);
		TextView top = (TextView) ViewHolderUtil.get(convertView, R.id.subscribe_top);
		ImageView icon = (ImageView) ViewHolderUtil.get(convertView, R.id.subscribe_icon);
		title.setText(entity.getResourceName());
		// Set in both directions on every bind, so a recycled row does not keep another item's
		// marker. GONE also removes the marker's space. For example, topid 0 hides it and 3 shows
		// it.
		top.setVisibility(entity.getTopid() != 0 ? View.VISIBLE : View.GONE);
		// The listener sets the bitmap itself when loading completes.
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), icon, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// On a null bitmap the view is left as it is.
				if (loadedImage != null) {
					((ImageView) view).setImageBitmap(loadedImage);
				}
			}
		});
		return convertView;
	}
}
