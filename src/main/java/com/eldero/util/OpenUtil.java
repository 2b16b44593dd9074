/*
 * Checks whether another app is installed by looking up its package name.
 */
package com.eldero.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class OpenUtil {
	public OpenUtil(Activity activity) {
	}

	/** 是否安装了某应用 */
	public boolean checkSomeApp(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package. That exception
			// is the "not installed" answer.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
