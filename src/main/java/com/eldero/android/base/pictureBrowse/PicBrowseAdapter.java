/*
 * Pages through a list of image addresses, creating one PicFragment per position whose only
 * argument is that address. FragmentStatePagerAdapter may destroy and recreate fragments, so the
 * address travels in the arguments bundle rather than in a field. Each fragment shows its image
 * fitted to the view and sends every touch to the static detector in PicBrowseFragment.
 */
package com.eldero.android.base.pictureBrowse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 图集的翻页adapter，每页显示一张图片（http:或file:地址）
 */
public class PicBrowseAdapter extends FragmentStatePagerAdapter {

	private ArrayList<String> urls;

	public PicBrowseAdapter(FragmentManager fm, ArrayList<String> urls) {
		super(fm);
		this.urls = urls;
	}

	@Override
	public Fragment getItem(int position) {
		PicFragment fragment = new PicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", urls.get(position));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	/**
	 * 一张图片；单击交给PicBrowseFragment.detector，以显示或隐藏上下栏
	 */
	public static class PicFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoadUtil.loadNetImage(getArguments().getString("url"), imageView, new SimpleImageLoadingListener());
			imageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The static detector is read at touch time, so it must be non-null whenever a
					// page can be touched. Returning true keeps the rest of the gesture coming to
					// this listener.
					PicBrowseFragment.detector.onTouchEvent(event);
					return true;
				}
			});
			return imageView;
		}
	}
}
