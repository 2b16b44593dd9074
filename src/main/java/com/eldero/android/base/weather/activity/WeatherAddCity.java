/*
 * Activity for searching the full city list and for adding cities to, or picking one from, the
 * saved weather cities. A single Handler created in initView receives results from WeatherService
 * and the adapters, and it drives both views: the search ListView shows filtered cities, and the
 * GridView shows the cities saved through WeatherDbManager. Adding a city inserts it into the
 * database; message 1 then refreshes the grid and tells WeatherHome to rebuild its pages. Tapping
 * a saved city sends its index to WeatherHome and closes the screen.
 */
package com.eldero.android.base.weather.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.weather.adapter.WeatherCityGridAdapter;
import com.eldero.android.base.weather.adapter.WeatherCityListAdapter;
import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherDbManager;
import com.eldero.android.base.weather.model.WeatherService;
import com.eldero.android.zhhs.R;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 天气应用的添加城市界面
 */
public class WeatherAddCity extends BaseActivity {
	private Button addcity_close;//关闭按钮
	private EditText search_et;//搜索框
	private ListView cityListView;//城市列表
	private GridView cityGridView;//已添加城市列表
	private ImageView close_city;//清除输入框
	private WeatherCityListAdapter cityListAdapter;//城市列表适配器
	private WeatherCityGridAdapter addCityAdapter;//已添加城市列表适配器
	private ArrayList<WeatherCityEntity> addCityList = new ArrayList<WeatherCityEntity>();//已添加城市列表
	private ArrayList<WeatherCityEntity> cityList = new ArrayList<WeatherCityEntity>();//服务端返回城市列表
	private ArrayList<WeatherCityEntity> filterDateList = new ArrayList<WeatherCityEntity>();//筛选后城市List
	/**
	 * Created on the UI thread in initView, so messages from WeatherService and both adapters are
	 * handled there. A what of CITY reloads the list, 111 replaces cityList, and 1 refreshes the
	 * views after an add.
	 */
	private Handler handler;
	private WeatherService weatherService;//处理天气请求
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_addcity);
		findViewById();
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void findViewById(){
		close_city = (ImageView)findViewById(R.id.close_city);
		addcity_close = (Button)findViewById(R.id.addcity_close);
		search_et = (EditText)findViewById(R.id.search_et);
		cityListView = (ListView)findViewById(R.id.city_list);
		cityGridView = (GridView)findViewById(R.id.city_grid);
		// A transparent selector hides the default highlight when a grid item is tapped.
		cityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
	}
	@SuppressLint("HandlerLeak")
	private void initView(){
		handler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what == WeatherService.CITY){
					weatherService.getCityList();
				}else if(msg.what == 111){
					// filterData reads cityList on every call, so later searches use the list
					// stored here.
					cityList = (ArrayList<WeatherCityEntity>) msg.obj;
				}else if(msg.what == 1){
					initAddCity();
					cityListView.setVisibility(View.GONE);
					cityGridView.setVisibility(View.VISIBLE);
					// WeatherHome reacts to message 1 by reloading the saved cities and rebuilding
					// its pager.
					WeatherHome.handler.sendEmptyMessage(1);
				}
			};
		};
		weatherService = new WeatherService(WeatherAddCity.this, handler);
		getCity();
		// The list is sorted by first letter before the adapter receives it, so the unfiltered
		// list appears in alphabetical groups.
		Collections.sort(cityList, new PinyinComparator());
		cityListAdapter = new WeatherCityListAdapter(this, handler, cityList);
		cityListView.setAdapter(cityListAdapter);
		initAddCity();
		addcity_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OtherUtil otherUtil = new OtherUtil();
				otherUtil.closeSoftInput(WeatherAddCity.this);
				finish();
				overridePendingTransition(0, com.baidu.navisdk.R.anim.nsdk_anim_fade_in);
			}
		});
		close_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cityListView.setVisibility(View.GONE);
				cityGridView.setVisibility(View.VISIBLE);
			}
		});
		
		search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This runs on every edit, including when the text is cleared, which shows the
				// whole city list again.
				filterData(s.toString());
				cityListView.setVisibility(View.VISIBLE);
				cityGridView.setVisibility(View.GONE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
				WeatherDbManager cityService = new WeatherDbManager(WeatherAddCity.this);
				// position indexes filterDateList, the list that filterData last handed to the
				// adapter.
				WeatherCityEntity cityEntity = new WeatherCityEntity();
				//点击搜索列表 添加到数据库
				cityEntity.setCityid(filterDateList.get(position).getCityid());
				cityEntity.setCityName(filterDateList.get(position).getCityName());
				cityEntity.setMaxtemp("");
				cityEntity.setMintemp("");
				cityEntity.setPicurl("");
				// A city that is already saved is not inserted a second time. Message 1 is still
				// sent below, so the grid and WeatherHome refresh either way.
				if(!cityService.addCityIsExist(filterDateList.get(position).getCityid())){
					cityService.insertCity2db(cityEntity);
				}else{
					MyToast.getInstance().showToast("此城市已添加过", WeatherAddCity.this);
				}
				handler.sendEmptyMessage(1);
			}
		});
		cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = position;
				// The grid and WeatherHome both load their cities with getMyCitys, so the grid
				// index is used directly as the pager page.
				WeatherHome.handler.sendMessage(msg);
				finish();
			}
		});
	}
	/**
	 * 获取所有城市信息
	 */
	private void getCity(){
		weatherService.getCityList();//获取数据库所有城市信息
		weatherService.requestCity();//网络请求城市信息
	}
	/**
	 * 初始化已添加城市列表
	 */
	private void initAddCity(){
		WeatherDbManager cityService = new WeatherDbManager(WeatherAddCity.this);
		addCityList = cityService.getMyCitys();
		addCityAdapter = new WeatherCityGridAdapter(WeatherAddCity.this, addCityList, handler);
		cityGridView.setAdapter(addCityAdapter);
	}
	/**
	 * 更新列表
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// The list is cleared and refilled in place, then passed to the adapter. A city matches on
		// an exact acronym, on the text appearing anywhere in the Chinese name, or on a prefix of
		// the pinyin spelling. For example, "zh" matches a city spelled "zhengzhou" with acronym
		// "zz" by prefix, even though the acronym differs. Empty text copies every city.
		filterDateList.clear();
		if(TextUtils.isEmpty(filterStr)){
			filterDateList.addAll(cityList);
		}else{
			for(WeatherCityEntity entity : cityList){
				String name = entity.getCityName();//中文
				if (entity.getAcronym().equals(filterStr.toString())//郑州   zz
						|| name.indexOf(filterStr.toString()) != -1//郑州   郑州
						|| entity.getSpellName().startsWith(filterStr.toString())) {//郑州   zhengzhou
					filterDateList.add(entity);
				}
			}
		}
		// Collections.sort is stable, so cities sharing a first letter keep the order they had in
		// cityList.
		Collections.sort(filterDateList, new PinyinComparator());
		cityListAdapter.updateListView(filterDateList);
	}
	
	/**
	 * Orders cities only by the first-letter string, compared lexicographically.
	 */
	class PinyinComparator implements Comparator<WeatherCityEntity>{
		@Override
		public int compare(WeatherCityEntity o1, WeatherCityEntity o2) {
			return o1.getFirstletter().compareTo(o2.getFirstletter());
		}
	}
	
}
