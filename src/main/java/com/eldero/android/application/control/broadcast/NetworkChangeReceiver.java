/*
 * Reacts to connectivity broadcasts by toasting which kind of network is in use, mobile data or
 * Wi-Fi. It does so only while the app's process is in the foreground, and shows nothing when no
 * network is available.
 */
package com.eldero.android.application.control.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldero.util.httpRequest.NetStateUtil;
import com.eldero.view.MyToast;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver
{
	 @Override
	 public void onReceive(Context context, Intent intent) {
		 //网络连接状态的广播
	 if(NetStateUtil.NetworkIsAvailable(context))
	 {   
		 // Mobile data is tested first, so if both checks are true only the traffic warning shows.
		 if(NetStateUtil.is3GOr2G(context))
		 {
		    if(isAppOnForeground(context))
		    {
		    	MyToast.getInstance().showToast("您正在使用运营商网络，请注意流量消耗", context);
		    }
		 }
		 else if (NetStateUtil.isWifi(context))
		 {
		    if(isAppOnForeground(context))
		    {
		    	MyToast.getInstance().showToast("您正在使用wifi", context);
		    }
		 }
	 }
	 }
 /** 程序是否在前台运行 */
 public boolean isAppOnForeground(Context context) {
  // Returns a list of application processes that are running on the device
  ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
  // A process counts only when its name equals the package name, which is the app's default
  // process.
  String packageName = context.getPackageName();
  List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
  // The system may return null here; the method then reports background, so no toast is shown.
  if (appProcesses == null) {
   return false;
  }
  for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
   // The name of the process that this object is associated with. 
   if (appProcess.processName.equals(packageName)
     && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
    return true;
   }
  } 
  return false;
 }    
}
