/*
 * Sends the comment-list GET and the post-comment request through NetRequestOnThread and receives
 * both replies as the NetRequestListener. Each reply, success or failure, becomes one Message for
 * the caller's Handler, with what set to the request code. For the list, obj is an ArrayList of
 * CommentListEntity; for a post, obj is a Boolean. MyContentAdapter depends on a list message
 * arriving even after a failure, because it fetches the article only after that message.
 */
package com.eldero.android.base.comment.method;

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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表与发表评论。列表总是以COMMENT_LIST回复（失败时为空列表），正文页据此再取正文；
 * 发表评论以COMMENT回复，obj为是否成功
 */
public class CommentService implements NetRequestListener {
	/**
	 * These values go out as request codes and come back as Message.what. They are public static
	 * non-final, so code that reassigns them changes both sides at once.
	 */
	public static int COMMENT_LIST = 111;
	public static int COMMENT = 222;
	private Activity activity;
	private Handler handler;

	public CommentService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * All five arguments go only into the URL builder. MyContentAdapter, for example, passes
	 * commentid "0", ctype "1" and type 0.
	 */
	public void requestCommentList(String titleid, String resourceid, String commentid, String ctype, int type) {
		String url = BaseRequestUrl.getInstance().getCommentListUrl(titleid, resourceid, commentid, ctype, type);
		NetRequestOnThread.getRequestOnThread(url, COMMENT_LIST, this);
	}

	public void requestComment(String titleid, String resourceid, String content, String commentid,
			String loginid, String ctype) {
		// The site, client, device and version fields from BaseConfig go into every post, next to
		// the per-comment values.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("siteid", BaseConfig.SITEID);
		paramsMap.put("clienttype", BaseConfig.CLIENTTYPE);
		paramsMap.put("uuid", BaseConfig.UUID);
		paramsMap.put("version", BaseConfig.VERSION);
		paramsMap.put("titleid", titleid);
		paramsMap.put("resourceid", resourceid);
		paramsMap.put("content", content);
		paramsMap.put("commentid", commentid);
		paramsMap.put("loginid", loginid);
		paramsMap.put("ctype", ctype);
		NetRequestOnThread.postRequestOnThread(BaseRequestUrl.getInstance().getCommentUrl(), paramsMap, COMMENT, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String back = values.getString(Constant.JSON_BACK);
		Message message = new Message();
		message.what = requestCode;
		// Any request code other than COMMENT_LIST is treated as a comment post.
		if (requestCode == COMMENT_LIST) {
			message.obj = parserCommentList(back);
		} else {
			boolean success = false;
			try {
				// The post counts as successful only when the top-level "result" string equals
				// "success". A reply that is not JSON is caught and also counts as a failure.
				success = "success".equals(new JSONObject(back).optString("result"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The failure toast appears here. The handler still gets the false result and must not
			// show a second message for it.
			if (!success) {
				MyToast.getInstance().showToast("评论失败", activity);
			}
			message.obj = success;
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String back = values.getString(Constant.JSON_BACK);
		// Only the two known error markers produce a toast; any other failure text is dropped
		// without a message.
		if (Constant.BAD_NetWork.equals(back)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(back)) {
			MyToast.getInstance().showToast(activity.getString(R.string.nomore), activity);
		}
		// A message is sent on every failure, so a waiting page can still move on: an empty list
		// for COMMENT_LIST, false for a post.
		Message message = new Message();
		message.what = requestCode;
		if (requestCode == COMMENT_LIST) {
			message.obj = new ArrayList<CommentListEntity>();
		} else {
			message.obj = false;
		}
		handler.sendMessage(message);
	}

	/**
	 * Never returns null. Bad JSON or a missing "list" array gives an empty list, and an error
	 * partway through keeps the entries parsed before it.
	 */
	private ArrayList<CommentListEntity> parserCommentList(String json) {
		ArrayList<CommentListEntity> list = new ArrayList<CommentListEntity>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				CommentListEntity entity = new CommentListEntity();
				// Keys that are absent or JSON null leave the entity's empty-string default in
				// place.
				if (!obj.isNull("commentid")) {
					entity.setCommentId(obj.getString("commentid"));
				}
				if (!obj.isNull("name")) {
					entity.setName(obj.getString("name"));
				}
				if (!obj.isNull("nameimage")) {
					entity.setNameImage(obj.getString("nameimage"));
				}
				if (!obj.isNull("content")) {
					entity.setContext(obj.getString("content"));
				}
				if (!obj.isNull("time")) {
					entity.setInfoTime(obj.getString("time"));
				}
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
