/*
 * Feeds a list view a fixed five-row detail page for one phone-number entry. Row 0 shows the
 * entry's name and an image loaded from the network. Rows 1 to 4 share a second layout, and each
 * shows a label and a value: the number and the detail text come from the entity, and the other
 * two values are fixed strings. The entity given at construction is the only data source, and
 * getView builds each row from its position alone.
 */
package com.eldero.android.base.phoneNum.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.phoneNum.model.PhoneNumDetailListEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PhoneDetailListViewAdapter extends BaseAdapter{
	/**
	 * getView reads the name, image URL, number and detail from this entity without a null check,
	 * so it must be set before the list is shown.
	 */
	private PhoneNumDetailListEntity numDetailListEntity;
	/**
	 * Used only as the context for inflating row layouts.
	 */
	private Activity activity;
	public PhoneDetailListViewAdapter(Activity activity, PhoneNumDetailListEntity numDetailListEntity){
		this.activity = activity;
		
		this.numDetailListEntity = numDetailListEntity;
	}
	@Override
	public int getCount() {
		
		// Fixed at five so that positions 0 to 4 each meet one branch in getView; the count does
		// not depend on the entity's data.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		// Rows have no backing item object, so every position yields null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, which is stable because the row set never changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch inflates a fresh view rather than reusing convertView, so a row's layout
		// always matches its position even though rows 0 and 1 to 4 use different layouts.
		if(position == 0){
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item_top, null);
			final TextView detail_name = (TextView) convertView.findViewById(R.id.detail_name);
			final ImageView detail_img = (ImageView) convertView.findViewById(R.id.detail_img);
			detail_name.setText(numDetailListEntity.getName());
			// The listener puts the bitmap on the captured ImageView only when loading produced
			// one; otherwise the layout's own image stays.
			ImageLoadUtil.loadNetImage(numDetailListEntity.getImgurl(), detail_img, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(loadedImage != null){
						detail_img.setImageBitmap(loadedImage);
					}
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
		}else if(position == 1){
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item2, null);
			final TextView phone_title_one = (TextView) convertView.findViewById(R.id.detail_title2);
			final TextView phone_msg_one = (TextView) convertView.findViewById(R.id.detail_msg2);
			phone_title_one.setText("市长热线1");
			phone_msg_one.setText(numDetailListEntity.getNum());
		}else if(position == 2){
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item2, null);
			final TextView phone_title_one = (TextView) convertView.findViewById(R.id.detail_title2);
			final TextView phone_msg_one = (TextView) convertView.findViewById(R.id.detail_msg2);
			phone_title_one.setText("市长热线2");
			phone_msg_one.setText("010-12345678");
		}else if(position == 3){
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item2, null);
			final TextView phone_title_two = (TextView) convertView.findViewById(R.id.detail_title2);
			final  TextView phone_msg_two = (TextView) convertView.findViewById(R.id.detail_msg2);
			phone_title_two.setText("网址");
			phone_msg_two.setText("http://www.baidu.com");
		}else if(position == 4){
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item2, null);
			final TextView phone_title_two = (TextView) convertView.findViewById(R.id.detail_title2);
			final  TextView phone_msg_two = (TextView) convertView.findViewById(R.id.detail_msg2);
			phone_title_two.setText("简介");
			phone_msg_two.setText(numDetailListEntity.getDetail());
			// Only the detail row gets the larger text size, since its value is running text
			// rather than a short field.
			phone_msg_two.setTextSize(16);
		}
		return convertView;
	}

}
