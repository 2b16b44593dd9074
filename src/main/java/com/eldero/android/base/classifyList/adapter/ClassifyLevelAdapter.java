/*
 * Grid adapter for columns: each cell shows the column name, starts with a default picture and
 * then asks ImageLoadUtil to load the column image over it. Item ids are plain positions, so
 * nothing stable ties a cell to a column across list refreshes.
 */
package com.eldero.android.base.classifyList.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 栏目宫格：每格为栏目图片和栏目名。列表按引用保存，调用方刷新后 notifyDataSetChanged。
 */
public class ClassifyLevelAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ClassifyEntity> list;

	public ClassifyLevelAdapter(Activity activity, ArrayList<ClassifyEntity> list) {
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
			// Inflated without a parent, so layout attributes on the item root are ignored and the
			// grid's defaults apply.
			convertView = LayoutInflater.from(activity).inflate(R.layout.classify_level_item, null);
		}
		ImageView img = ViewHolderUtil.get(convertView, R.id.classify_level_item_img);
		TextView name = ViewHolderUtil.get(convertView, R.id.classify_level_item_name);
		ClassifyEntity entity = list.get(position);
		name.setText(entity.getResourceName());
		// The default goes first on every bind so a recycled cell does not show another column's
		// picture while loading.
		img.setImageResource(R.drawable.pertool_default);
		// The load starts even when the image URL is empty, unlike ProductLeftAdapter.
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), img, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// A null bitmap leaves the default picture in place.
				if (loadedImage != null) {
					((ImageView) view).setImageBitmap(loadedImage);
				}
			}
		});
		return convertView;
	}
}
