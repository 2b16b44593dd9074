/*
 * A host fragment with three tabs that switches between bus line search, station search and
 * transfer search. It uses a ViewPager and a TabPageIndicator. onActivityCreated fills the static
 * TITLE list and splits the "remark" argument into per-tab remarks before TabPager is attached,
 * because TabPager reads both. TabPager gives tabs 0 and 1 a GongjiaoSearch and tab 2 a
 * GongjiaoChange. A swipe past the first tab clicks the back button, which opens the side menu of
 * the hosting SlideMenuActivity.
 */
package com.eldero.android.base.gongjiao.fragment;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.gongjiao.model.ClassifyInfoEntity;
import com.eldero.android.thirdgit.viewpagerindicator.TabPageIndicator;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;

import java.util.ArrayList;

public class GongjiaoSearchFragment extends Fragment {

	private View root;// 根组建
	protected Button back;
	protected ArrayList<ClassifyInfoEntity> datalist;
	private ViewPager pager;// 内容介绍布局
	protected TabPageIndicator indicator;// 标签布局
	protected FragmentPagerAdapter adapter;// 适配器
	protected Fragment fragment;// 碎片
	protected Bundle bundle;// 标识
	/**
	 * Static, so it is shared by every instance; findView replaces it with a new list each time
	 * the fragment's activity is created.
	 */
	protected static ArrayList<String> TITLE;// 标签显示内容
	/**
	 * Holds the first nonzero pixel offset seen during a drag and is reset to 0 when the pager
	 * goes idle.
	 */
	private int max = 0;
	private Button top_setting_btn;
	protected TextView top_text;
	protected RelativeLayout top_layout;
	private String[] gongjiaoarr;
	private EditText et;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				R.style.StyledIndicators);
		LayoutInflater localInflater = inflater
				.cloneInContext(contextThemeWrapper);
		root = localInflater.inflate(R.layout.shop_activity_classify2, null);
		return root;
	}

	/**
	 * 当Activity中onCreate方法执行完后调用
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Constant.initBasePlatform(Constant.PACKAGENAME, getActivity());
		findView();
		// Order matters here: findView creates TITLE and the views, prepareParams fills TITLE and
		// gongjiaoarr, and chagePager builds the adapter, which must exist before setAdapter.
		prepareParams();
		chagePager();
		pager = (ViewPager) root.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) root.findViewById(R.id.indicator);
		indicatorListener();
		
		indicator.setViewPager(pager);
		
		// This hides the tab strip only when there is a single tab; prepareParams adds three, so
		// it stays visible here.
		if(TITLE.size() == 1){
			indicator.setVisibility(View.GONE);
		}
		
		// Installs the same swipe-back logic as indicatorListener a second time.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if (monPositionChangedListener != null) {
					monPositionChangedListener.positionSelected(position);
				}
			}
			
			@Override
			public void onPageScrolled(int paramInt1, float paramFloat,
					int paramInt2) {
				
				// Only the first offset is kept; once max is nonzero later calls leave it alone.
				if(max == 0){
					max = Math.max(max, paramInt2);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int position) {
				
				// Example: on tab 0, dragging toward the left edge cannot scroll, so every offset
				// is 0. At idle max is still 0 and the current item is 0, so back is clicked.
				// Dragging toward tab 1 gives a positive offset and does not trigger it.
				if(position == ViewPager.SCROLL_STATE_IDLE){
					/**
					 * 此处不能只用max在做判断 因为刚加载完会有max==0的问题
					 * 
					 *              解决：用 getCurrentItem() 判断是否为第一个tab
					 */
					if(max == 0 && pager.getCurrentItem() == 0 && pager.getChildCount() != 1){
						back.performClick();
					}
					max = 0;
				}
			}
		});
	}

	private void findView() {
		TITLE = new ArrayList<String>();
		datalist = new ArrayList<ClassifyInfoEntity>();
		back = (Button) root.findViewById(R.id.back);
		top_setting_btn = (Button) root.findViewById(R.id.top_setting_btn);
		top_layout = (RelativeLayout) root.findViewById(R.id.top);
		top_text = (TextView) root.findViewById(R.id.title);
		et = (EditText) root.findViewById(R.id.et);
	}

	/**
	 * Carries the same swipe-back and position-forwarding logic as the inline listener in
	 * onActivityCreated.
	 */
	public void indicatorListener() {
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				if (monPositionChangedListener != null) {
					monPositionChangedListener.positionSelected(pos);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (max == 0) {
					max = Math.max(max, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					/**
					 * 此处不能只用max在做判断 因为刚加载完会有max==0的问题
					 * 
					 * 解决：用 getCurrentItem() 判断是否为第一个tab
					 */
					if (max == 0 && pager.getCurrentItem() == 0 && pager.getChildCount() != 1) {
						back.performClick();
					}
					max = 0;
				}
			}
		});
	}

	public void chagePager() {
		adapter = new TabPager(getChildFragmentManager());
	}

	/**
	 * Static, so one registered listener receives page selections from every instance; a null
	 * value is skipped.
	 */
	protected static onPositionChangedListener monPositionChangedListener;

	public static void setonPositionChangedListener(
			onPositionChangedListener onpositionChangedListener) {
		monPositionChangedListener = onpositionChangedListener;
	}

	public void prepareParams() {
		Bundle bundle = getArguments();
		String remark = bundle.getString("remark");
		String top_txt = bundle.getString("title");
		// The split is on the literal "####", since '#' has no regex meaning. For example "a####b"
		// gives two remarks, and tab 2 then falls back to "".
		gongjiaoarr = remark.split("####");
		top_text.setText(top_txt);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard using the token of et before opening the menu. The cast
				// requires the hosting activity to be a SlideMenuActivity.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}
		});

		top_setting_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		});

		
		TITLE.add("线路查询");
		TITLE.add("站点查询");
		TITLE.add("线路换乘");
	}


	public interface onPositionChangedListener {
		void positionSelected(int position);
	}

	/**
	 * Builds ClassifyTabFragment pages carrying the title, index and datalist; chagePager installs
	 * TabPager instead.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			fragment = new ClassifyTabFragment();
			bundle = new Bundle();
			bundle.putString("title", TITLE.get(position));
			bundle.putInt("position", position);
			bundle.putParcelableArrayList("datalist", datalist);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside TITLE; with three titles, position 4 maps to title
			// 1.
			return TITLE.get(position % TITLE.size());
		}

		@Override
		public int getCount() {
			return TITLE.size();
		}
	}

	class TabPager extends FragmentPagerAdapter {
		public TabPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The shared fragment and bundle fields are overwritten on every call, so they hold
			// only the most recently created page.
			if(position == 2){
				fragment = new GongjiaoChange();
			}else{
				fragment = new GongjiaoSearch();
			}
			bundle = new Bundle();
			bundle.putInt("position", position);
			// When remark has fewer "####" parts than there are tabs, the later tabs get an empty
			// remark instead of an index error.
			if(position < gongjiaoarr.length){
				bundle.putString("remarks", gongjiaoarr[position]);
			}else{
				bundle.putString("remarks", "");
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE.get(position % TITLE.size());
		}

		@Override
		public int getCount() {
			return TITLE.size();
		}

	}
}
