/*
 * A single entry point for showing network images through Universal Image Loader. Every call
 * shares one options object that enables memory and disk caching. The loader's global
 * configuration must be initialised before loadNetImage is used.
 */
package com.eldero.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadUtil {
	/**
	 * Built once and reused for every call, so all images share the same caching behaviour.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/** 加载网络图片 */
	public static void loadNetImage(String url, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}
}
