/*
 * Builds a fixed five-row list screen for one city's weather from a single WeatherEntity: row 0
 * shows current conditions, row 1 a detail strip with refresh, share and add-city buttons, row 2
 * three forecast days, row 3 air-quality figures with a bar, and row 4 a set of lifestyle indices
 * with an expand/collapse toggle. getView fills a row only when it inflates it, reading
 * weatherInfo at that moment; a recycled view is returned as it is. Before each row,
 * computeMyPhone refreshes screen height, density and status-bar height, which row 0 uses to push
 * its content down with padding. The static setWeatherPic maps an icon file name to a drawable for
 * rows 0 to 2, and refresh clicks go out as message 0 on the caller's Handler.
 */
package com.eldero.android.base.weather.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.base.weather.activity.WeatherAddCity;
import com.eldero.android.base.weather.model.WeatherAirIndexEntity;
import com.eldero.android.base.weather.model.WeatherEntity;
import com.eldero.android.base.weather.model.WeatherFutureEntity;
import com.eldero.android.base.weather.model.WeatherIndexEntity;
import com.eldero.android.base.weather.model.WeatherSkEntity;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 城市天气列表展示Adapter
 * 
 */
public class WeatherWhichCityAdapter extends BaseAdapter {

	/**
	 * Supplies the inflater, the font asset and the window metrics used for sizing, and is the
	 * context for starting the add-city screen and showing the share menu.
	 */
	private Activity activity;

	/**
	 * Caller-supplied Handler; the refresh button posts an empty message with what=0 to it, and
	 * what happens next is up to its owner.
	 */
	private Handler handler;

	/**
	 * The constructor replaces this default instance with the entity it is given; rows read it
	 * only while being inflated, and the share button reads it at click time.
	 */
	private WeatherEntity weatherInfo = new WeatherEntity();

	/**
	 * Keeps the caller's entity reference, so the adapter and the caller share the same
	 * WeatherEntity object.
	 */
	public WeatherWhichCityAdapter(Activity activity, WeatherEntity weatherInfo, Handler handler) {
		this.activity = activity;
		this.weatherInfo = weatherInfo;
		this.handler = handler;
	}

	/**
	 * Five view types, one per row, so the list hands a row only a recycled view that was built
	 * for that same row.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	/**
	 * The type equals the position (0–4), which ties each position to its own layout and view
	 * holder in getView; it must stay below getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * The row count is fixed at five however much data weatherInfo holds; a missing part leaves
	 * its row with the layout's defaults.
	 */
	@Override
	public int getCount() {
		return 5;
	}

