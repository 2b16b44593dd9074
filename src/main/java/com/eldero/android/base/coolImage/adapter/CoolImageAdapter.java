/*
 * Binds each CoolImageEntity to a cool_image_item row with a title and a downloaded thumbnail.
 * Recycled rows are refilled in full on every getView call, with a placeholder shown until the
 * download finishes.
 */
package com.eldero.android.base.coolImage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.coolImage.model.CoolImageEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 酷图列表：缩略图与标题
 */
public class CoolImageAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * The caller's list is used directly; the rows follow that list.
	 */
	private ArrayList<CoolImageEntity> list;

	public CoolImageAdapter(Activity activity, ArrayList<CoolImageEntity> list) {
		this.activity = activity;
		this.list = list;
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
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false lets the row's layout parameters
			// apply without adding the row twice.
			convertView = activity.getLayoutInflater().inflate(R.layout.cool_image_item, parent, false);
		}
		CoolImageEntity entity = list.get(position);
		TextView title = ViewHolderUtil.get(convertView, R.id.coolimage_item_title);
		ImageView image = ViewHolderUtil.get(convertView, R.id.coolimage_item_image);
		title.setText(entity.getCooltitle());
		// The placeholder is set first so a recycled row does not show the previous entry's
		// picture while the new one loads.
		image.setImageResource(R.drawable.pertool_default);
		ImageLoadUtil.loadNetImage(entity.getCoolimgurl(), image, new SimpleImageLoadingListener());
		return convertView;
	}
}
