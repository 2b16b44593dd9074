/*
 * Feeds a ViewPager banner of info entries that appears endless. Each page shows an image loaded
 * from the entry's first image URL, and tapping the image opens a screen chosen by the entry's
 * info type. The adapter keeps two rows of image views, each as long as the list. It maps a pager
 * position onto a row and a column, so consecutive laps through the list come from alternating
 * rows. notifyChanged swaps the list and resizes both rows before asking the pager to refresh, and
 * instantiateItem then refills them.
 */
package com.eldero.android.base.infolist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.util.OtherUtil;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.activity.ContentLinkWebView;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListService;
import com.eldero.android.base.lbs.street.activity.BDStreetViewActivity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.LogUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class InfolistBannerAdapter extends PagerAdapter{

	/**
	 * The row is picked by position / list size % 2 and the column by position % list size.
	 */
	private ImageView[][] mImageViews;
	private ArrayList<InfoListEntity> list=new ArrayList<>();
	private int innerIndex = 0;
	private Activity activity;
	
	/**
	 * @param activity
	 * @param list
	 */
	public InfolistBannerAdapter(Activity activity,ArrayList<InfoListEntity> list) {
		this.activity = activity;
		this.list = list;
		// 两组图片视图，用于循环滚动
		mImageViews = new ImageView[2][];
		// Both rows get one view per list entry, sized to the list here and again in notifyChanged.
		mImageViews[0] = new ImageView[list.size()];
		mImageViews[1] = new ImageView[list.size()];
	}

	/**
	 * 更新数据
	 * @param changelist
	 */
	public void notifyChanged(ArrayList<InfoListEntity> changelist) {
		this.list = changelist;
		// Resized so each list index has a slot in both rows again; the slots stay empty until
		// instantiateItem fills them on the next page request.
		mImageViews[0] = new ImageView[list.size()];
		mImageViews[1] = new ImageView[list.size()];
		this.notifyDataSetChanged();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public int getCount() {
		//设置成最大，使用户看不到边界
		return list==null||list.size() != 1 ? Integer.MAX_VALUE : 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		// Every call inflates and binds a new view for each entry in both rows, replacing what the
		// arrays held, before the view for this position is picked.
		for (int i = 0; i < mImageViews.length; i++) {
			for (int j = 0; j < mImageViews[i].length; j++) {
				innerIndex = j;
				// The column is copied into a final local so the click listener gets the entry's
				// list index rather than the pager position.
				final int index = j;
				ImageView iv_image =  (ImageView) LayoutInflater.from(activity).inflate(R.layout.infolist_item_imageview,null);;
				final InfoListEntity cardInfoEntity = list.get(j);
				String imageUrl = cardInfoEntity.getImageurl();
				String oneImageurl = "";
				// The image field may hold several comma-separated URLs, and only the first is
				// shown: "a.jpg,b.jpg" loads "a.jpg".
				if(imageUrl.indexOf(",")!=-1){
					String[] imageUrls = imageUrl.split(",");
					oneImageurl = imageUrls[0];
					imageUrl = oneImageurl;
				}
				ImageLoadUtil.loadNetImage(imageUrl,iv_image,new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// The bitmap is set only when the loader delivers one.
						if(loadedImage!=null){
							((ImageView)view).setImageBitmap(loadedImage);
						}
					}
				});
				
				iv_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intentActivity(cardInfoEntity,index);
						
					}
				});
				mImageViews[i][j] = iv_image;
			}
		}
		((ViewPager)container).addView(mImageViews[position / list.size() %2][position % list.size()],0);
		return mImageViews[position / list.size() %2][position % list.size()];
	}
	
	// 根据图片类型跳转到不同的页面。
	public void intentActivity(InfoListEntity cardInfoEntity,int poi){
		// Type codes are compared as strings with the literal first, so a null type falls through
		// to the final else branch.
		String infotype = cardInfoEntity.getInfoType();
		LogUtil.idata("infotype-->" + infotype);
		if("4".equals(infotype)){
			Intent intent = new Intent(activity, PicBrowseWrapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", cardInfoEntity.getResourceId());
			bundle.putString("titleid", cardInfoEntity.getInfoId());
			bundle.putSerializable("infoListEntity", cardInfoEntity);
			intent.putExtra("bundle", bundle);
			// Request code 3 is also used by the default branch, so both come back to the activity
			// under the same code.
			activity.startActivityForResult(intent,3);
		}
        else if("5".equals(infotype)){//网页，跳转到内部浏览器
			Intent intent = new Intent(activity, ContentLinkWebView.class);
			intent.putExtra("url", cardInfoEntity.getUrl());
			intent.putExtra("title", "");
			activity.startActivity(intent);
		}
        else if("6".equals(infotype)){//外部视频 ，跳转到外部播放器
			// The play count is requested before the URL is checked, so it is sent even when no
			// player is started.
			new InfoListService(activity,null).requestRecordVideoCount(cardInfoEntity.getInfoId());//视频记录统计
	        Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);
	        String url = cardInfoEntity.getUrl();
	        if(url!=null&&!"".equals(url)){
				Uri uri = Uri.parse(url);
		        intent.setDataAndType(uri, "video/mp4");
		        OtherUtil.startActivityIfHandled(activity, intent);
	        }
		} else if("7".equals(infotype)){//街景图片
			String poilocation = cardInfoEntity.getPoiLocation();
			// The location is passed on as the raw string.
			if(poilocation!=null&&!"".equals(poilocation)){
				String[] locations = poilocation.split(",");
				Intent intent = new Intent(activity, BDStreetViewActivity.class);
				intent.putExtra("poilocation", poilocation);
				activity.startActivity(intent);
			}
		} else if ("8".equals(infotype)) {// 8表示专题
			Intent i = new Intent(activity,WrapFragmentActivity.class);
            Bundle b = new Bundle();
            LogUtil.idata("cardInfoEntity.getZtid()-->" + cardInfoEntity.getZtid());
            b.putString("resourceid", cardInfoEntity.getZtid());
            b.putString("title", cardInfoEntity.getZname());
            b.putBoolean("isShowTop",true);
            b.putInt("backType", 2);
            i.putExtra("bundle", b);
            // The type extra (4 here, 1 and 5 below) selects what WrapFragmentActivity shows. The
            // same Ztid value travels as "resourceid" here and as "channelId" for type 9.
            i.putExtra("type", 4);
            activity.startActivity(i);
		} else if("9".equals(infotype)){
			Intent i = new Intent(activity, WrapFragmentActivity.class);// 点击后跳转到对应的专业栏目
            Bundle b = new Bundle();
            b.putString("channelId", cardInfoEntity.getZtid());
            b.putString("title", cardInfoEntity.getZname());
            b.putInt("backType", 2);
            i.putExtra("type", 1);
            i.putExtra("bundle", b);
            activity.startActivity(i);
		} else{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", cardInfoEntity);
			// poi is the entry's index in the list, captured when its view was built.
			bundle.putInt("position", poi);
			bundle.putString("from", "cardinfolist");
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 5);
			intent.setClass(activity, WrapFragmentActivity.class);
			activity.startActivityForResult(intent,3);
		}
	}
}
