/*
 * Static helpers that use the PackageManager to test whether a package is installed and to open
 * its launcher activity.
 */
package com.eldero.android.base.content.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 检查某应用是否安装，并启动它
 */
public class CheckIsInstallUtil {

	public static boolean isInstall(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// this method turns that exception into false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void startApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launcher activity, or one not installed, gives a null intent and
		// nothing happens.
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
