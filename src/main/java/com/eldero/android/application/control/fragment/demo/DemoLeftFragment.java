/*
 * A demo side menu in which each row of the inflated scroll layout is a clickable entry. A click
 * builds a fragment with fixed demo arguments, swaps it into the host's main_fram container, and
 * calls showContent on the host. At creation the views are looked up first, then the listeners are
 * attached and a splash fragment is shown, so findViewById must run before initView. Several
 * entries also write static BaseConfig fields before opening, and these values stay set for the
 * rest of the process.
 */
package com.eldero.android.application.control.fragment.demo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.classifyList.fragment.ClassifyLevelFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyMultFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.comment.activity.CommentListFragment;
import com.eldero.android.base.content.activity.ContentFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.microBlog.activity.MicroBlogWhich;
import com.eldero.android.base.pictureBrowse.PicBrowseFragment;
import com.eldero.android.base.praise.PariserDemoFragment;
import com.eldero.android.base.splash.fragment.SplashFragment;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

public class DemoLeftFragment extends Fragment implements View.OnClickListener
{

	/**
	 * Kept so that findViewById can search the inflated tree after onCreateView has assigned it.
	 */
	private View root;
	private LinearLayout column_tab;
	private LinearLayout column_level;
	private LinearLayout column_mult;

	private LinearLayout splash_one, splash_two;

	private LinearLayout infolist_rl1, infolist_rl2, infolist_rl3, infolist_rl4, infolist_rl5, infolist_rl6, infolist_rl7, infolist_rl8,
			infolist_rl9;

	private LinearLayout content_one, content_two, content_three;
	private LinearLayout content_four;

