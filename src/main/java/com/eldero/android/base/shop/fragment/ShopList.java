/*
 * Builds the shop home screen as a tab strip over a pager of two child fragments: a product list
 * fed the classify id "2" and the user's own shop page. The steps in onActivityCreated must run in
 * order. findView creates the title list and finds the buttons, prepareParams fills the titles and
 * wires the buttons, and chagePager builds the adapter that the pager then uses. Page selections
 * go to one static listener shared by all instances. A drag on the first tab that does not move
 * the pager clicks the back button, which opens the host activity's side menu.
 */
package com.eldero.android.base.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.thirdgit.viewpagerindicator.TabPageIndicator;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;

import java.util.ArrayList;

/**
 * @Description: 商城首页
 */
public class ShopList extends Fragment{
	/**
	 * Static, so the last listener set is shared by every instance of this fragment; when null,
	 * page changes are simply not forwarded.
	 */
	protected static onPositionChangedListener monPositionChangedListener;

	public interface onPositionChangedListener {
		public void positionSelected(int p0);
	}
	public static void setonPositionChangedListener(onPositionChangedListener onpositionChangedListener) {
		monPositionChangedListener = onpositionChangedListener;
	}
	
	/**
	 * Holds the first scroll offset reported during a drag; it stays 0 when the pager did not move
	 * at all.
	 */
	private int max = 0;
	protected FragmentPagerAdapter adapter;//选项页适配
	
	/**
	 * Static but rebuilt as an empty list in findView, so a new instance does not append to an
	 * earlier instance's titles.
	 */
	protected static ArrayList<String> TITLE;//选项页标题
	
	protected TabPageIndicator indicator;
	private ViewPager pager;
	
	protected Fragment fragment;
	protected Bundle bundle;
	
	private View root;//本页视图
	protected RelativeLayout top_layout;//顶部布局
	protected Button back;//返回键
	private Button top_setting_btn;//设置按钮
	protected TextView top_text;//标题
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating through a wrapper themed with StyledIndicators gives the tab indicator that
		// style without changing the activity's own theme.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				R.style.StyledIndicators);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		root = localInflater.inflate(R.layout.shop_activity_classify2, null);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化项目基础信息
		Constant.initBasePlatform(Constant.PACKAGENAME,getActivity());
		//查找view
		findView();
		//初始化参数
		prepareParams();
		//初始化选项页
		chagePager();
		// By this point findView, prepareParams and chagePager have run, so adapter, TITLE and the
		// buttons exist; setting the adapter earlier would pass null.
		pager = (ViewPager) root.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) root.findViewById(R.id.indicator);
		// A listener is set here and another with the same logic is set below, so page handling
		// works the same whichever one the indicator keeps.
		indicatorListener();
		indicator.setViewPager(pager);
		// The strip is hidden when there is just one tab title.
		if (TITLE.size() == 1) {
			indicator.setVisibility(View.GONE);
		}
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (monPositionChangedListener != null) {
					monPositionChangedListener.positionSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float arg1,int arg2) {
				// Only the first reported offset is kept, so one nonzero value is enough to mark
				// the drag as having moved the pager.
				if (max == 0) {
					max = Math.max(max, arg2);
				}
			}

			@Override
			public void onPageScrollStateChanged(int position) {
				if (position == ViewPager.SCROLL_STATE_IDLE) {
					// Example: on tab 0 a rightward drag reports offset 0, so max stays 0 and the
					// side menu opens; a leftward drag reporting 120 sets max and does not.
					if (max == 0 && pager.getCurrentItem() == 0&& pager.getChildCount() != 1) {
						back.performClick();
					}
					// Reset on every idle state so the next drag starts fresh.
					max = 0;
				}
			}
		});
	}
	
	/**
	 * 查找view
	 */
	private void findView() {
		TITLE = new ArrayList<String>();
		back = (Button) root.findViewById(R.id.back);
		top_setting_btn = (Button) root.findViewById(R.id.top_setting_btn);
		top_layout = (RelativeLayout) root.findViewById(R.id.top);
		top_text = (TextView) root.findViewById(R.id.title);
	}
	
	/**
	 * 设置切换时监听
	 */
	public void indicatorListener(){
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int pos) {
					if(monPositionChangedListener != null){
						monPositionChangedListener.positionSelected(pos);
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					if(max == 0){
						max = Math.max(max, arg2);
					}
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					if(arg0 == ViewPager.SCROLL_STATE_IDLE){
						if(max == 0 
								&& pager.getCurrentItem() == 0
								&& pager.getChildCount() != 1){
							back.performClick();
						}
						max = 0;
					}
				}
			});
	}
	/**
	 * 初始化选项页
	 */
	public void chagePager(){
		// Uses the child fragment manager so the tab fragments belong to this fragment rather than
		// to the activity.
		adapter = new TabPager(getChildFragmentManager());
	}
	class TabPager extends FragmentPagerAdapter {

		public TabPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Tab 0 gets a ShopListItem with classifyid "2", its title and its index as arguments;
			// every other index gets a ShopMyshop.
			if(position == 0){
				fragment = new ShopListItem();
				// The fragment and bundle fields are overwritten on every call, so they only refer
				// to the most recently created page.
				bundle = new Bundle();
				bundle.putString("classifyid", "2");
				bundle.putString("title", TITLE.get(position));
				bundle.putInt("position", position);
				fragment.setArguments(bundle);
			}else{
				fragment = new ShopMyshop();
			}
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The index is taken modulo the title count, so with two titles position 1 gives the
			// second title and position 2 would wrap to the first.
			return TITLE.get((position) % TITLE.size());
		}

		@Override
		public int getCount() {
			return TITLE.size();
		}
		
	}
	
	/**
	 * 初始化参数
	 */
	public void prepareParams() {
		// The order of these two titles matches getItem: the first titles the product list, the
		// second the user's shop.
		TITLE.add(getActivity().getResources().getString(R.string.shop_title1));
		TITLE.add(getActivity().getResources().getString(R.string.shop_title2));//我的商城
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The host activity must be a SlideMenuActivity, or this cast throws
				// ClassCastException on click.
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showMenu();
			}
		});
		top_setting_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		});
	}
}
