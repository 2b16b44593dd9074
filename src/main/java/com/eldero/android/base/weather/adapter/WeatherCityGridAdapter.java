/*
 * Binds the saved cities to grid cells, each showing a name and a delete button. Deleting removes
 * the row from the cityedit table and sends message 1 to the handler. The list held here is not
 * changed, so the grid only updates once the handler's owner reloads it.
 */
package com.eldero.android.base.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherDbManager;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 已添加城市的宫格；删除后向 handler 发送 1
 */
public class WeatherCityGridAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<WeatherCityEntity> list;
	private Handler handler;

	public WeatherCityGridAdapter(Activity activity, ArrayList<WeatherCityEntity> list, Handler handler) {
		this.activity = activity;
		this.list = list;
		this.handler = handler;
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
			// Inflated without a parent, so the inflater does not apply the item root's layout
			// parameters.
			convertView = LayoutInflater.from(activity).inflate(R.layout.weather_city_grid_item, null);
		}
		final WeatherCityEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.city_name)).setText(entity.getCityName());
		Button delete = (Button) convertView.findViewById(R.id.city_delete);
		// Button 会拦截点击，需设为不可获得焦点，宫格的点击才能生效
		delete.setFocusable(false);
		// A new listener is set on every bind, so a recycled cell deletes the city it shows now,
		// not the one it showed before.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WeatherDbManager(activity).deleteCity(entity.getCityid());
				handler.sendEmptyMessage(1);
			}
		});
		return convertView;
	}
}
