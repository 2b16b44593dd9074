/*
 * Checks the server for a newer app version and, depending on the reply, shows a toast, an
 * optional update dialog or a dialog the user cannot dismiss. requestNewVersion sends the request
 * through NetRequestOnThread. Its listener parses the JSON reply into a map of newversion, prompt,
 * downloadurl and html, then hands that map to promptUser or promptmust_User. The confirm button
 * of either dialog passes the download URL to updateApp, which starts a CheckVersionDownLoad task.
 * The class is one shared instance and keeps no per-call state in fields.
 */
package com.eldero.android.base.checkVersion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;

public class CheckVersion {

	/**
	 * Created eagerly as the shared instance; the private constructor stops other classes from
	 * making more.
	 */
	private static CheckVersion checkVersion = new CheckVersion();
	/**
	 * Request code sent with every update check; the listener never reads the requestCode it gets
	 * back.
	 */
	private static int REQUESTFLAG = 0;
	
	private CheckVersion(){
		
	}
	
	public static CheckVersion getInstance(){
		return checkVersion;
	}
	
	/**
	 * 请求是否有新版本
	 * @param from  about关于界面请求时提示已是最新版本
	 * @param context
	 * @param pDialog
	 */
	public void requestNewVersion(final String from,final Activity context,final ProgressDialog pDialog){
		
		String requestUrl = BaseRequestUrl.getInstance().getUpdateUrl();
		System.out.println("-------检查是否有新版本-------->"+requestUrl);
		
		// Both outcomes first close the caller's progress dialog if one was given, so passing a
		// null pDialog is allowed.
		NetRequestOnThread.getRequestOnThread(requestUrl,REQUESTFLAG, new NetRequestListener() {
			
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				if(pDialog!=null){
					pDialog.dismiss();
				}
				String successJson = values.getString(Constant.JSON_BACK);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				
				// hasnew  0 没有新的版    1有版本更新，但不是强制更新   2有版本更新，并且是强制更新
				try {
					JSONObject reply = new JSONObject(successJson);
					// A reply without hasnew, or with hasnew set to JSON null, ends here and the
					// user sees nothing. A hasnew value other than 0, 1 or 2 also falls through
					// every branch silently.
					if(reply.isNull("hasnew")) return;
					String hasnew = reply.getString("hasnew");
					// When the app is already current, a toast appears only if from equals
					// "about"; a check started from anywhere else gives no feedback.
					if("0".equals(hasnew)){
						//点击关于界面 检查当前版本，最新版本提示
						if("about".equals(from)){
							Toast.makeText( context, R.string.check_version_mostnew_app, Toast.LENGTH_SHORT).show();
						}
					}else if("1".equals(hasnew)){		//有版本更新，但不是强制更新
						/**
    					"updatemsg": {
    				    "newversion": "1.0.3",
    				    "prompt": "提升了软件的稳定性，更新软件，为了更好更放心的为您服务，请立即更新。"
        				    	},
        				 * */
						if(!reply.isNull("updatemsg")){
							JSONObject newVersionJson = reply.getJSONObject("updatemsg");
							if(!newVersionJson.isNull("newversion")){
								hashMap.put("newversion", newVersionJson.getString("newversion"));//版本号
							}
							if(!newVersionJson.isNull("prompt")){
								hashMap.put("prompt", newVersionJson.getString("prompt"));//新版本提示
							}
						}
						// Each optional field is added only when it is present and non-null. A
						// missing downloadurl makes hashMap.get return null, and that null is what
						// the confirm button passes to updateApp.
						if(!reply.isNull("downloadurl")){
							hashMap.put("downloadurl", reply.getString("downloadurl"));//新版更新地址
						}
						if(!reply.isNull("html")){
							hashMap.put("html", reply.getString("html"));
						}

						promptUser(context,hashMap);
					}else if("2".equals(hasnew)){		//有版本更新，并且是强制更新
						if(!reply.isNull("updatemsg")){
							JSONObject newVersionJson = reply.getJSONObject("updatemsg");
							if(!newVersionJson.isNull("newversion")){
								hashMap.put("newversion", newVersionJson.getString("newversion"));//版本号
							}
							if(!newVersionJson.isNull("prompt")){
								hashMap.put("prompt", newVersionJson.getString("prompt"));//新版本提示
							}
						}
						if(!reply.isNull("downloadurl")){
							hashMap.put("downloadurl", reply.getString("downloadurl"));
						}
						if(!reply.isNull("html")){
							hashMap.put("html", reply.getString("html"));
						}

						promptmust_User(context,hashMap);
					}
				} catch (Exception e) {
					// A JSON error, such as a reply that is not an object, is printed and
					// swallowed, so no dialog appears.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(Bundle values, int requestCode) {
				if(pDialog!=null){
					pDialog.dismiss();
				}
				// A toast appears only for the two known failure markers; any other value in
				// JSON_BACK fails silently.
				String failResult = values.getString(Constant.JSON_BACK);
				if (Constant.SERVER_ERROR.equals(failResult)) {
					Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
				}
				else if (Constant.BAD_NetWork.equals(failResult)) {
					Toast.makeText(context, R.string.bad_net, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 提示更新
	 * @param context
	 * @param hashMap
	 */
	private void promptUser(final Context context, final HashMap<String, String> hashMap) {
		// Clears HomeSlideActivity.isneedti before the dialog is shown.
		HomeSlideActivity.isneedti=false;
		// Back key and outside taps cannot close this dialog, but the cancel button can, so this
		// update stays optional. The confirm button starts the download, and the dialog closes as
		// usual.
		new AlertDialog.Builder(context)
		.setTitle(R.string.check_version_prompt_update)
		.setMessage(hashMap.get("prompt"))    //更新提示
		.setCancelable(false)
		.setPositiveButton(R.string.check_version_btn_sure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				updateApp(context,hashMap.get("downloadurl"));
			}
		})
		.setNegativeButton(R.string.check_version_btn_cancle, null).show();

	}

	/**
	 * 强制更新
     */
	private void promptmust_User(final Context context , final HashMap<String, String> hashMap) {
		HomeSlideActivity.isneedti=false;
		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.check_version_prompt_update)
				.setMessage(hashMap.get("prompt"))
				.setPositiveButton(R.string.check_version_btn_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						updateApp(context,hashMap.get("downloadurl"));
					}
				}).show();
		// 让对话框认为自己未显示，点击按钮后不会关闭
		try {
			// The field is looked up on the superclass of the dialog's runtime class. If it is not
			// there, the exception is printed and the dialog closes on click like a normal one.
			Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(alertDialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These calls come after show(). Combined with the hidden showing state, the dialog stays
		// up after a confirm tap, and neither the back key nor an outside touch closes it. Each
		// further confirm tap starts another download task.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);

	}
	
	/**
	 * 更新版本
	 * @param context
	 * @param downloadUrl
	 */
	private void updateApp(Context context,String downloadUrl) {
		// A fresh task is created on every call, because an AsyncTask instance can be executed
		// only once.
		CheckVersionDownLoad downLoadNewApp = new CheckVersionDownLoad(context, downloadUrl);
		downLoadNewApp.execute();

	}
}
