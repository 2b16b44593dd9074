/*
 * Fetches one info detail by title id and turns the JSON reply into an InfoListEntity posted to
 * the caller's handler. requestInfodetail starts a background GET tagged INFO_DETAIL with this
 * object as listener; onSuccess parses the reply and onFail reports failure, and each callback
 * sends one message.
 */
package com.eldero.android.application.model.blf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import org.json.JSONObject;

/**
 * 推送消息详情（infodetail.do）：handler收到111，obj为InfoListEntity；失败收到BaseConfig.REQUEST_FAIL。
 */
public class MessageBlf implements NetRequestListener {

	public static final int INFO_DETAIL = 111;
	private Handler handler;

	public MessageBlf(Context context, Handler handler) {
		this.handler = handler;
	}

	public void requestInfodetail(String titleid) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getInfoDetailUrl(titleid), INFO_DETAIL, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		Message message = new Message();
		// The message starts as a failure, so a reply without titleid, or one that fails to parse,
		// still reaches the handler as REQUEST_FAIL.
		message.what = BaseConfig.REQUEST_FAIL;
		try {
			JSONObject json = new JSONObject(values.getString(Constant.JSON_BACK));
			// titleid is the only required field and is read with getString; the others use
			// optString, which gives an empty string for an absent key.
			if (!json.isNull("titleid")) {
				InfoListEntity entity = new InfoListEntity();
				entity.setInfoId(json.getString("titleid"));
				entity.setResourceId(json.optString("resourceid"));
				entity.setResName(json.optString("resname"));
				entity.setInfotitle(json.optString("titletext"));
				entity.setTitleSubtext(json.optString("titlesubtext"));
				entity.setTime(json.optString("time"));
				entity.setSendtime(json.optString("sendtime"));
				entity.setSource(json.optString("source"));
				entity.setOrderId(json.optString("orderid"));
				entity.setImageurl(json.optString("imageurl"));
				entity.setUrl(json.optString("url"));
				entity.setTopId(json.optString("topid"));
				entity.setPoiLocation(json.optString("poilocation"));
				entity.setPoitype(json.optString("poitype"));
				entity.setAddress(json.optString("address"));
				entity.setInfoType(json.optString("infotype"));
				entity.setListType(json.optString("listtype"));
				entity.setZtid(json.optString("ztid"));
				entity.setZname(json.optString("zname"));
				entity.setCommentcount(json.optString("commentcount"));
				entity.setAuthor(json.optString("author"));
				message.what = INFO_DETAIL;
				message.obj = entity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// Network and server failures are not told apart here, unlike OpinionBlf, which toasts a
		// reason first.
		handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
	}
}
