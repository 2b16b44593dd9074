/*
 * Shows city search results by name only. updateListView swaps the whole list reference and calls
 * notifyDataSetChanged, so the ListView re-reads the count and the rows.
 */
package com.eldero.android.base.weather.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 城市搜索结果列表；点击由 WeatherAddCity 处理
 */
public class WeatherCityListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WeatherCityEntity> list;

	public WeatherCityListAdapter(Context context, Handler handler, ArrayList<WeatherCityEntity> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Keeps the caller's list rather than copying it; later changes to that list appear only after
	 * another notify.
	 */
	public void updateListView(ArrayList<WeatherCityEntity> list) {
		this.list = list;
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
		if (convertView == null) {
			// Only the name TextView is set, so a recycled row needs nothing else reset.
			convertView = LayoutInflater.from(context).inflate(R.layout.weather_city_list_item, null);
		}
		WeatherCityEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.city_name)).setText(entity.getCityName());
		return convertView;
	}
}
