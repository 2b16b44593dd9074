/*
 * Shows one city's weather in a fragment. The city arrives as a serialized argument, a request
 * goes out once the activity exists, and the reply comes back through a handler that fills the
 * list with a new adapter. The same handler is handed to WeatherService and to the adapter, and
 * message 0 repeats the request for the same city.
 */
package com.eldero.android.base.weather.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldero.android.base.weather.adapter.WeatherWhichCityAdapter;
import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherEntity;
import com.eldero.android.base.weather.model.WeatherService;
import com.eldero.android.zhhs.R;
import com.eldero.view.MyToast;

/**
 * 一个城市的天气页
 */
public class WeatherWhichCity extends Fragment {
	private View root;
	private ListView listView;
	private WeatherCityEntity city;
	private WeatherService weatherService;
	private Handler handler;

	/**
	 * Stores the city under the "city" key that onActivityCreated reads back; a fragment created
	 * without this factory has no arguments there.
	 */
	public static Fragment getWhichFragment(WeatherCityEntity city) {
		WeatherWhichCity fragment = new WeatherWhichCity();
		Bundle bundle = new Bundle();
		bundle.putSerializable("city", city);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.weather_whichcity, container, false);
		return root;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) root.findViewById(R.id.weather_list);
		city = (WeatherCityEntity) getArguments().getSerializable("city");
		// what 0：刷新按钮；WEATHERINFO：天气返回
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					weatherService.requestWeatherInfo(city.getCityid(), city.getCityName());
				} else if (msg.what == WeatherService.WEATHERINFO && getActivity() != null) {
					// WeatherService sends a null obj when the request fails or the reply cannot
					// be parsed, which leads to the toast below.
					if (msg.obj != null) {
						listView.setAdapter(new WeatherWhichCityAdapter(getActivity(), (WeatherEntity) msg.obj, handler));
					} else {
						MyToast.getInstance().showToast("未获取到" + city.getCityName() + "的天气", getActivity());
					}
				}
			}
		};
		// Built after the handler and before the first request, because every reply is posted to
		// this handler.
		weatherService = new WeatherService(getActivity(), handler);
		weatherService.requestWeatherInfo(city.getCityid(), city.getCityName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops replies still queued for the handler, so none of them reaches the destroyed list
		// view.
		handler.removeCallbacksAndMessages(null);
	}
}
