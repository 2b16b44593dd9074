/*
 * Shows a channel's categories as swipeable tabs. Fragment arguments supply the channel id, the
 * title and the back behaviour. A ClassifyService fills the tab list through a Handler, and the
 * pager's current page also receives results returned from detail screens. onActivityCreated must
 * run findViewById before initView, because initView and prepareParams use the title-bar buttons.
 * The service posts message 123 with a fresh list, which showView copies into classifyList and
 * pushes to the adapter and indicator; a swipe toward an earlier page while already on the first
 * tab becomes a click on the back button.
 */
package com.eldero.android.base.classifyList.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.classifyList.adapter.ClassifyTabAdapter;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.classifyList.model.ClassifyService;
import com.eldero.android.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.config.base.DensityUtil;
import com.eldero.android.thirdgit.viewpagerindicator.TabPageIndicator;
import com.eldero.android.zhhs.R;
import com.eldero.util.LogUtil;

import java.util.ArrayList;

public class ClassifyTabFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Root view inflated in onCreateView; findViewById looks up every widget through it.
	 */
	private View view;

	private ClassifyTabAdapter adapter;

	// 标题
	private Button back;
	private Button setbtn;
	private TextView titleTxt;
	// 返回类型:2为关闭页面返回，1为侧滑菜单返回
	private int backType;

	private ViewPager pager;

	private TabPageIndicator indicator;

	private Button gobackBtn;
	private Button forwordBtn;

	private Handler handler;
	
	private String channelId;
	private String title;

	// main列表接口
	private ClassifyService classifyService;

	// 资源列表
	private ArrayList<ClassifyEntity> classifyList = new ArrayList<ClassifyEntity>();
	/**
	 * Holds the latest list delivered by the service; showView copies it into classifyList.
	 */
	private ArrayList<ClassifyEntity> refreshList = new ArrayList<ClassifyEntity>();
	
	//标示pager是否滑动了
	int max=0;
	
	//备份tabpos
	private int tabpos=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		LogUtil.ispecial("onCreateView");
		
		 // Inflating through a themed context applies R.style.StyledIndicators to this layout,
		 // including the tab indicator, without changing the activity's own theme.
		 Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
		 view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.classify_tab_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the tab saved in onSaveInstanceState; initView then selects it on the
			// indicator.
			tabpos = savedInstanceState.getInt("tabpos");
		}
		findViewById();
		initView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.ispecial("tabpos存放:"
				+ pager.getCurrentItem());
		// Saved under the same "tabpos" key that onActivityCreated reads back.
		outState.putInt("tabpos", pager.getCurrentItem());
	}

	private void findViewById() {
		back = (Button) view.findViewById(R.id.top_back_btn);
		setbtn = (Button) view.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) view.findViewById(R.id.top_title_txt);
		pager = (ViewPager) view.findViewById(R.id.pager);
		indicator = (TabPageIndicator) view
				.findViewById(R.id.indicator);
		gobackBtn = (Button) view.findViewById(R.id.goback_btn);
		forwordBtn = (Button) view.findViewById(R.id.forword_btn);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// 重新显示后，获取参数
		prepareParams();
		// 标题
		if("首页".equals(title)){
			// The home title shows a drawable instead of text; the else branch clears any such
			// drawable by setting resource 0.
			titleTxt.setText("");
			titleTxt.setBackgroundResource(R.drawable.zhihuihuangshi);
		}else{
			titleTxt.setText(title);
			titleTxt.setBackgroundResource(0);
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// RESOURCE_INFO asks for the channel's resources to be read again; code 123
				// carries the resulting ArrayList in msg.obj.
				if (msg.what == ClassifyService.RESOURCE_INFO) {
					classifyService.getAllcolInfo(channelId);
				}else if(msg.what == 123){
					refreshList = (ArrayList<ClassifyEntity>) msg.obj;
					showView();
				}
			}
		};
		// The adapter is given classifyList itself, which showView later refills in place rather
		// than replacing.
		adapter = new ClassifyTabAdapter(getChildFragmentManager(), classifyList);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		indicator.setCurrentItem(tabpos);
		// Created after the handler, since the service is handed that handler; showFirstView uses
		// the service right away.
		classifyService = new ClassifyService(getActivity(),handler);
		showFirstView();
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// Pages can be selected before the first list arrives, so an empty list is
				// ignored.
				if (classifyList == null || classifyList.size() == 0) {
					return;
				}
				ClassifyEntity entity = classifyList.get(pos);
				int resourceType = 0;
				// A null or empty type string counts as 0; a non-numeric string would make
				// parseInt throw.
				if (entity.getResourceType() != null
						&& !"".equals(entity.getResourceType())) {
					resourceType = Integer.parseInt(entity.getResourceType());
				}
				int hudongType = 0;
				if (entity.getHudongType() != null && !"".equals(entity.getHudongType())) {
					hudongType = Integer.parseInt(entity.getHudongType());
				}
				// Only resource type 3 together with hudong type 4 shows the go-back and forward
				// buttons; every other page hides them.
				if (resourceType == 3 && hudongType == 4) {
					if (gobackBtn != null && gobackBtn.getVisibility() == View.GONE) {
						gobackBtn.setVisibility(View.VISIBLE);
					}
					if (forwordBtn != null && forwordBtn.getVisibility() == View.GONE) {
						forwordBtn.setVisibility(View.VISIBLE);
					}
				} else {
					if (gobackBtn != null && gobackBtn.getVisibility() == View.VISIBLE) {
						gobackBtn.setVisibility(View.GONE);
					}
					if (forwordBtn != null && forwordBtn.getVisibility() == View.VISIBLE) {
						forwordBtn.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// 初始化pager时会，max=0
				// positionOffsetPixels的最大值没有变化，也就知道了pager有没有左右滑动
				if (max == 0) {
					// Because of the max == 0 guard, max keeps the first non-zero offset until it
					// is reset. Example: dragging right on tab 0 reports only offset 0, so max
					// stays 0; dragging left reports, say, 120, and max becomes 120.
					max = Math.max(max, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int position) {
				// 当pager的状态是0时，判断pager有没有左右滑动过
				if (position == 0) {
					// 1.pager没有左右滑动过max=0
					// 2.pager显示当前页是第一页getCurrentItem=0
					// 3.pager的子view个数不是一个
					if (max == 0 && pager.getCurrentItem() == 0
							&& pager.getChildCount() != 1) {
						// Reuses the back button's click handling, so the gesture opens the side
						// menu for backType 1 or finishes the activity for backType 2.
						back.performClick();
					}
					// Reset at every idle state so the next drag is judged on its own.
					max = 0;
				}
			}
		});
		back.setOnClickListener(this);
		setbtn.setOnClickListener(this);
	}

	/**
	 * 获取传递的参数，并且设置按钮隐藏与显示
	 */
	public void prepareParams() {
		//获取传递参数
		Bundle bundle = this.getArguments();
		// getArguments must not be null here. getInt gives 0 for a missing backType, and onClick
		// then does nothing on back.
		channelId = bundle.getString("channelId");
		title = bundle.getString("title");
		backType = bundle.getInt("backType");
		// Page-closing mode swaps the back icon, sizes the button to 50 dp square and hides the
		// settings button.
		if (backType == 2) {
			back.setBackgroundResource(R.drawable.top_backbtn_selector);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(getActivity(), 50.0F),
					DensityUtil.dip2px(getActivity(), 50.0F));
			back.setLayoutParams(param);
			setbtn.setVisibility(View.GONE);
		}
	}

	// 后台请求信息
	private void showFirstView() {
		// 读取或显示新数据
		classifyService.getAllcolInfo(channelId);
		// 更新频道信息
		classifyService.requestAllcolUrl(channelId);
	}

	// 显示fragment数据
	private void showView() {
		// Refilled in place so the adapter keeps the same list object; both the adapter and the
		// indicator are notified so the pages and the tabs redraw.
		classifyList.clear();
		classifyList.addAll(refreshList);
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.top_back_btn:
			// 1为打开侧滑菜单，2为关闭页面
			if (backType == 1) {
				// Back type 1 requires the host activity to be a SlideMenuActivity.
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showMenu();
			} else if (backType == 2) {
				this.getActivity().finish();
			}
			break;
		// 设置
		case R.id.top_setting_btn:
			// Always casts the host to SlideMenuActivity; for backType 2 prepareParams has already
			// hidden this button.
			SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
			homeActivity.showSecondaryMenu();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to the current tab's fragment; requestCode is not looked at.
		handOnToPage(getChildFragmentManager(), pager, resultCode, data);
	}

	/**
	 * Hands a detail screen's result on to the pager's current page; ClassifyMultFragmentTab does
	 * the same with its pages.
	 */
	static void handOnToPage(FragmentManager pages, ViewPager pager, int resultCode, Intent data) {
		// Only result codes 33 and 44 with a "result" extra equal to "readok" are passed on;
		// anything else is dropped.
		if (resultCode == 33 || resultCode == 44) {
			if (data != null) {
				if ("readok".equals(data.getStringExtra("result"))) {
					// FragmentPagerAdapter tags each page fragment as "android:switcher:" + pager
					// id + ":" + item id, so this finds the visible page; the pager's adapter must
					// be a FragmentPagerAdapter. Example: pager id 7 with item id 2 gives tag
					// "android:switcher:7:2".
					Fragment fragment = pages.findFragmentByTag(
									"android:switcher:" + pager.getId() + ":"
											+ ((FragmentPagerAdapter) pager.getAdapter()).getItemId(pager.getCurrentItem()));
					// Pages of any other type, or a missing fragment, receive nothing.
					if (fragment instanceof InfoListFragment) {
						Log.i("lw", "InfoListFragment");
						InfoListFragment infoListFragment = (InfoListFragment) fragment;
						infoListFragment.getResultData(data);
					} else if (fragment instanceof InfoListBannerFragment) {
						Log.i("lw", "InfoListBannerFragment");
						InfoListBannerFragment infoListBannerFragment = (InfoListBannerFragment) fragment;
						infoListBannerFragment.getResultData(data);
					} else if (fragment instanceof ClassifyMultFragmentNew) {
						((ClassifyMultFragmentNew) fragment).getResultData(data);
					}
				}
			}
		}
	}

}
