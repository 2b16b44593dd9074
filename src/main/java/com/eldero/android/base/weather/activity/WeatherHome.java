/*
 * Fragment that shows one weather page per saved city in a ViewPager, with the city name as the
 * title. The city list, the Handler and the background switcher are static so that WeatherAddCity
 * can reach them: message 1 reloads the cities and rebuilds the pager, and message 0 jumps to the
 * page at arg1. isShowMenu is set from whether the host is a SlideMenuActivity. It decides the
 * back button style, whether the settings button shows, and whether back opens the menu or
 * finishes the activity.
 */
package com.eldero.android.base.weather.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.navisdk.R;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherDbManager;

import java.util.ArrayList;

/**
 * 天气应用主界面
 */
public class WeatherHome extends Fragment implements View.OnClickListener{
	private View view;
	private FragmentStatePagerAdapter adapter;
	/**
	 * Replaced on every chagePager call. The pager adapter and the page listener index into it, so
	 * it must stay in step with the adapter that is set right after.
	 */
	public static ArrayList<WeatherCityEntity> cityEntities;
	private ViewPager viewPager;
	private TextView weather_title;//顶部天气名称
	private Button backbtn, setbtn;//返回 设置按钮
	public static Handler handler;
	private Fragment fragment;
	/**
	 * Index of the selected page, kept across rebuilds so that chagePager returns to the same
	 * city.
	 */
	private int position = 0;
	public static ImageSwitcher weather_bg;//天气背景 动画效果
	public static String resourceid = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(com.eldero.android.zhhs.R.layout.weather_home, null);
		if(getActivity() instanceof SlideMenuActivity){
			// Must be set before findViewById, which reads it to style the buttons.
			isShowMenu = true;
		}else{
			isShowMenu = false;
		}
		findViewById();
		initView();
		return view;
	}
	/**
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	private void findViewById(){
		viewPager = (ViewPager)view.findViewById(com.eldero.android.zhhs.R.id.pager);
		weather_title = (TextView)view.findViewById(com.eldero.android.zhhs.R.id.weather_title);
		weather_bg = (ImageSwitcher)view.findViewById(com.eldero.android.zhhs.R.id.weather_bg);
		
		backbtn = (Button)view.findViewById(com.eldero.android.zhhs.R.id.weather_backbtn);
		setbtn = (Button)view.findViewById(com.eldero.android.zhhs.R.id.weather_setbtn);
		if(isShowMenu){
			backbtn.setBackgroundResource(com.eldero.android.zhhs.R.drawable.top_backbtn_selector2);
		}else{
			backbtn.setBackgroundResource(com.eldero.android.zhhs.R.drawable.top_backbtn_selector);
			setbtn.setVisibility(View.GONE);
		}
		// Opened without arguments (side menus), the last resourceid is kept.
		if(getArguments() != null){
			resourceid = getArguments().getString("resourceid", "");
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void initView(){
		handler  = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what == 1){//添加或删除城市时刷新viewpager
					chagePager();
				}else if(msg.what == 0){//在城市添加界面点击城市
					position = msg.arg1;
					viewPager.setCurrentItem(position);
				}
			}
		};
		backbtn.setOnClickListener(this);
		setbtn.setOnClickListener(this);
		viewPager.setOnPageChangeListener(pageChangeListener);
		weather_bg.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				return imageView;
			}
		});
		chagePager();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 重新初始化天气viewpager
	 */
	private void chagePager(){
		WeatherDbManager cityService = new WeatherDbManager(getActivity());
		cityEntities = cityService.getMyCitys();
		// For example, position 3 with three cities left becomes 2. The clamp is skipped when no
		// city is saved.
		if (position >= cityEntities.size() && cityEntities.size() > 0) {// 当选中的城市的position超过城市数量，肯定是删除了城市，置position为最后一个城市的position
			position = cityEntities.size() - 1;
		}
		weather_title.setText(cityEntities.get(position).getCityName() + "天气");
        weather_bg.setImageResource(com.eldero.android.zhhs.R.drawable.weather_2);
		// A new adapter each time makes the pager drop its old pages and build them again from the
		// fresh cityEntities.
		adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// Holds the offset in pixels from the first scroll callback of a gesture that moved at
		// all. It stays 0 when the drag cannot move the pager.
		int max = 0;
		@Override
		public void onPageSelected(int page) {
			position = page;
			weather_title.setText(cityEntities.get(position).getCityName() + "天气");
			// The switcher uses these animations on its next image change, not on this page
			// change.
			weather_bg.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
			        com.baidu.navisdk.R.anim.nsdk_anim_rg_routeinfo_slide_out_top));
			weather_bg.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
			        com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_left));
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			if (max == 0) {
				max = Math.max(max,positionOffsetPixels);
			}
		}
		@Override
		public void onPageScrollStateChanged(int position) {
			// The int here is the scroll state, and 0 is ViewPager.SCROLL_STATE_IDLE. When a drag
			// ends on page 0 without any offset, meaning the user pulled right past the first
			// city, the back button is clicked, unless the pager holds exactly one child view. max
			// is then reset for the next gesture.
			if (position == 0) {
				if (max == 0) {
					if (viewPager.getCurrentItem() == 0) {
						if (viewPager.getChildCount() != 1){
							backbtn.performClick();
						}
					}
				}
				max = 0;
			}
		}
	};

	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is built from the city at that index, and the field keeps the last page
			// created.
			fragment = WeatherWhichCity.getWhichFragment(cityEntities.get(position));
			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return cityEntities.size();
		}

	}

	protected boolean isShowMenu = true;
	@Override
	public void onClick(View view) {
		// Only the menu actions require a HomeSlideActivity host.
		switch (view.getId()) {
			case com.eldero.android.zhhs.R.id.weather_backbtn:
				if(isShowMenu){
					((HomeSlideActivity)getActivity()).showMenu();
				}else{
					getActivity().finish();
				}
				break;
			case com.eldero.android.zhhs.R.id.weather_setbtn:
				((HomeSlideActivity)getActivity()).showSecondaryMenu();
				break;
		}

	}
	
}
