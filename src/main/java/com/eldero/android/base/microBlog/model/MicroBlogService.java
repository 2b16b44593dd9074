/*
 * Fetches microblog lists from the network, stores them in the local microblog table tagged with a
 * column's resourceid, and serves pages back out of that table. Requests run through
 * NetRequestOnThread with this object as the listener. onSuccess writes every entry and posts 111.
 * onFail shows a toast for known failures and posts BaseConfig.REQUEST_FAIL. Reading is a separate
 * step: getMicroBlogList queries stored rows and posts them as message 123. The expected order is
 * to request, wait for 111, then read.
 */
package com.eldero.android.base.microBlog.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.DatabaseOpenHelper;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 微博：请求新浪/腾讯微博列表存入microblog表，成功回传111，失败回传BaseConfig.REQUEST_FAIL；
 * 本地按页读出回传123。
 */
public class MicroBlogService implements NetRequestListener {
	private static final int MICROBLOG_LIST = 111;
	private Context context;
	private Handler handler;
	private DatabaseOpenHelper dbOpenHelper;
	/**
	 * Set by each request and read in onSuccess. Issue one request at a time per instance so
	 * stored rows carry the resourceid of the request that fetched them.
	 */
	private String resourceid;

	public MicroBlogService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 读该栏目第nowpage页（从1起），按发布时间降序
	 */
	public void getMicroBlogList(String resourceid, int nowpage) {
		ArrayList<MicroBlogEntity> list = new ArrayList<MicroBlogEntity>();
		// Pages start at 1; for example a LIST_COUNT of 20 and page 3 give offset 40 and the limit
		// clause "40,20".
		int offset = BaseConfig.LIST_COUNT * (nowpage - 1);
		Cursor cursor = dbOpenHelper.query("microblog", null, "weiboresid = ?", new String[] { resourceid }, null, null, "weibotime desc",
				offset + "," + BaseConfig.LIST_COUNT);
		// An empty page still posts an empty list, not a failure.
		while (cursor.moveToNext()) {
			MicroBlogEntity entity = new MicroBlogEntity();
			entity.setWeiboid(cursor.getString(cursor.getColumnIndex("weiboid")));
			entity.setWeibotitle(cursor.getString(cursor.getColumnIndex("weibotitle")));
			entity.setWeibofrom(cursor.getString(cursor.getColumnIndex("weibofrom")));
			entity.setWeibopic(cursor.getString(cursor.getColumnIndex("weibopic")));
			entity.setWeibobigpic(cursor.getString(cursor.getColumnIndex("weibobigpic")));
			entity.setWeibocontext(cursor.getString(cursor.getColumnIndex("weibocontext")));
			entity.setWeibotime(cursor.getString(cursor.getColumnIndex("weibotime")));
			entity.setWeiboheadUrl(cursor.getString(cursor.getColumnIndex("weiboheadUrl")));
			list.add(entity);
		}
		cursor.close();
		// Runs on the caller's thread but delivers the result through the handler, the same way as
		// the network replies.
		Message msg = new Message();
		msg.what = 123;
		msg.obj = list;
		handler.sendMessage(msg);
	}

	public void requestMicroBlogSina(String resourceid, int nowpage) {
		this.resourceid = resourceid;
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getMicroBlogSinaUrl(resourceid, nowpage), MICROBLOG_LIST, this);
	}

	/**
	 * pageflag 0:第一页 1:pagetime与lastid（上一页最后一条）之后的一页
	 */
	public void requestMicroBlogQQ(String resourceid, int pageflag, String pagetime, String lastid) {
		this.resourceid = resourceid;
		String url = BaseRequestUrl.getInstance().getMicroBlogQQUrl(resourceid, pageflag, pagetime, lastid);
		NetRequestOnThread.getRequestOnThread(url, MICROBLOG_LIST, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		try {
			JSONArray array = new JSONObject(jsonBack).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ContentValues contentValues = new ContentValues();
				String[] keys = { "weiboid", "weibotitle", "weibofrom", "weibopic", "weibobigpic", "weibocontext", "weibotime", "weiboheadUrl" };
				for (int k = 0; k < keys.length; k++) {
					// A null or absent key is stored as an empty string, so the adapters' isEmpty
					// checks hide it.
					contentValues.put(keys[k], obj.isNull(keys[k]) ? "" : obj.getString(keys[k]));
				}
				contentValues.put("weiboresid", resourceid);
				// Deleting by weiboid before inserting makes weiboid the dedup key, so a refetched
				// entry replaces its old row.
				dbOpenHelper.delete("microblog", "weiboid=?", new String[] { obj.getString("weiboid") });
				dbOpenHelper.insert("microblog", null, contentValues);
			}
			// Reached only after every entry is stored. A JSONException partway through keeps the
			// rows already written but reports REQUEST_FAIL.
			msg.what = MICROBLOG_LIST;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Only the two known failure markers produce a toast; every failure still posts
		// REQUEST_FAIL.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
		}
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}
}
