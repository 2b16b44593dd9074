/*
 * Feeds a list of SpecialTopic records to a ListView in three row layouts chosen per item. A topic
 * with no picture URL gets a text-only row, the first item with a picture gets a pager header, and
 * any other picture item gets a title, subtext and picture row. getItemViewType picks the type,
 * and getView inflates or reuses the matching holder and then fills it. The header pages through
 * the same URL three times via HudongviewPagerAdapter, and pagerselectdian rebuilds its indicator
 * dots on each bind and on each page change, with pos carrying the selected page across rebinds.
 */
package com.eldero.android.base.specialTopic.adapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.specialTopic.model.SpecialTopic;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 专题列表的adapter
 *
 */
@SuppressLint("NewApi")
public class SpecialTopicAdapter extends BaseAdapter{

	
	private Activity activity;
	private ArrayList<SpecialTopic> internetlist;	
	/**
	 * The type codes must lie in 0 to getViewTypeCount()-1 and match the literal case labels 0, 1
	 * and 2 that getView switches on.
	 */
	private int mType = 0;
	private int mTypePic = 1;
	private int mTypeViewpager = 2;
	/**
	 * Decoded once and shown in picture rows until the network image arrives.
	 */
	private Bitmap mDefaultBitmap;
	/**
	 * Shared by the header row: it is cleared and refilled on every bind, and its size sets how
	 * many dots are drawn.
	 */
	private ArrayList<String> piclist = new ArrayList<String>();
	/**
	 * Last selected header page, written by MyPageChangeListener, so rebinding the header doesn't
	 * jump back to page 0.
	 */
	private int pos = 0;
	
