/*
 * Shows the columns of one category as ViewPager pages under a tab indicator, with each page built
 * by ClassifyTabAdapter from a shared column list. The list is filled from columns the service
 * already holds, then filled again when the service posts RESOURCE_INFO after requestColUrl.
 * Adapter and indicator are notified each time. A page listener turns a rightward swipe on the
 * first page that never scrolls into a press of the back button, and results from detail pages are
 * passed on to the current page.
 */
package com.eldero.android.base.classifyList.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.eldero.android.base.infolist.view.CustomViewPager;
import com.eldero.android.thirdgit.viewpagerindicator.TabPageIndicator;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 
 * 多栏目
 * 
 */
public class ClassifyMultFragmentTab extends Fragment {
	/**
	 * Holds classifyList itself, so showNowView edits that list in place instead of replacing it.
	 */
	private ClassifyTabAdapter adapter;
	private String cateId;
	private ArrayList<ClassifyEntity> classifyList = new ArrayList<ClassifyEntity>();
	private ArrayList<ClassifyEntity> refreshList = new ArrayList<ClassifyEntity>();
	private View view;
	private Handler handler;
	private ClassifyService classifyService;
	
	private Button backbtn;
	private TextView titleTxt;
	
	private String title;
	private int backType;
	protected boolean isShowTop = true;
	
	/************************
	 *  多栏目
	 ************************/
	private CustomViewPager pager;
	private TabPageIndicator indicator;
	public RelativeLayout top_rl;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating through a ContextThemeWrapper applies R.style.StyledIndicators to this layout,
		// including the tab indicator.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
		view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.classify_tab_fragmentnew, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findviewById();
		initView();
	}
	
	private void findviewById() {
		top_rl = (RelativeLayout) view.findViewById(R.id.top_rl);
		backbtn = (Button) view.findViewById(R.id.top_back_btn);
		titleTxt=(TextView)view.findViewById(R.id.top_title_txt);
		
		pager = (CustomViewPager) view.findViewById(R.id.pager);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
	}
	
	@SuppressLint("HandlerLeak")
	private void initView() {
		prepareParams();
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
		titleTxt.setText(title);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==(ClassifyService.RESOURCE_INFO)){
					requestSuccess();
				}
			}
		};
		
		// The adapter and indicator are wired before requestDate so the first showNowView can
		// notify them.
		adapter=new ClassifyTabAdapter(getChildFragmentManager(), classifyList);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		
		classifyService=new ClassifyService(getActivity(),handler);
		requestDate();
		
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Only the first pixel offset of a drag is kept: max stays 0 while the page has
				// not moved and locks to the first non-zero offset.
				if(max==0){
					max = Math.max(max, arg2);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int position) {
				// 在第一页继续右滑且未发生滚动时，触发返回
				if(position==0){
					// State 0 is idle. A drag on page 0 that ended with no offset counts as a back
					// gesture, but only when the pager has a child count other than one.
					if(max==0 && pager.getCurrentItem()==0){
						if(pager.getChildCount() != 1){
							backbtn.performClick();
						}
					}
					// Reset on each idle so the next drag is judged afresh.
					max=0;
				}
			}
		});
		
		// 设置点击事件监听器
		setListener();
	}
	/**
	 * Offset captured by onPageScrolled during the current drag; 0 means the page never moved.
	 */
	int max=0;

	private void requestDate(){
		showNowView();
		classifyService.requestColUrl(cateId);
	}
	
	private void requestSuccess(){
		showNowView();
	}
	
	private void showNowView(){
		// The list is copied into classifyList rather than assigned, so the adapter keeps the same
		// list, and the indicator is notified too so its tabs match the pages.
		refreshList = classifyService.getColInfo(cateId);
		classifyList.clear();
		classifyList.addAll(refreshList);
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	// 返回
	public void setListener(){
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same back rule as the list screen: 1 shows the slide menu, 2 finishes, and any
				// other value does nothing.
				if(backType==1){
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showMenu();
				}else if(backType==2){
				getActivity().finish();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 详情页返回"readok"时交给当前页刷新已读状态
		ClassifyTabFragment.handOnToPage(getChildFragmentManager(), pager, resultCode, data);
	}

	/**
	   * 初始化参数
	   */
	public void prepareParams() {
		// Arguments must be present; a missing backType reads 0 and isShowTop defaults to true.
		Bundle bundle=getArguments();
		cateId=bundle.getString("cateId");
		title=bundle.getString("title");
		backType=bundle.getInt("backType");
		isShowTop=bundle.getBoolean("isShowTop", true);
		
		
	}
}
