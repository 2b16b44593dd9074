/*
 * Loads the home channels from the local table or from the channel URL. getChannelsList reads the
 * table on a new thread and posts the list as message 123; requestChannels starts a background GET
 * whose reply onSuccess parses, saves over the table and then signals BASE_CHANNElS, after which
 * callers can read the table again. Failures toast on a bad network and post REQUEST_FAIL.
 */
package com.eldero.android.base.baseframe.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页频道：本地表channels与频道接口first.do。handler收到123（obj为频道列表）或BASE_CHANNElS（频道已更新）。
 */
public class BaseFrameService implements NetRequestListener {

	public static int BASE_CHANNElS = 222;
	private Activity activity;
	private Handler handler;

	public BaseFrameService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * 读取本地频道
	 */
	public void getChannelsList() {
		// A plain thread keeps the database read off the UI thread; the handler delivers the list
		// on its own looper.
		new Thread() {
			public void run() {
				ArrayList<BaseFrameEntity> list = new BaseFrameData(activity).queryChannels();
				Message message = new Message();
				// 123 is the code SlideMainFragment waits for.
				message.what = 123;
				message.obj = list;
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 请求频道接口
	 */
	public void requestChannels() {
		String url = BaseRequestUrl.getInstance().getChannleUrl();
		NetRequestOnThread.getRequestOnThread(url, BASE_CHANNElS, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		try {
			JSONObject json = new JSONObject(jsonBack);
			// A reply without resource returns early: the stored channels are kept and the handler
			// gets no message.
			if (json.isNull("resource")) {
				return;
			}
			JSONArray array = json.getJSONArray("resource");
			ArrayList<BaseFrameEntity> list = new ArrayList<BaseFrameEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				BaseFrameEntity entity = new BaseFrameEntity();
				entity.setId(item.optString("id"));
				entity.setName(item.optString("name"));
				entity.setType(item.optString("type"));
				entity.setColtype(item.optString("coltype"));
				entity.setCommontype(item.optString("commontype"));
				entity.setHudongType(item.optString("hudongtype"));
				entity.setHudongUrl(item.optString("hudongurl"));
				entity.setFirstpic(item.optString("firstpic"));
				entity.setBannerid(item.optString("bannerid"));
				entity.setOrderid(item.optString("orderid"));
				entity.setWeibotype(item.optString("weibotype"));
				entity.setBeizhu(item.optString("beizhu"));
				list.add(entity);
			}
			// The table is replaced before the handler is told, so a reader reacting to
			// BASE_CHANNElS sees the new channels.
			new BaseFrameData(activity).replaceChannels(list);
			handler.sendEmptyMessage(BASE_CHANNElS);
		} catch (Exception e) {
			// A parse or storage error only prints the trace; no message is sent.
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// Only a bad network gets a toast here; other failures go straight to REQUEST_FAIL.
		if (Constant.BAD_NetWork.equals(values.getString(Constant.JSON_BACK))) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		}
		handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
	}
}