	/**
	 * No item objects are exposed; rows draw straight from weatherInfo.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because the type equals the position, showtype picks the same branch as position does in
		// the reuse branch below.
		int showtype = getItemViewType(position);
		// Runs on every call, before the null check, so row 0's padding uses the current display
		// height; it also rewrites the static phoneHeight shared by all instances.
		computeMyPhone();
		// New views are inflated and bound in one step; a recycled view skips all binding and
		// comes back with the text it was built with.
		if (convertView == null) {
			switch (showtype) {
			case 0:
				convertView = LayoutInflater.from(activity).inflate(R.layout.weather_classifylist_item1, null);
				ViewHolder1 viewHolder1 = new ViewHolder1();
				viewHolder1.itemRl = (RelativeLayout) convertView.findViewById(R.id.weather_item_rl);
				viewHolder1.temp = (TextView) convertView.findViewById(R.id.temp);
				// Row 0's temperature uses a font loaded from the app's assets each time this row
				// is inflated.
				Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/HelveticaNeueLTPro-UltLt.otf");
				viewHolder1.temp.setTypeface(typeFace);
				viewHolder1.temp_time = (TextView) convertView.findViewById(R.id.temp_time);
				viewHolder1.icon_name = (TextView) convertView.findViewById(R.id.icon_name);
				viewHolder1.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
				viewHolder1.icon_advice = (TextView) convertView.findViewById(R.id.icon_advice);
				WeatherSkEntity skEntity = weatherInfo.getSkEntity();
				if (skEntity != null) {
					// 地区
					viewHolder1.icon_name.setText(skEntity.getCity());
					// 天气图 标
					setWeatherPic(viewHolder1.icon_img, skEntity.getDaypicurl());
					// 天气文本描述
					viewHolder1.icon_advice.setText(skEntity.getWeather());
					// 温度
					String temp = skEntity.getTemp();
					// Strips the unit from the current temperature: any string containing ℃ loses
					// its last character, so "25℃" is shown as "25". Null and empty values reach
					// setText unchanged.
					if (temp != null && !"".equals(temp)) {
						if (temp.indexOf("℃") != -1) {
							temp = temp.substring(0, temp.length() - 1);
						}
					}
					viewHolder1.temp.setText(temp);
					// 时间
					viewHolder1.temp_time.setText(skEntity.getDate() + " " + skEntity.getTime() + " 发布");
				}
				// Top padding that pushes row 0's content down the first screen: screen height
				// minus status bar minus 220 dp. E.g. 1920 px high, a 75 px status bar and
				// densityDpi 480 (density 3.0) give 1920 − 75 − 660 = 1185 px. The result is kept
				// in the public static myHeight.
				myHeight = (int) (phoneHeight - statusBarHeight - 220 * density);
				viewHolder1.itemRl.setPadding(0, myHeight, 0, 0);
				convertView.setTag(viewHolder1);
				break;
			case 1:
				convertView = LayoutInflater.from(activity).inflate(R.layout.weather_classifylist_item2, null);
				ViewHolder2 viewHolder2 = new ViewHolder2();
				viewHolder2.xiangxi_img = (ImageView) convertView.findViewById(R.id.xiangxi_img);
				viewHolder2.xiangxi_temp = (TextView) convertView.findViewById(R.id.xiangxi_temp);
				viewHolder2.xiangxi_wind = (TextView) convertView.findViewById(R.id.xiangxi_wind);
				viewHolder2.xiangxi_shidu = (TextView) convertView.findViewById(R.id.xiangxi_shidu);
				viewHolder2.xiangxi_refresh = (ImageView) convertView.findViewById(R.id.refresh_btn);
				viewHolder2.xiangxi_share = (ImageView) convertView.findViewById(R.id.share_btn);
				viewHolder2.xiangxi_addcity = (ImageView) convertView.findViewById(R.id.addcity_btn);
				// Unlike row 0, this row shows the temperature string as given, with any ℃ kept,
				// and the xiangxi_shidu field shows getPm().
				if (weatherInfo.getSkEntity() != null) {
					setWeatherPic(viewHolder2.xiangxi_img, weatherInfo.getSkEntity().getDaypicurl());
					viewHolder2.xiangxi_temp.setText(weatherInfo.getSkEntity().getTemp());
					viewHolder2.xiangxi_wind.setText(weatherInfo.getSkEntity().getWind());
					viewHolder2.xiangxi_shidu.setText(weatherInfo.getSkEntity().getPm());
				}
				// 刷新
				viewHolder2.xiangxi_refresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Only sends what=0 to the caller's Handler; the adapter itself reloads
						// nothing.
						handler.sendEmptyMessage(0);
					}
				});
				// 分享
				viewHolder2.xiangxi_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Built at click time from the current weatherInfo, not from the values
						// bound when the row was inflated.
						String city = "";
						// The share text needs getSkEntity() to be non-null at click time; a missing
						// getAirIndexEntity() leaves the air advice out. Each empty field is left out
						// along with its label and trailing comma.
						if (!TextUtils.isEmpty(weatherInfo.getSkEntity().getCity())) {
							city = weatherInfo.getSkEntity().getCity();
						}
						String weather = "";
						if (!TextUtils.isEmpty(weatherInfo.getSkEntity().getWeather())) {
							weather = "今天" + weatherInfo.getSkEntity().getWeather() + "，";
						}
						String temp = "";
						if (!TextUtils.isEmpty(weatherInfo.getSkEntity().getTemp())) {
							// replace() followed by re-appending ℃ lets "25" and "25℃" both give
							// 当前温度25℃，.
							temp = "当前温度" + weatherInfo.getSkEntity().getTemp().replace("℃", "") + "℃，";
						}
						String wind = "";
						if (!TextUtils.isEmpty(weatherInfo.getSkEntity().getWind())) {
							wind = weatherInfo.getSkEntity().getWind() + "，";
						}
						String pm = "";
						if (!TextUtils.isEmpty(weatherInfo.getSkEntity().getPm())) {
							pm = "PM2.5值" + weatherInfo.getSkEntity().getPm() + "，";
						}
						String s = "";
						if (weatherInfo.getAirIndexEntity() != null && !TextUtils.isEmpty(weatherInfo.getAirIndexEntity().getAdvice())) {
							s = "空气质量" + weatherInfo.getAirIndexEntity().getAdvice() + "。";
						}
						// Parts are joined in the fixed order city, weather, temperature, wind,
						// PM2.5, air advice, and each empty part drops out. E.g. with only city
						// "A" and temperature "30" the text is "A当前温度30℃，".
						String shareContent = city + weather + temp + wind + pm + s;
						// Shows the ShareSDK one-key share menu with this text, with SSO
						// authorization turned off and the platform list displayed rather than
						// sharing silently.
						OnekeyShare oks = new OnekeyShare();
						// 关闭sso授权
						oks.disableSSOWhenAuthorize();
						// 分享
						oks.setText(shareContent);
						// 设置是否显示分享列表
						oks.setSilent(false);
						// 显示分享菜单
						oks.show(activity);
					}
				});
				// 添加城市
				viewHolder2.xiangxi_addcity.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opens WeatherAddCity with no extras and does not wait for a result.
						Intent intent = new Intent(activity,WeatherAddCity.class);
						activity.startActivity(intent);
					}
				});
				convertView.setTag(viewHolder2);
				break;
			case 2:
				convertView = LayoutInflater.from(activity).inflate(R.layout.weather_classifylist_future_item, null);
				// The new list is discarded at once; futurelist then refers to the entity's own
				// list, which may be null.
				ArrayList<WeatherFutureEntity> futurelist = new ArrayList<WeatherFutureEntity>();
				futurelist = weatherInfo.getFutureEntities();
				ViewHolder3 viewHolder3 = new ViewHolder3();
				viewHolder3.future_date1 = (TextView) convertView.findViewById(R.id.future_date1);
				viewHolder3.future_img1 = (ImageView) convertView.findViewById(R.id.future_img1);
				viewHolder3.future_weather1 = (TextView) convertView.findViewById(R.id.future_weather1);
				viewHolder3.future_temp1 = (TextView) convertView.findViewById(R.id.future_temp1);
				// Forecast entries start at index 1, so element 0 is not shown here. Each of the
				// three slots is filled only when the list reaches index 1, 2 or 3 in turn;
				// otherwise it keeps the layout's defaults.
				if (futurelist != null && futurelist.size() >= 2) {
					viewHolder3.future_temp1.setText(futurelist.get(1).getTemperature());
					viewHolder3.future_date1.setText(futurelist.get(1).getWeek());
					viewHolder3.future_weather1.setText(futurelist.get(1).getWeather());
					setWeatherPic(viewHolder3.future_img1, futurelist.get(1).getDaypicurl());
				}
				viewHolder3.future_date2 = (TextView) convertView.findViewById(R.id.future_date2);
				viewHolder3.future_img2 = (ImageView) convertView.findViewById(R.id.future_img2);
				viewHolder3.future_weather2 = (TextView) convertView.findViewById(R.id.future_weather2);
				viewHolder3.future_temp2 = (TextView) convertView.findViewById(R.id.future_temp2);
				if (futurelist != null && futurelist.size() >= 3) {
					viewHolder3.future_date2.setText(futurelist.get(2).getWeek());
					viewHolder3.future_weather2.setText(futurelist.get(2).getWeather());
					viewHolder3.future_temp2.setText(futurelist.get(2).getTemperature());
					setWeatherPic(viewHolder3.future_img2, futurelist.get(2).getDaypicurl());
				}
				viewHolder3.future_date3 = (TextView) convertView.findViewById(R.id.future_date3);
				viewHolder3.future_img3 = (ImageView) convertView.findViewById(R.id.future_img3);
				viewHolder3.future_weather3 = (TextView) convertView.findViewById(R.id.future_weather3);
				viewHolder3.future_temp3 = (TextView) convertView.findViewById(R.id.future_temp3);
				if (futurelist != null && futurelist.size() >= 4) {
					viewHolder3.future_date3.setText(futurelist.get(3).getWeek());
					viewHolder3.future_weather3.setText(futurelist.get(3).getWeather());
					viewHolder3.future_temp3.setText(futurelist.get(3).getTemperature());
					setWeatherPic(viewHolder3.future_img3, futurelist.get(3).getDaypicurl());
				}
				convertView.setTag(viewHolder3);
				break;
			case 3:
				convertView = LayoutInflater.from(activity).inflate(R.layout.weather_classifylist_item4, null);
				ViewHolder4 viewHolder4 = new ViewHolder4();
				viewHolder4.air_index_time = (TextView) convertView.findViewById(R.id.air_index_time);
				viewHolder4.air_index = (TextView) convertView.findViewById(R.id.air_index);
				viewHolder4.air_index_advice = (TextView) convertView.findViewById(R.id.air_advice);
				viewHolder4.air_index_from = (TextView) convertView.findViewById(R.id.air_index_from);
				viewHolder4.pm_min_index = (TextView) convertView.findViewById(R.id.pm_min_index);
				viewHolder4.pm_max_index = (TextView) convertView.findViewById(R.id.pm_max_index);
				viewHolder4.no2_index = (TextView) convertView.findViewById(R.id.no2_index);
				viewHolder4.so2_index = (TextView) convertView.findViewById(R.id.so2_index);
				viewHolder4.co_index = (TextView) convertView.findViewById(R.id.co_index);
				viewHolder4.o3_index = (TextView) convertView.findViewById(R.id.o3_index);
				viewHolder4.progress_bar = (SeekBar) convertView.findViewById(R.id.progress_bar1);
				// With no air index entity, every field and the bar keep their layout defaults.
				WeatherAirIndexEntity airIndexEntity = weatherInfo.getAirIndexEntity();
				if (airIndexEntity != null) {
					viewHolder4.air_index_time.setText(airIndexEntity.getPublishtime() + "发布");
					viewHolder4.air_index.setText(airIndexEntity.getIndex());
					viewHolder4.air_index_advice.setText(airIndexEntity.getAdvice());
					viewHolder4.air_index_from.setText("数据来源：" + airIndexEntity.getDatafrom());
					viewHolder4.pm_min_index.setText(airIndexEntity.getPm25());
					viewHolder4.pm_max_index.setText(airIndexEntity.getPm10());
					viewHolder4.no2_index.setText(airIndexEntity.getNo2());
					viewHolder4.so2_index.setText(airIndexEntity.getSo2());
					viewHolder4.co_index.setText(airIndexEntity.getCo());
					viewHolder4.o3_index.setText(airIndexEntity.getO3());
					// If the index is null, empty or not a plain integer, the bar is set to 0.
					int progress;
					try {
						progress = Integer.parseInt(airIndexEntity.getIndex());
					} catch (NumberFormatException e) {
						progress = 0;
					}
					// Maps the raw index onto a bar where each band gets 100 units: 0–100 stays as
					// it is, 101–150 doubles into 100–200, 151–200 doubles into 200–300, 201–300
					// shifts into 300–400, and 301–500 halves into 400–500. E.g. 120 → 140, 175 →
					// 250, 250 → 350, 400 → 450. Values above 500 or below 0 pass through
					// unchanged.
					int showprogress = 0;
					if (progress > 100 && progress <= 150) {
						showprogress = (progress - 100) * 2 + 100;
					} else if (progress > 150 && progress <= 200) {
						showprogress = (progress - 150) * 2 + 200;
					} else if (progress > 200 && progress <= 300) {
						showprogress = (progress - 200) + 300;
					} else if (progress > 300 && progress <= 500) {
						showprogress = (progress - 300) / 2 + 400;
					} else {
						showprogress = progress;
					}
					viewHolder4.progress_bar.setProgress(showprogress);
					// Disabled so the user cannot drag the indicator.
					viewHolder4.progress_bar.setEnabled(false);
				}
				convertView.setTag(viewHolder4);
				break;
			case 4:
				convertView = LayoutInflater.from(activity).inflate(R.layout.weather_classifylist_item5, null);
				ViewHolder5 viewHolder5 = new ViewHolder5();
				// Same pattern as row 2: list ends up as the entity's own index list and is
				// checked for null and size before each group.
				ArrayList<WeatherIndexEntity> list = new ArrayList<WeatherIndexEntity>();
				list = weatherInfo.getIndexEntities();
				// 污染扩散条件指数
				viewHolder5.air_dry_zs = (RelativeLayout) convertView.findViewById(R.id.air_dry);
				// 运动指数
				viewHolder5.sport_zs = (RelativeLayout) convertView.findViewById(R.id.sport);
				// 携带雨伞指数
				viewHolder5.umbrella_zs = (RelativeLayout) convertView.findViewById(R.id.umbrella);
				// 紫外线
				viewHolder5.violet_zs = (RelativeLayout) convertView.findViewById(R.id.violet);
				// 穿衣指数
				viewHolder5.wear_title = (TextView) convertView.findViewById(R.id.wear_title);
				viewHolder5.wear_temp = (TextView) convertView.findViewById(R.id.wear_temp);
				viewHolder5.wear_txt = (TextView) convertView.findViewById(R.id.wear_txt);
				// The six index groups read list positions 0 to 5 in turn: wear, washcar, air_dry,
				// umbrella, sport, violet. A group is filled only when the list is long enough to
				// reach its position.
				if (list != null && list.size() >= 1) {
					viewHolder5.wear_title.setText(weatherInfo.getIndexEntities().get(0).getTipt());
					viewHolder5.wear_temp.setText(weatherInfo.getIndexEntities().get(0).getZs());
					viewHolder5.wear_txt.setText(weatherInfo.getIndexEntities().get(0).getDes());
				}
				// 洗车指数
				viewHolder5.washcar_title = (TextView) convertView.findViewById(R.id.washcar_title);
				viewHolder5.washcar_temp = (TextView) convertView.findViewById(R.id.washcar_temp);
				viewHolder5.washcar_txt = (TextView) convertView.findViewById(R.id.washcar_txt);
				if (list != null && list.size() >= 2) {
					viewHolder5.washcar_title.setText(weatherInfo.getIndexEntities().get(1).getTipt());
					viewHolder5.washcar_temp.setText(weatherInfo.getIndexEntities().get(1).getZs());
					viewHolder5.washcar_txt.setText(weatherInfo.getIndexEntities().get(1).getDes());
				}
				// 污染指数
				viewHolder5.air_dry_title = (TextView) convertView.findViewById(R.id.air_dry_title);
				viewHolder5.air_dry_temp = (TextView) convertView.findViewById(R.id.air_dry_temp);
				viewHolder5.air_dry_txt = (TextView) convertView.findViewById(R.id.air_dry_txt);
				if (list != null && list.size() >= 3) {
					viewHolder5.air_dry_title.setText(weatherInfo.getIndexEntities().get(2).getTipt());
					viewHolder5.air_dry_temp.setText(weatherInfo.getIndexEntities().get(2).getZs());
					viewHolder5.air_dry_txt.setText(weatherInfo.getIndexEntities().get(2).getDes());
				}
				// 携带雨伞指数
				viewHolder5.umbrella_title = (TextView) convertView.findViewById(R.id.umbrella_title);
				viewHolder5.umbrella_temp = (TextView) convertView.findViewById(R.id.umbrella_temp);
				viewHolder5.umbrella_txt = (TextView) convertView.findViewById(R.id.umbrella_txt);
				if (list != null && list.size() >= 4) {
					viewHolder5.umbrella_title.setText(weatherInfo.getIndexEntities().get(3).getTipt());
					viewHolder5.umbrella_temp.setText(weatherInfo.getIndexEntities().get(3).getZs());
					viewHolder5.umbrella_txt.setText(weatherInfo.getIndexEntities().get(3).getDes());
				}
				// 运动指数
				viewHolder5.sport_title = (TextView) convertView.findViewById(R.id.sport_title);
				viewHolder5.sport_temp = (TextView) convertView.findViewById(R.id.sport_temp);
				viewHolder5.sport_txt = (TextView) convertView.findViewById(R.id.sport_txt);
				if (list != null && list.size() >= 5) {
					viewHolder5.sport_title.setText(weatherInfo.getIndexEntities().get(4).getTipt());
					viewHolder5.sport_temp.setText(weatherInfo.getIndexEntities().get(4).getZs());
					viewHolder5.sport_txt.setText(weatherInfo.getIndexEntities().get(4).getDes());
				}
				// 紫外线指数
				viewHolder5.violet_title = (TextView) convertView.findViewById(R.id.violet_title);
				viewHolder5.violet_temp = (TextView) convertView.findViewById(R.id.violet_temp);
				viewHolder5.violet_txt = (TextView) convertView.findViewById(R.id.violet_txt);
				if (list != null && list.size() >= 6) {
					viewHolder5.violet_title.setText(weatherInfo.getIndexEntities().get(5).getTipt());
					viewHolder5.violet_temp.setText(weatherInfo.getIndexEntities().get(5).getZs());
					viewHolder5.violet_txt.setText(weatherInfo.getIndexEntities().get(5).getDes());
				}
				// 藏匿
				viewHolder5.cangoimg = (ImageView) convertView.findViewById(R.id.cangone_img);
				// 弹出
				viewHolder5.more_index = (Button) convertView.findViewById(R.id.more_zs);
				// 关闭
				viewHolder5.close_more = (Button) convertView.findViewById(R.id.close_zs);
				// Final copies let the click listeners below reach this row's views without going
				// through the holder.
				final RelativeLayout air_dry_zs = viewHolder5.air_dry_zs;
				final RelativeLayout sport_zs = viewHolder5.sport_zs;
				final RelativeLayout umbrella_zs = viewHolder5.umbrella_zs;
				final RelativeLayout violet_zs = viewHolder5.violet_zs;
				final ImageView cangoimg = viewHolder5.cangoimg;
				final Button close_more = viewHolder5.close_more;
				final Button more_index = viewHolder5.more_index;
				// Expands the row by showing the four extra index blocks, the cangoimg image and
				// the close button, and hides this button itself. The starting visibility comes
				// from the layout.
				viewHolder5.more_index.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						air_dry_zs.setVisibility(View.VISIBLE);
						sport_zs.setVisibility(View.VISIBLE);
						umbrella_zs.setVisibility(View.VISIBLE);
						violet_zs.setVisibility(View.VISIBLE);
						cangoimg.setVisibility(View.VISIBLE);
						close_more.setVisibility(View.VISIBLE);
						more_index.setVisibility(View.GONE);
					}
				});
				// Collapses the row as the exact inverse of the expand listener, so the two
				// buttons take turns being shown.
				viewHolder5.close_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						air_dry_zs.setVisibility(View.GONE);
						sport_zs.setVisibility(View.GONE);
						umbrella_zs.setVisibility(View.GONE);
						violet_zs.setVisibility(View.GONE);
						cangoimg.setVisibility(View.GONE);
						close_more.setVisibility(View.GONE);
						more_index.setVisibility(View.VISIBLE);
					}
				});
				convertView.setTag(viewHolder5);
				break;
			}
		} else {
			// Reuse branch: it reads the row's holder but binds nothing, so the returned view
			// keeps the data from when it was inflated.
			switch (position) {
			case 0:
				ViewHolder1 viewHolder1 = (ViewHolder1) convertView.getTag();
				break;
			case 1:
				ViewHolder2 viewHolder2 = (ViewHolder2) convertView.getTag();
				break;
			case 2:
				ViewHolder3 viewHolder3 = (ViewHolder3) convertView.getTag();
				break;
			case 3:
				ViewHolder4 viewHolder4 = (ViewHolder4) convertView.getTag();
				break;
			case 4:
				ViewHolder5 viewHolder5 = (ViewHolder5) convertView.getTag();
				break;
			}
		}
		// The view may be one built earlier for this same position and type.
		return convertView;
	}

	// 天气描述图标
	public static void setWeatherPic(ImageView imageView, String picurl) {

		// Checks the icon file name against ten known names. Because equals is called on the
		// constant, a null or any other value falls through to weather_qing.
		if ("qing.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_qing);
		} else if ("duoyun.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_duoyun);
		} else if ("yin.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_yin);
		} else if ("xiaoyu.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_xiaoyu);
		} else if ("zhongyu.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_zhongyu);
		} else if ("zhenyu.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_zhenyu);
		} else if ("yujiaxue.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_yujiaxue);
		} else if ("xiaoxue.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_xiaoxue);
		} else if ("zhongxue.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_zhongxue);
		} else if ("daxue.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_daxue);
		} else {
			imageView.setImageResource(R.drawable.weather_qing);
		}
	}
	
	/**
	 * Takes the same ten names as setWeatherPic but picks the drawables with a trailing 1, falling
	 * back to weather_qing1; nothing in this adapter calls it.
	 */
	public static void setWeatherPic2(ImageView imageView, String picurl) {
		if ("qing.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_qing1);
		} else if ("duoyun.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_duoyun1);
		} else if ("yin.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_yin1);
		} else if ("xiaoyu.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_xiaoyu1);
		} else if ("zhongyu.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_zhongyu1);
		} else if ("zhenyu.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_zhenyu1);
		} else if ("yujiaxue.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_yujiaxue1);
		} else if ("xiaoxue.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_xiaoxue1);
		} else if ("zhongxue.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_zhongxue1);
		} else if ("daxue.png".equals(picurl)) {
			imageView.setImageResource(R.drawable.weather_daxue1);
		} else {
			imageView.setImageResource(R.drawable.weather_qing1);
		}
	}
	/**
	 * Screen height in pixels, static, so each computeMyPhone call from any instance overwrites
	 * it.
	 */
	public static int phoneHeight;
	/**
	 * Status-bar height in pixels from getsbar; it is 0 when the lookup fails.
	 */
	int statusBarHeight;
	/**
	 * Density factor densityDpi / 160, used to turn the 220 dp in row 0's padding into pixels.
	 */
	double density;
	/**
	 * Public statics; of these, only myHeight is set in this adapter, when row 0 is inflated.
	 */
	public static int myHeight = 0, myHeight2 = 0, myHeight3 = 0;

