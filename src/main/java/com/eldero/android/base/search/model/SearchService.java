/*
 * Sends a search request and relays the outcome to the caller's Handler. requestInfoList builds
 * the URL and hands it to NetRequestOnThread with request code INFO_LIST, which later calls back
 * onSuccess or onFail on this object. On success the response is parsed into a list and sent as
 * message INFO_LIST. On failure a toast is shown for known error strings, and REQUEST_FAIL is
 * sent. The activity supplies strings and the toast context, and the handler receives every
 * result.
 */
package com.eldero.android.base.search.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class SearchService implements NetRequestListener {

	private Activity activity;
	private Handler handler;
	/**
	 * Used both as the request code and as the message's what value, so the receiving handler can
	 * tell the two apart.
	 */
	public static int INFO_LIST = 111;


	public SearchService(Activity activity, Handler handler){
		this.activity = activity;
		this.handler = handler;
	}

	public void requestInfoList(String keyword, String resourceid, int page) {
		
		String url = BaseRequestUrl.getInstance().getSearchInfoUrl(keyword,resourceid,page);
		NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {

		String jsonBack = values.getString(Constant.JSON_BACK);
		SearchParserJson searchParserJson = new SearchParserJson(activity);
		Message message = new Message();
		// For any other request code the message still goes out, with what at its default 0 and no
		// obj.
		if (requestCode == INFO_LIST) {
			ArrayList<InfoListEntity> infoListEntity = new ArrayList<>();
			// Replaces the empty list above. The parser never returns null, so obj is always a
			// list here.
			infoListEntity = searchParserJson.parserInfo(jsonBack);
			message.what = INFO_LIST;
			message.obj = infoListEntity;
		}


		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Failure strings other than these two show no toast, but REQUEST_FAIL is still sent
		// below.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast("未能检索到任何信息", activity);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

}