	public SpecialTopicAdapter(ArrayList<SpecialTopic> internetlist,
			Activity activity) {
		this.activity = activity;
		this.internetlist = internetlist;
		mDefaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pertool_default);
	}

	@Override
	public int getCount() {
		return internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A missing URL takes priority over position, so a first item without a picture gets type 0,
	 * not the pager. For example, position 0 with a URL gives 2, and position 3 with a URL gives
	 * 1.
	 */
	@Override
	public int getItemViewType(int position) {

		int type ;
		SpecialTopic specialTopic = internetlist.get(position);
		String imageUrl = specialTopic.getTopicpic(); 
		if (imageUrl == null || "".equals(imageUrl)) {
			type = mType;
			
		} else if (position == 0) {
			type = mTypeViewpager;
			
		} else {
			type = mTypePic;
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover all three codes so that ListView hands a convertView back only for a row of
		// the same type, which keeps the holder casts below valid.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolderPic viewHolderPic = null;
		ViewHolderViewPager holderViewPager = null;
		SpecialTopic specialTopic = internetlist.get(position);
		int type = getItemViewType(position);
		
		if(convertView==null){
			
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(activity).inflate(R.layout.specialtopic_infolist_item_nopic, null);
				viewHolder = new ViewHolder();
				viewHolder.titleTv=(TextView)convertView.findViewById(R.id.specialtopic_item_title);
				convertView.setTag(viewHolder);
				break;
			case 1:
				
				convertView = LayoutInflater.from(activity).inflate(R.layout.specialtopic_infolist_item_rightpic, null);
				viewHolderPic = new ViewHolderPic();
				viewHolderPic.titleTv = (TextView)convertView.findViewById(R.id.infolist_item_title);
				viewHolderPic.subtextTv = (TextView)convertView.findViewById(R.id.infolist_item_time);
				viewHolderPic.imageView = (ImageView)convertView.findViewById(R.id.infolist_item_image);
				convertView.setTag(viewHolderPic);
				break;
			case 2:
				holderViewPager = new ViewHolderViewPager();
				convertView = LayoutInflater.from(activity).inflate(R.layout.specialtopic_infolist_item_viewpager, null);
				holderViewPager.viewPage = (ViewPager)convertView.findViewById(R.id.hudong_viewpager);
				holderViewPager.group = (ViewGroup)convertView.findViewById(R.id.dian);
				holderViewPager.textview = (TextView)convertView.findViewById(R.id.infolist_item_first_text);
				convertView.setTag(holderViewPager);
			    break;
			}
			
		}else{
			// A recycled view carries the holder that was tagged for its own type, so each cast
			// matches.
			switch (type) {
			case 0:
				viewHolder=(ViewHolder)convertView.getTag();
				break;
			case 1:
				viewHolderPic = (ViewHolderPic)convertView.getTag();
				break;
			case 2:
				holderViewPager = (ViewHolderViewPager)convertView.getTag();
				break;
			}
		
		}
		
		
		
		
		/*
		 * 获取屏幕像素
		 */
		DisplayMetrics dm = new DisplayMetrics();
		// The screen width is read on every bind, and screens wider than 480 px get 19 sp bold
		// titles instead of 17.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int windowWidth = dm.widthPixels;
		/*
		 * 获取需要显示的信息
		 */
		
		
		String title = specialTopic.getTopicname();
		String subtext = specialTopic.getDetail();
		String imageUrl = specialTopic.getTopicpic();
		
		switch (type) {
		case 0:
			viewHolder.titleTv.setText(title);
			// The size is set on every bind so that a recycled row doesn't keep the previous row's
			// size.
			viewHolder.titleTv.setTextSize(17);
			if (windowWidth > 480) {
				viewHolder.titleTv.setTextSize(19);
				viewHolder.titleTv.getPaint().setFakeBoldText(true);
			}
			break;
		case 1:
			viewHolderPic.titleTv.setText(title);
			viewHolderPic.titleTv.setTextSize(17);
			if (windowWidth > 480) {
				viewHolderPic.titleTv.setTextSize(19);
				viewHolderPic.titleTv.getPaint().setFakeBoldText(true);
			}
			// Picture rows need a non-null detail, since it is trimmed here.
			viewHolderPic.subtextTv.setText(subtext.trim());
			ImageView imageView = viewHolderPic.imageView;
			// The default bitmap goes in first so a recycled ImageView doesn't show the previous
			// row's picture while the new one loads.
			imageView.setImageBitmap(mDefaultBitmap);
			// The listener puts the loaded bitmap on the view it is handed.
			ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					((ImageView) view).setImageBitmap(loadedImage);
				}
			});
			break;
		case 2:
			// Three copies of the one URL give the pager three pages and three dots.
			piclist.clear();
			piclist.add(imageUrl);
			piclist.add(imageUrl);
			piclist.add(imageUrl);
			holderViewPager.textview.setText(title);
			holderViewPager.viewPage.setAdapter(new HudongviewPagerAdapter(piclist, activity));
			// Restores pos without animation so a rebind doesn't visibly scroll.
			holderViewPager.viewPage.setCurrentItem(pos, false);
			pagerselectdian(pos, holderViewPager.group, piclist.size(), activity);
			holderViewPager.viewPage.setOnPageChangeListener(new MyPageChangeListener(holderViewPager.group));
			break;
		}
		
		
		
		return convertView;
	}
	
	
	/**
	 * 轮播图指示点
	 * @param page
	 * @param group
	 * @param length
	 * @param context
	 */
	public void pagerselectdian(int page, ViewGroup group, int length,Activity context){
		// Rebuilds all dots on each call: it removes the existing children, then adds length
		// TextViews, where index page uses radio_select and the rest use radio. For example, page
		// 1 and length 3 give plain, selected, plain. A null context leaves the group empty.
		group.removeAllViews();
		TextView[] textViews = new TextView[length];
		if (context != null) {
			for(int i=0;i<length;i++){
				TextView textView = new TextView(context);
				//设置布局 圆点
				textView.setLayoutParams(new ActionBar.LayoutParams(18,12));
				textView.setPadding(20, 0, 20, 0);

				textView.setWidth(25);
				textViews[i] = textView;

				if (i == page) {

					textViews[i].setBackgroundResource(R.drawable.radio_select);
				} else {

					textViews[i].setBackgroundResource(R.drawable.radio);
				}
				group.addView(textViews[i]);
			}
		}
	}
	
	/**
	 * adapter中需要的viewholder
	 * 
	 *
	 */
	private class ViewHolder {

		private TextView titleTv;

	}

	private class ViewHolderPic {
		private TextView titleTv;
		private TextView subtextTv;
		private ImageView imageView;

	}
	
	private class ViewHolderViewPager {
		private ViewPager viewPage;
		private ViewGroup  group;
		private TextView textview;
	}
	
	
	/**
	 * Keeps the dot container of the row it was attached to, so the dots are redrawn in that row.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		private ViewGroup group;
		
		
		public MyPageChangeListener(ViewGroup group) {
			this.group = group;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int pos) {
			// Stored on the adapter so the next bind of the header restores this page.
			SpecialTopicAdapter.this.pos = pos;
			
			pagerselectdian(pos, group, piclist.size(), activity);
		}
		
	}

}
