/*
 * Keeps the splash images in Constant.SYSTEM_SPLASHPATH. getsplashImages lists what is on disk,
 * and downloadImages starts an AsyncTask that refreshes the files. The task picks the URL from the
 * flag stored in FlagsData under ("1","5"), parses the reply with ParserSplash, and saves each
 * entry as splash{n}.jpg. It then deletes leftover higher-numbered files and records the count in
 * SharedPreferences under "count". Outcomes reach the caller's Handler as message codes: 123 for
 * success, 444 when no entry has an image, and 404 when nothing was parsed. When the flag is
 * unchanged and three files already exist, it sends 0 first and then 123.
 */
package com.eldero.android.base.splash.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.LogUtil;
import com.eldero.util.httpRequest.HttpUtil;
import com.eldero.util.httpRequest.NetStateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SplashService {


	public static int windowWidth;
	/**
	 * Reused on every call: getsplashImages clears and refills it, and deleteOther deletes the
	 * paths it holds.
	 */
	private ArrayList<String> al_splash = new ArrayList<String>();
	/**
	 * Kept across task runs on the same instance, so with no network the previous response is
	 * parsed again.
	 */
	private String json = "";
	int booksites=0;
	public static String constantsJson;

	private Context context;

	public SplashService(Context context) {
		this.context = context;

	}  
	
	/**
	 * Lists the full path of every file in the splash folder, in name order so that index n is
	 * splash{n}.jpg and matches the saved link n. If the folder is missing, it is
	 * created and the list is returned unchanged (empty on the first call).
	 */
	public ArrayList<String> getsplashImages() {
		String filePath = Constant.SYSTEM_SPLASHPATH;
		File filesplash = new File(filePath);
		if (!filesplash.exists()) {
			filesplash.mkdirs();
		} else {
			String[] fileNames = filesplash.list();
			al_splash.clear();
			if (fileNames != null && fileNames.length > 0) {
				Arrays.sort(fileNames);
				for (int i = 0; i < fileNames.length; i++) {
					al_splash.add(Constant.SYSTEM_SPLASHPATH + "/"+ fileNames[i]);
				}
			}
		}
		return al_splash;
	}
	
	/**
	 * Number of images written by the latest download. It is also reloaded by deleteOther.
	 */
	private int count;

	/**
	 * Each call builds and starts a new task. The handler receives the result codes described for
	 * onPostExecute.
	 */
	public void downloadImages(Handler handler, SharedPreferences sharedPreferences) {
		OfflineDownLoad offlineDownLoad = new OfflineDownLoad(handler, sharedPreferences);
		offlineDownLoad.execute();
	}

	public class OfflineDownLoad extends AsyncTask<String, Integer, String> {

		private Handler handler;
		private SharedPreferences sharedPreferences;

		public OfflineDownLoad(Handler handler, SharedPreferences sharedPreferences) {
			this.handler = handler;
			this.sharedPreferences = sharedPreferences;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// count is reset to 0 on every run, so downloads are named splash0.jpg, splash1.jpg,
			// ... and overwrite earlier files with the same index; files numbered at or above the
			// new count are deleted.
			sharedPreferences.edit().putInt("count", 0).commit();
			// The value was just committed, so count always starts at 0 here.
			count = sharedPreferences.getInt("count", 0);
			File filesplash = new File(Constant.SYSTEM_SPLASHPATH);
			// Listed before any download. It is used for the three-file check and as the upper
			// bound when deleting extra files, and it is null if the folder does not exist.
			String[] fileNames = filesplash.list();
			FlagsData flagsData=new FlagsData(context);
			String status5 =flagsData.queryFlags("1", "5");
			String url = BaseRequestUrl.getInstance().getUrlSplash(status5);
			// Without a network the json field keeps its old value. That value is "" on the first
			// run, which parses to an empty list, returns null and leads to 404.
			if (NetStateUtil.NetworkIsAvailable(Constant.context)) {
					json = HttpUtil.getRequest(url);
				}
			ArrayList<SplashEntity> list = new ArrayList<SplashEntity>();
			ParserSplash parser = new ParserSplash(context);
			list = parser.parserSplash(json);
		
	
				
			if(list==null||list.size()==0){
				return null;
			}
					else if (list!=null&&list.size()!=0) {
					// Stops at the first entry that has an image. If the last entry is reached
					// without one, the task returns "clear". For example, two entries both lacking
					// "pic" return "clear" when z is 1.
					for(int z=0;z<list.size();z++){
					SplashEntity splashEntity= list.get(z);
					if(!TextUtils.isEmpty(splashEntity.getInfoImg())){
						break;
					}
					if(z==list.size()-1){
						return "clear";
					}
					}
					
				
					// The download is skipped when the server flag matches the stored one and the
					// folder holds exactly three files. Message 0 is sent here, and onPostExecute
					// sends 123 afterwards.
					if(flagsData.isSame("1", "5", ParserSplash.newFlag) && fileNames!=null && fileNames.length==3){
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
							return "success";
					}
					
					// Every entry is saved under the next index, so four entries produce
					// splash0.jpg to splash3.jpg and leave count at 4.
					for (int i = 0; i < list.size(); i++) {
					//下载图片
						FileUtil.savePicNew(list.get(i).getInfoImg(), Constant.SYSTEM_SPLASHPATH, "splash" +count+ ".jpg");
					
						if(i<list.size()){
							count++;
						}
						
				}
					sharedPreferences.edit().putInt("count", count).commit();
					if (fileNames != null) {
						// Deletes the indices from the new count up to the old file total. With
						// five files before and three entries now, splash3.jpg and splash4.jpg are
						// removed.
						for (int k = count; k < fileNames.length; k++) {
							new File(Constant.SYSTEM_SPLASHPATH, "splash" + k + ".jpg").delete();
						}
					}
					LogUtil.idata("success++");
					return "success";
								}
				
		
			
			
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread and maps the background result to 123 for "success", 444 for
			// "clear", and 404 for anything else, including null.
			if ("success".equals(result)) {
				Message msg = new Message();
				msg.what = 123;
				handler.sendMessage(msg);
				
				
			}else if("clear".equals(result)){
				Message msg = new Message();
				msg.what = 444;
				handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 404;
			handler.sendMessage(msg);
		}
			super.onPostExecute(result);
		}

		
		/**
		 * Deletes every file in al_splash, starting from the last one, using the paths from the
		 * latest getsplashImages call. It also reloads the shared count from preferences,
		 * defaulting to 2.
		 */
		private void deleteOther() {
			System.out.println("delete begin");
			count=sharedPreferences.getInt("count", 2);
			if(al_splash!=null&&al_splash.size()>0){
				for(int i=al_splash.size();i>0;i--){
					File file = new File(al_splash.get(i-1));
					if(file.exists()){
						file.delete();
					}
				}
			}
		}
	}

}
