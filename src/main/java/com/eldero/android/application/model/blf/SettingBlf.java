/*
 * Clears the cache directory on a background AsyncTask and sends message 789 to the handler once
 * done; callers create a ClearCache from a SettingBlf instance and execute it.
 */
package com.eldero.android.application.model.blf;

import android.os.AsyncTask;
import android.os.Handler;

import com.eldero.util.Constant;
import com.eldero.util.FileUtil;

/**
 * 设置页业务：清空缓存目录，完成后handler收到789
 */
public class SettingBlf {

	private Handler handler;

	public SettingBlf(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Inner, not static, so onPostExecute, which runs on the UI thread, can reach the outer
	 * handler.
	 */
	public class ClearCache extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			new FileUtil().delFile(Constant.SYSTEM_SDCARDPATH);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			handler.sendEmptyMessage(789);
		}
	}
}
