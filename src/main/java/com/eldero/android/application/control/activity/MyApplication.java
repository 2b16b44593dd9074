/*
 * Application subclass that, on process start, stores itself in a static context, initialises the
 * platform constants with the package name and sets up the image loader singleton with default
 * settings.
 */
package com.eldero.android.application.control.activity;

import android.app.Application;
import android.content.Context;

import com.eldero.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		Constant.initBasePlatform(getPackageName(), this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
