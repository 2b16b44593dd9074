/*
 * Shows the user's list of delivery addresses, numbering rows from 1 and colouring the default
 * entry apart from the rest. When the default row is drawn, its name, phone, place and postcode
 * are also written to the shared preferences file "hongze". Other code can then read them back
 * under the default_ keys. Because that write happens inside getView, the stored default follows
 * whichever rows the list actually draws.
 */
package com.eldero.android.base.shop.adapter;

import android.content.Context;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.shop.model.ShopPlaceEntity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

public class ShopPlacemangeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ShopPlaceEntity> shopplacelist;
	/**
	 * Opened once in the constructor in private mode and reused by every getView call.
	 */
	private SharedPreferences sharedPreferences;
	
	public ShopPlacemangeAdapter(ArrayList<ShopPlaceEntity> shopplacelist, Activity activity) {
		this.activity = activity;
		this.shopplacelist = shopplacelist;

		sharedPreferences = activity.getSharedPreferences("hongze", Context.MODE_PRIVATE);
	}
	
	@Override
	public int getCount() {
		return shopplacelist.size();
	}

	@Override
	public Object getItem(int position) {
		return shopplacelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row, ignoring the recycled view.
		convertView = LayoutInflater.from(activity).inflate(R.layout.shop_placemanage_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.num = (TextView) convertView.findViewById(R.id.num);
		viewHolder.name = (TextView) convertView.findViewById(R.id.name);
		viewHolder.phones = (TextView) convertView.findViewById(R.id.phones);
		viewHolder.place = (TextView) convertView.findViewById(R.id.place);
		// A row counts as the default only when getDefaults is exactly "1"; all four text fields
		// then share one colour, and other rows share another.
		if("1".equals(shopplacelist.get(position).getDefaults())){
			viewHolder.num.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_no_gps));
			viewHolder.name.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_no_gps));
			viewHolder.phones.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_no_gps));
			viewHolder.place.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_no_gps));
			//储存默认地址
			sharedPreferences.edit().putString("default_name", shopplacelist.get(position).getName()).commit();
			sharedPreferences.edit().putString("default_phone", shopplacelist.get(position).getPhone()).commit();
			sharedPreferences.edit().putString("default_place", shopplacelist.get(position).getPlace()).commit();
			sharedPreferences.edit().putString("default_postcode", shopplacelist.get(position).getPostcode()).commit();
		}else{
			viewHolder.num.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_menu_voice_mode_silence));
			viewHolder.name.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_menu_voice_mode_silence));
			viewHolder.phones.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_menu_voice_mode_silence));
			viewHolder.place.setTextColor(activity.getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_menu_voice_mode_silence));
		}
		// Shown numbers are one-based: position 0 displays "1", position 4 displays "5".
		viewHolder.num.setText(String.valueOf(position + 1));
		viewHolder.name.setText(shopplacelist.get(position).getName());
		viewHolder.phones.setText(shopplacelist.get(position).getPhone());
		viewHolder.place.setText(shopplacelist.get(position).getPlace());
		return convertView;
	}
	
	private class ViewHolder {
		private TextView num;
		private TextView name;
		private TextView phones;
		private TextView place;
	}

}
