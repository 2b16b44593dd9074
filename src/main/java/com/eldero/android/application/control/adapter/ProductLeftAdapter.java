/*
 * Base list adapter for the channel menu: each row shows a channel name and icon, and the row at
 * the highlighted position is marked activated. The position comes from selected(), which reads
 * the static curPos on ProductLeftFragment; subclasses override it to read their own fragment, and
 * SlideMainFragment returns -1.
 */
package com.eldero.android.application.control.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.application.control.fragment.product1.ProductLeftFragment;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 左侧频道菜单adapter：频道图标和名称，当前频道高亮
 */
public class ProductLeftAdapter extends BaseAdapter {

	private ArrayList<BaseFrameEntity> list;
	private Activity activity;

	public ProductLeftAdapter(ArrayList<BaseFrameEntity> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	/** 高亮的位置 */
	protected int selected() {
		return ProductLeftFragment.curPos;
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
			// Inflating with the parent but attachToRoot false keeps the layout params from the
			// row XML.
			convertView = LayoutInflater.from(activity).inflate(R.layout.product_left_item, parent, false);
		}
		ImageView img = ViewHolderUtil.get(convertView, R.id.left_item_img);
		TextView name = ViewHolderUtil.get(convertView, R.id.left_item_name);
		BaseFrameEntity entity = list.get(position);
		name.setText(entity.getName());
		// Set on every bind, true or false, so a recycled row does not keep the highlight of the
		// row it showed before.
		convertView.setActivated(position == selected());
		// The default icon goes first so a recycled row never shows the previous channel's picture
		// while loading, and it stays when firstpic is empty.
		img.setImageResource(R.drawable.pertool_default);
		if (!TextUtils.isEmpty(entity.getFirstpic())) {
			ImageLoadUtil.loadNetImage(entity.getFirstpic(), img, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					((ImageView) view).setImageBitmap(loadedImage);
				}
			});
		}
		return convertView;
	}
}
