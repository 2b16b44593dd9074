/*
 * Runs HttpUtil.request on a new thread and hands the outcome to a NetRequestListener on the main
 * thread. The GET and POST entry points differ only in whether params is null. The result is
 * classified on the worker thread and packed into a Bundle under Constant.JSON_BACK.
 */
package com.eldero.util.httpRequest;

import java.io.IOException;
import java.util.HashMap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.eldero.util.Constant;

/**
 * 在子线程中请求网络，结果回到主线程的 NetRequestListener
 */
public class NetRequestOnThread {

	public static void getRequestOnThread(String url, int requestCode, NetRequestListener listener) {
		request(url, null, requestCode, listener);
	}

	public static void postRequestOnThread(String url, HashMap<String, String> params, int requestCode,
			NetRequestListener listener) {
		request(url, params, requestCode, listener);
	}

	private static void request(final String url, final HashMap<String, String> params, final int requestCode,
			final NetRequestListener listener) {
		// Bound to the main looper, so callbacks run on the UI thread whichever thread calls this.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String body;
				// A null url skips the request and is reported like a server error.
				if (url == null) {
					body = null;
				} else if (!NetStateUtil.NetworkIsAvailable(Constant.context)) {
					body = Constant.BAD_NetWork;
				} else {
					try {
						body = HttpUtil.request(url, params);
					} catch (IOException e) {
						e.printStackTrace();
						body = Constant.BAD_NetWork;
					}
				}
				// Any body, even "", means onSuccess. Both no network and an IOException give
				// onFail with BAD_NetWork. A null body (null url or a non-200 reply) gives onFail
				// with SERVER_ERROR.
				final boolean success = body != null && !body.equals(Constant.BAD_NetWork);
				final Bundle values = new Bundle();
				values.putString(Constant.JSON_BACK, body == null ? Constant.SERVER_ERROR : body);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							listener.onSuccess(values, requestCode);
						} else {
							listener.onFail(values, requestCode);
						}
					}
				});
			}
		}.start();
	}
}
