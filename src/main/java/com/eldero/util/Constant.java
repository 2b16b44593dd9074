/*
 * Shared static settings. It holds the result keys for network callbacks, the package name, the
 * application context, and the cache directory paths on external storage. The path fields are null
 * until initBasePlatform runs, which sets them all and creates the subdirectories, so it has to be
 * called before any code reads them.
 */
package com.eldero.util;

import java.io.File;

import android.content.Context;
import android.os.Environment;

/**
 * 项目基础常量：网络回调的键值、SD卡缓存目录
 */
public class Constant {
	/** NetRequestOnThread 回调 Bundle 中返回内容的键 */
	public static final String JSON_BACK = "json_back";
	/** 无网络或连接失败 */
	public static final String BAD_NetWork = "@bad_network@";
	/** 服务器错误（非200或空返回） */
	public static final String SERVER_ERROR = "@server_error@";

	public static String PACKAGENAME = "com.eldero.android.zhhs";
	/**
	 * Holds the application context rather than the passed one, so the static field keeps no
	 * Activity alive.
	 */
	public static Context context;

	public static String SYSTEM_SDCARDPATH;
	public static String SYSTEM_SPLASHPATH;
	public static String SYSTEM_ARTICLEPATH;
	public static String SYSTEM_INFOPICPATH;
	public static String APP_UPDATEPATH;

	/**
	 * 初始化项目基础信息
	 */
	public static void initBasePlatform(String packageName, Context ctx) {
		PACKAGENAME = packageName;
		context = ctx.getApplicationContext();
		SYSTEM_SDCARDPATH = Environment.getExternalStorageDirectory().getPath() + "/jmport/";
		// The splash and infopic paths have no trailing slash, unlike the article and update
		// paths. Code that appends file names must take this difference into account.
		SYSTEM_SPLASHPATH = SYSTEM_SDCARDPATH + "splash";
		SYSTEM_ARTICLEPATH = SYSTEM_SDCARDPATH + "article/";
		SYSTEM_INFOPICPATH = SYSTEM_SDCARDPATH + "infopic";
		APP_UPDATEPATH = SYSTEM_SDCARDPATH + "update/";
		for (String dir : new String[] { SYSTEM_SPLASHPATH, SYSTEM_ARTICLEPATH, SYSTEM_INFOPICPATH, APP_UPDATEPATH }) {
			// mkdirs also creates the base directory. It reports failure only through a return
			// value that is not checked here.
			new File(dir).mkdirs();
		}
	}
}
