/*
 * Fetches the city list and one city's weather, and reports both to a caller's Handler with the
 * request code as msg.what. Requests go out through NetRequestOnThread with this object as
 * listener. onSuccess parses the JSON and always sends one message, while onFail sends one only
 * for the weather request. A city reply updates the city table and the stored flag as a side
 * effect; a weather reply becomes a WeatherEntity in msg.obj. getCityList skips the network and
 * sends the table's rows under what 111.
 */
package com.eldero.android.base.weather.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气服务：城市列表（本地 city 表与 area.do）和城市天气（weather.do）。
 * handler 收到 111（msg.obj 为本地城市列表）、CITY（城市列表已更新）、WEATHERINFO（msg.obj 为
 * WeatherEntity，取不到天气时为 null）。
 */
public class WeatherService implements NetRequestListener {
	/**
	 * Request codes double as message what values, so they have to stay distinct from 111 and from
	 * any what the receiving handler uses itself, such as 0 in WeatherWhichCity.
	 */
	public static int CITY = 222;
	public static int WEATHERINFO = 333;
	private Context context;
	private Handler handler;

	public WeatherService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 数据库中的全部城市
	 */
	public void getCityList() {
		// Reads the table on the calling thread, then posts the result to the handler.
		Message msg = new Message();
		msg.what = 111;
		msg.obj = new WeatherDbManager(context).getCitys();
		handler.sendMessage(msg);
	}

	/**
	 * 请求城市列表，带上次的 flag，有变化时存入 city 表
	 */
	public void requestCity() {
		// The stored flag, or an empty string the first time, goes with the request so the server
		// can tell whether the list changed.
		String flag = new FlagsData(context).queryFlags("area", "weather");
		String url = BaseRequestUrl.getInstance().getWeatherCityUrl(WeatherHome.resourceid, flag);
		NetRequestOnThread.getRequestOnThread(url, CITY, this);
	}

	public void requestWeatherInfo(String citycode, String cityname) {
		String url = BaseRequestUrl.getInstance().getWeatherInfoUrl(WeatherHome.resourceid, citycode, cityname);
		NetRequestOnThread.getRequestOnThread(url, WEATHERINFO, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String json = values.getString(Constant.JSON_BACK);
		Message msg = new Message();
		// Set before parsing so the receiver gets a message even when parsing throws.
		msg.what = requestCode;
		try {
			// Every code other than CITY is treated as a weather reply.
			if (requestCode == CITY) {
				parserCity(json);
			} else {
				msg.obj = parserWeather(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// Only the bad-network result shows a toast; other failures are silent here.
		if (Constant.BAD_NetWork.equals(values.getString(Constant.JSON_BACK))) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		}
		// 城市列表失败时保留本地数据；天气失败时告知 null
		if (requestCode == WEATHERINFO) {
			handler.sendEmptyMessage(WEATHERINFO);
		}
	}

	/**
	 * The whole list is parsed first, so a malformed entry throws before the flag or the table is
	 * touched.
	 */
	private void parserCity(String json) throws JSONException {
		JSONObject js = new JSONObject(json);
		JSONArray array = js.getJSONArray("list");
		ArrayList<WeatherCityEntity> list = new ArrayList<WeatherCityEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			WeatherCityEntity entity = new WeatherCityEntity();
			entity.setCityid(obj.getString("cityid"));
			entity.setCityName(obj.getString("cityname"));
			entity.setSpellName(obj.getString("spellname"));
			entity.setFirstletter(obj.getString("firstletter"));
			entity.setAcronym(obj.getString("acronym"));
			list.add(entity);
		}
		// flag 未变时服务端不返回列表，本地数据保持
		if (!new FlagsData(context).isSame("area", "weather", js.getString("flag"))) {
			// When isSame returns false it has already stored the new flag, so the flag is saved
			// before the table is replaced.
			new WeatherDbManager(context).saveCitys(list);
		}
	}

	/**
	 * 没有当前天气(sk)时返回 null
	 */
	private WeatherEntity parserWeather(String json) throws JSONException {
		JSONObject js = new JSONObject(json);
		// isNull is true both for a missing key and for a JSON null.
		if (js.isNull("sk")) {
			return null;
		}
		WeatherEntity entity = new WeatherEntity();
		JSONObject sk = js.getJSONObject("sk");
		WeatherSkEntity skEntity = new WeatherSkEntity();
		// optString gives an empty string for a missing key, so these fields are never null.
		skEntity.setCity(sk.optString("city"));
		skEntity.setTemp(sk.optString("temp"));
		skEntity.setWeather(sk.optString("weather"));
		skEntity.setWind(sk.optString("wind"));
		skEntity.setPm(sk.optString("pm"));
		skEntity.setDate(sk.optString("date"));
		skEntity.setTime(sk.optString("time"));
		skEntity.setDaypicurl(sk.optString("daypicurl"));
		entity.setSkEntity(skEntity);
		// airindex is optional; without it the entity keeps a null air index.
		if (!js.isNull("airindex")) {
			JSONObject air = js.getJSONObject("airindex");
			WeatherAirIndexEntity airEntity = new WeatherAirIndexEntity();
			airEntity.setIndex(air.optString("index"));
			airEntity.setAdvice(air.optString("advice"));
			airEntity.setPublishtime(air.optString("publishtime"));
			airEntity.setDatafrom(air.optString("datafrom"));
			airEntity.setPm25(air.optString("pm25"));
			airEntity.setPm10(air.optString("pm10"));
			airEntity.setNo2(air.optString("no2"));
			airEntity.setSo2(air.optString("so2"));
			airEntity.setCo(air.optString("co"));
			airEntity.setO3(air.optString("o3"));
			entity.setAirIndexEntity(airEntity);
		}
		ArrayList<WeatherFutureEntity> futureList = new ArrayList<WeatherFutureEntity>();
		// optJSONArray returns null when the key is missing or not an array, and the loop
		// condition turns that into an empty list.
		JSONArray future = js.optJSONArray("future");
		for (int i = 0; future != null && i < future.length(); i++) {
			// getJSONObject throws if an element is not an object, which fails the whole parse.
			JSONObject obj = future.getJSONObject(i);
			WeatherFutureEntity futureEntity = new WeatherFutureEntity();
			futureEntity.setWeek(obj.optString("week"));
			futureEntity.setWeather(obj.optString("weather"));
			futureEntity.setTemperature(obj.optString("temperature"));
			futureEntity.setDaypicurl(obj.optString("daypicurl"));
			futureList.add(futureEntity);
		}
		entity.setFutureEntities(futureList);
		ArrayList<WeatherIndexEntity> indexList = new ArrayList<WeatherIndexEntity>();
		JSONArray index = js.optJSONArray("index");
		for (int i = 0; index != null && i < index.length(); i++) {
			JSONObject obj = index.getJSONObject(i);
			WeatherIndexEntity indexEntity = new WeatherIndexEntity();
			indexEntity.setTipt(obj.optString("tipt"));
			indexEntity.setZs(obj.optString("zs"));
			indexEntity.setDes(obj.optString("des"));
			indexList.add(indexEntity);
		}
		entity.setIndexEntities(indexList);
		return entity;
	}
}