	/**
	 * 计算手机分辨率相关
	 */
	private void computeMyPhone() {
		// Must run before row 0 is built, since its padding reads all three fields; e.g.
		// densityDpi 480 gives density 3.0.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		phoneHeight = displayMetrics.heightPixels;
		int densityDpi = displayMetrics.densityDpi;// 240 = 1.5
		density = densityDpi / 160.0;
		statusBarHeight = getsbar();// 通知栏的高度
	}

	/**
	 * Reads the platform's internal status_bar_height dimen id by reflection on
	 * com.android.internal.R$dimen, then turns it into pixels through the activity's resources.
	 * Any failure along the way is printed and 0 is returned, so row 0's padding then subtracts
	 * only the 220 dp from the screen height.
	 */
	private int getsbar() {
		int statusBarHeight = 0;
		try {
			Class<?> myclass = Class.forName("com.android.internal.R$dimen");
			Object myobj = myclass.newInstance();
			int height = Integer.parseInt(myclass.getField("status_bar_height").get(myobj).toString());
			statusBarHeight = activity.getResources().getDimensionPixelSize(height);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return statusBarHeight;
	}

	// 当前天气
	private class ViewHolder1 {
		private RelativeLayout itemRl; // 包裹当前那一部分，用于自适整体界面高度
		private TextView temp; // 当前温度
		private TextView temp_time; // 时间
		private TextView icon_name; // 地点
		private ImageView icon_img; // 天气图标
		private TextView icon_advice; // 描述（文字）
	}

	// 刷新分享
	private class ViewHolder2 {
		private ImageView xiangxi_img; // 描述图标
		private TextView xiangxi_temp; // 温度
		private TextView xiangxi_wind; // 风力描述
		private TextView xiangxi_shidu; // pm2.5
		/**
		 * Refresh, share and add-city controls; their click listeners are attached once, when the
		 * row is inflated.
		 */
		private ImageView xiangxi_refresh;
		private ImageView xiangxi_share;
		private ImageView xiangxi_addcity;
	}

	// 未来三天
	private class ViewHolder3 {
		/**
		 * Three forecast slots, filled from futurelist positions 1, 2 and 3.
		 */
		private TextView future_date1;
		private ImageView future_img1;
		private TextView future_weather1;
		private TextView future_temp1;
		private TextView future_date2;
		private ImageView future_img2;
		private TextView future_weather2;
		private TextView future_temp2;
		private TextView future_date3;
		private ImageView future_img3;
		private TextView future_weather3;
		private TextView future_temp3;
	}

	// 空气质量
	private class ViewHolder4 {
		/**
		 * Fields of row 3, all filled from WeatherAirIndexEntity; pm_min_index shows getPm25() and
		 * pm_max_index shows getPm10().
		 */
		private TextView air_index_time;
		private TextView air_index;
		private TextView air_index_advice;
		private TextView air_index_from;
		private TextView pm_min_index;
		private TextView pm_max_index;
		private TextView no2_index;
		private TextView so2_index;
		private TextView co_index;
		private TextView o3_index;
		private SeekBar progress_bar;
	}

	// 出行指数
	private class ViewHolder5 {
		/**
		 * Text for six index groups, each filled with title, zs and des from one
		 * WeatherIndexEntity, plus the four blocks and the controls switched by the expand and
		 * collapse buttons.
		 */
		private TextView wear_title;
		private TextView wear_temp;
		private TextView wear_txt;
		private TextView washcar_title;
		private TextView washcar_temp;
		private TextView washcar_txt;
		private TextView air_dry_title;
		private TextView air_dry_temp;
		private TextView air_dry_txt;
		private RelativeLayout air_dry_zs; // 污染
		private TextView umbrella_title;
		private TextView umbrella_temp;
		private TextView umbrella_txt;
		private RelativeLayout umbrella_zs; // 雨伞
		private TextView sport_title;
		private TextView sport_temp;
		private TextView sport_txt;
		private RelativeLayout sport_zs; // 运动
		private TextView violet_title;
		private TextView violet_temp;
		private TextView violet_txt;
		private RelativeLayout violet_zs; // 紫外线
		private ImageView cangoimg; // 藏匿
		private Button more_index; // 出行指数弹出
		private Button close_more; // 关闭
	}
}
