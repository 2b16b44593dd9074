/*
 * Fetches the cool-image list over the network and passes the result to the handler given at
 * construction, as a message with what 111 whose obj is an ArrayList of CoolImageEntity.
 * getCoolImageList may be called repeatedly, and each call issues a new request.
 */
package com.eldero.android.base.coolImage.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.util.ArrayList;

public class CoolImageService {
	private Handler handler;
	/**
	 * Resolved once, when the service is created.
	 */
	String url = BaseRequestUrl.getInstance().getCoolImageUrl();

	public CoolImageService(Handler handler) {
		this.handler = handler;

	}
	public void getCoolImageList() {
		// 111 is both the request code passed to the network helper and the message code the
		// fragment checks.
		NetRequestOnThread.getRequestOnThread(url, 111,new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonback = values.getString(Constant.JSON_BACK);
				CoolImageParserJson coolImageParserJson=new CoolImageParserJson();
				ArrayList<CoolImageEntity> arrayList=coolImageParserJson.getCoolImageEntitys(jsonback);
				Message message = new Message();
				message.obj = arrayList;
				message.what = 111;
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				Message message = new Message();
				// Failure sends an empty list under the same code, so the receiver handles both
				// outcomes alike and still ends its refresh state.
				message.obj = new ArrayList<CoolImageEntity>();
				message.what = 111;
				handler.sendMessage(message);
			}
		});
			}

	
	
}
