/*
 * Feedback client: requestUploadfeed posts the text with the BaseConfig site id, client type, uuid
 * and version, and requestList fetches earlier entries, both as background requests with this
 * object as listener. The request code tells onSuccess which reply it parses; each callback sends
 * one message, starting from REQUEST_FAIL and switching only when the reply is recognised. Server
 * messages and failure reasons appear as toasts on the given activity.
 */
package com.eldero.android.application.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.application.model.entity.OpinionEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.project.ProRequestUrl;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈：提交（uploadfeed.do）与列表（list.do）。成功时handler收到OPINION_UPLOAD或OPINION_LIST（obj为列表），
 * 失败收到BaseConfig.REQUEST_FAIL。
 */
public class OpinionBlf implements NetRequestListener {

	/**
	 * These codes serve both as request codes and as handler message codes.
	 */
	public static final int OPINION_UPLOAD = 111;
	public static final int OPINION_LIST = 222;
	private Activity activity;
	private Handler handler;

	public OpinionBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void requestUploadfeed(String content, String contact, String loginName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteid", BaseConfig.SITEID);
		params.put("clienttype", BaseConfig.CLIENTTYPE);
		params.put("uuid", BaseConfig.UUID);
		params.put("version", BaseConfig.VERSION);
		params.put("content", content);
		params.put("contact", contact);
		params.put("loginname", loginName);
		NetRequestOnThread.postRequestOnThread(ProRequestUrl.getInstance().responseOpinion(), params, OPINION_UPLOAD, this);
	}

	public void requestList(String sendtime, int type) {
		NetRequestOnThread.getRequestOnThread(ProRequestUrl.getInstance().responseOpinionlist(sendtime, type), OPINION_LIST, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		try {
			JSONObject json = new JSONObject(values.getString(Constant.JSON_BACK));
			// An upload reply can show the server's message and still count as failed: only result
			// "1" switches the handler message to OPINION_UPLOAD.
			if (requestCode == OPINION_UPLOAD) {
				if (!json.isNull("message")) {
					MyToast.getInstance().showToast(json.getString("message"), activity);
				}
				if ("1".equals(json.optString("result"))) {
					message.what = OPINION_UPLOAD;
				}
			} else if (!json.isNull("resource")) {
				// Any request code other than upload is parsed as a list reply; without resource
				// it stays REQUEST_FAIL, while an empty array gives OPINION_LIST with an empty
				// list.
				ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
				JSONArray array = json.getJSONArray("resource");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					OpinionEntity entity = new OpinionEntity();
					entity.setVc_createtime(item.optString("vc_createtime"));
					entity.setVc_feedback(item.optString("vc_feedback"));
					list.add(entity);
				}
				message.what = OPINION_LIST;
				message.obj = list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// BAD_NetWork in the reply body marks a connectivity failure; anything else is shown as a
		// server error.
		if (Constant.BAD_NetWork.equals(values.getString(Constant.JSON_BACK))) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else {
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
	}
}
