/*
 * Pager adapter that builds a new ImageView for each URL. Each view shows a placeholder drawable,
 * starts a network load, and is added to and removed from the container as the pager asks.
 */
package com.eldero.android.base.specialTopic.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.zhhs.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 轮播图的adapter，每页一张网络图片
 */
public class HudongviewPagerAdapter extends PagerAdapter {

	private ArrayList<String> imageUrls;
	private Activity activity;

	public HudongviewPagerAdapter(ArrayList<String> imageUrls, Activity activity) {
		this.imageUrls = imageUrls;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the ImageView itself as the page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The placeholder stays until the network image arrives, or for good if it never does.
		imageView.setImageResource(R.drawable.pertool_default);
		ImageLoadUtil.loadNetImage(imageUrls.get(position), imageView, new SimpleImageLoadingListener());
		// The pager expects the view added here; destroyItem later removes the same object.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
