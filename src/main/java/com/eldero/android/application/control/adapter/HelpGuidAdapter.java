/*
 * Pager adapter for the help guide: each page is a stretched ImageView decoded from an asset file,
 * added to the container when the pager asks for it and removed when the pager destroys it.
 */
package com.eldero.android.application.control.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 帮助引导页adapter：每页一张图，地址为assets://文件名
 */
public class HelpGuidAdapter extends PagerAdapter {

	private Activity activity;
	private String[] imgUrls;

	public HelpGuidAdapter(Activity activity, String[] imgUrls) {
		this.activity = activity;
		this.imgUrls = imgUrls;
	}

	@Override
	public int getCount() {
		return imgUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			InputStream in = activity.getAssets().open(imgUrls[position].replace("assets://", ""));
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The view is added even when loading failed, so every position up to imgUrls.length has a
		// page.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