	private LinearLayout interaction_parise, interaction_comment, interaction_microsina, interaction_microqq, interaction_weather;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With a null parent, the layout attributes on the layout's root element are not resolved
		// against the container.
		root = inflater.inflate(R.layout.home_left_fragment_scroll, null);
		// This must come before initView, which dereferences every field set here.
		findViewById();
		initView();
		return root;
	}

	/**
	 * Each id must exist in home_left_fragment_scroll and be a LinearLayout. A missing id leaves a
	 * null field that initView then dereferences, and a different view type throws
	 * ClassCastException.
	 */
	private void findViewById()
	{
		splash_one = (LinearLayout)root.findViewById(R.id.splash_one_rl);
		splash_two = (LinearLayout)root.findViewById(R.id.splash_two_rl);

		column_tab = (LinearLayout)root.findViewById(R.id.column_tab_rl);
		column_level = (LinearLayout)root.findViewById(R.id.column_level_rl);
		column_mult = (LinearLayout)root.findViewById(R.id.column_mult_rl);

		infolist_rl1 = (LinearLayout)root.findViewById(R.id.infolist_rl1);
		infolist_rl2 = (LinearLayout)root.findViewById(R.id.infolist_rl2);
		infolist_rl3 = (LinearLayout)root.findViewById(R.id.infolist_rl3);
		infolist_rl4 = (LinearLayout)root.findViewById(R.id.infolist_rl4);
		infolist_rl5 = (LinearLayout)root.findViewById(R.id.infolist_rl5);
		infolist_rl6 = (LinearLayout)root.findViewById(R.id.infolist_rl6);
		infolist_rl7 = (LinearLayout)root.findViewById(R.id.infolist_rl7);
		infolist_rl8 = (LinearLayout)root.findViewById(R.id.infolist_rl8);
		infolist_rl9 = (LinearLayout)root.findViewById(R.id.infolist_rl9);

		content_one = (LinearLayout)root.findViewById(R.id.content_one_rl);
		content_two = (LinearLayout)root.findViewById(R.id.content_two_rl);
		content_three = (LinearLayout)root.findViewById(R.id.content_three_rl);
		content_four = (LinearLayout)root.findViewById(R.id.content_four_rl);

		interaction_parise = (LinearLayout)root.findViewById(R.id.interaction_parise_rl);
		interaction_comment = (LinearLayout)root.findViewById(R.id.interaction_comment_rl);
		interaction_microsina = (LinearLayout)root.findViewById(R.id.interaction_microsina_rl);
		interaction_microqq = (LinearLayout)root.findViewById(R.id.interaction_microqq_rl);
		interaction_weather = (LinearLayout)root.findViewById(R.id.interaction_weather_rl);

	}

	/**
	 * 模仿启动界面的跳转
	 */
	private void initView()
	{
		// All 23 rows share this fragment as their listener, and onClick tells them apart by view
		// id.
		splash_one.setOnClickListener(this);
		splash_two.setOnClickListener(this);
		column_tab.setOnClickListener(this);
		column_level.setOnClickListener(this);
		column_mult.setOnClickListener(this);
		infolist_rl1.setOnClickListener(this);
		infolist_rl2.setOnClickListener(this);
		infolist_rl3.setOnClickListener(this);
		infolist_rl4.setOnClickListener(this);
		infolist_rl5.setOnClickListener(this);
		infolist_rl6.setOnClickListener(this);
		infolist_rl7.setOnClickListener(this);
		infolist_rl8.setOnClickListener(this);
		infolist_rl9.setOnClickListener(this);
		content_one.setOnClickListener(this);
		content_two.setOnClickListener(this);
		content_three.setOnClickListener(this);
		content_four.setOnClickListener(this);
		interaction_parise.setOnClickListener(this);
		interaction_comment.setOnClickListener(this);
		interaction_microsina.setOnClickListener(this);
		interaction_microqq.setOnClickListener(this);
		interaction_weather.setOnClickListener(this);

		// The splash fragment is the first content shown, before any menu click.
		SplashFragment fragment = new SplashFragment();
		// This requires the host to be HomeSlideActivity and throws ClassCastException otherwise;
		// onClick needs only SlideMenuActivity.
		HomeSlideActivity homeActivity = (HomeSlideActivity)getActivity();
		// commit only schedules the replacement, which runs later on the main thread.
		homeActivity.getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, fragment).commit();
		homeActivity.showContent();
	}

	@Override
	public void onClick(View v)
	{
		// Every view registered in initView has a case below, so a click on any of them sets
		// fragment.
		Fragment fragment = null;
		// A fresh bundle is made for each click, and it reaches a fragment only in the cases that
		// call setArguments.
		Bundle bundle = new Bundle();
		SlideMenuActivity slideMenuActivity = (SlideMenuActivity)getActivity();
		switch (v.getId())
		{
			// Both splash entries open the same fragment with no arguments.
			case R.id.splash_one_rl:
				fragment = new SplashFragment();
				break;
			case R.id.splash_two_rl:
				fragment = new SplashFragment();
				break;
			// 以下为栏目
			case R.id.column_tab_rl:// tab切换情况
				fragment = new ClassifyTabFragment();
				bundle.putString("channelId", "83");
				bundle.putString("title", "左右切换栏目");
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.column_level_rl:// 平铺展开
				fragment = new ClassifyLevelFragment();
				bundle.putString("channelId", "83");
				bundle.putString("title", "平级栏目");
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			case R.id.column_mult_rl:
				fragment = new ClassifyMultFragment();
				// The tab and level entries pass channel 83 as "channelId", while the multi-level
				// entry passes the same id as "cateId".
				bundle.putString("cateId", "83");
				bundle.putString("title", "多级栏目");
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			// 以下为内容
			case R.id.content_one_rl:
			{
				// Each content entry wraps a single entity in a list. The entries differ in
				// resourceId, infoId and INFO_TYPE, and the "resid" is 152 for all.
				ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
				InfoListEntity entity = new InfoListEntity();
				entity.setResourceId("1");
				entity.setInfoId("123");
				list.add(entity);
				// This static field is written before the fragment is created and keeps its value
				// after the screen closes.
				BaseConfig.INFO_TYPE = "1";
				fragment = new ContentFragment();
				bundle.putSerializable("infolist", list);
				bundle.putString("resid", "152");
				fragment.setArguments(bundle);
				break;
			}
			case R.id.content_two_rl:
			{
				ArrayList<InfoListEntity> list1 = new ArrayList<InfoListEntity>();
				InfoListEntity entity1 = new InfoListEntity();
				entity1.setResourceId("2");
				entity1.setInfoId("234");
				list1.add(entity1);
				BaseConfig.INFO_TYPE = "2";
				fragment = new ContentFragment();
				bundle.putSerializable("infolist", list1);
				bundle.putString("resid", "152");
				fragment.setArguments(bundle);
				break;
			}
			case R.id.content_three_rl:
			{
				ArrayList<InfoListEntity> list2 = new ArrayList<InfoListEntity>();
				InfoListEntity entity2 = new InfoListEntity();
				entity2.setResourceId("3");
				entity2.setInfoId("345");
				list2.add(entity2);
				BaseConfig.INFO_TYPE = "3";
				fragment = new ContentFragment();
				bundle.putSerializable("infolist", list2);
				bundle.putString("resid", "152");
				fragment.setArguments(bundle);
				break;
			}
			case R.id.content_four_rl:
			{// 图片
				fragment = new PicBrowseFragment();
				// A String stored with putSerializable is still a String value in the bundle, so
				// getString can read it.
				bundle.putSerializable("resourceid", "152");
				bundle.putString("titleid", "152");
				fragment.setArguments(bundle);
				break;
			}
			// 以下为信息列表
			case R.id.infolist_rl1:
			{
				// The nine list entries differ only in the static LIST_TYPE value and the title,
				// and all use resource "3", isShowTop true and backType 1.
				BaseConfig.LIST_TYPE = "1";
				fragment = new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "纯列表");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			}
			case R.id.infolist_rl2:
			{
				BaseConfig.LIST_TYPE = "2";
				fragment = new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "无摘要");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			}
			case R.id.infolist_rl3:
			{
				BaseConfig.LIST_TYPE = "3";

				fragment = new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "有摘要");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			}
			case R.id.infolist_rl4:
			{
				BaseConfig.LIST_TYPE = "4";

				fragment = new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "左侧图");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			}
			case R.id.infolist_rl5:
			{
				BaseConfig.LIST_TYPE = "5";

				fragment = new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "右侧图");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			}
			case R.id.infolist_rl6:
			{
				BaseConfig.LIST_TYPE = "6";

				fragment = new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "图文混排");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			}
			case R.id.infolist_rl7:
			{
				BaseConfig.LIST_TYPE = "7";

				fragment = new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "大图标题");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			}
			case R.id.infolist_rl8:
			{
				BaseConfig.LIST_TYPE = "8";

				fragment = new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "纯图左一");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			}
			case R.id.infolist_rl9:
			{
				BaseConfig.LIST_TYPE = "9";

				fragment = new InfoListFragment();
				bundle.putString("resourceid", "3");
				bundle.putString("title", "纯图右一");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				fragment.setArguments(bundle);
				break;
			}
			// 以下为互动
			case R.id.interaction_parise_rl:
			{// 点赞
				// The praise and comment screens receive no arguments; weather gets an empty bundle.
				fragment = new PariserDemoFragment();
				break;
			}
			case R.id.interaction_comment_rl:
			{// 评论
				fragment = new CommentListFragment();
				break;
			}
			case R.id.interaction_weather_rl:
			{// 天气
				fragment = new WeatherHome();
				fragment.setArguments(bundle);
				break;
			}
			case R.id.interaction_microsina_rl:
			{// 新浪微博
				fragment = new MicroBlogWhich();
				// The two microblog entries differ in resourceid ("18" or "6"), title and the int
				// type (1 or 2).
				bundle.putSerializable("resourceid", "18");
				bundle.putString("title", "新浪微博");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				bundle.putInt("type", 1);
				fragment.setArguments(bundle);
				break;
			}
			case R.id.interaction_microqq_rl:
			{// 腾讯微博
				fragment = new MicroBlogWhich();
				bundle.putSerializable("resourceid", "6");
				bundle.putString("title", "腾讯微博");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 1);
				bundle.putInt("type", 2);
				fragment.setArguments(bundle);
				break;
			}
		}

		// No addToBackStack is called, so Back does not return to the previous fragment, and each
		// click replaces whatever is in main_fram.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, fragment).commit();
		// showContent runs right after commit, which is asynchronous, so the panel may move before
		// the new fragment is attached.
		slideMenuActivity.showContent();
	};
}
