/*
 * Talks to the solicitation endpoints through NetRequestOnThread and reports each outcome to one
 * Handler. The solicitation list is not handed back: onSuccess writes it into the idealevy table
 * and sends only IDEALEVY_LIST, after which callers page through the table with getIdeaLevyList.
 * Detail, commit and opinion-list replies are parsed into the message itself. The type set by
 * requestIdeaLevyList decides in saveIdeaLevyList whether a changed server flag wipes the table,
 * so a list request and its reply share this instance's state.
 */
package com.eldero.android.base.ideaLevy.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.DatabaseOpenHelper;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 意见征集：征集列表（存入idealevy表后按页读出）、征集详情、提交意见、某征集下的意见列表。
 * 失败时提示并回传BaseConfig.REQUEST_FAIL。
 */
public class IdeaLevyService implements NetRequestListener {
	/**
	 * Each value is both the request code passed to NetRequestOnThread and the msg.what sent back
	 * on success.
	 */
	public static int IDEALEVY_LIST = 111;// 征集列表已入库
	public static int COMMIT_IDEA = 222;// 提交意见，obj为提示文字
	public static int IDEALEVY_CONTENT = 333;// 征集详情，obj为正文html
	public static int IDEA_LIST = 444;// 意见列表，obj为ArrayList<HashMap>
	private Context context;
	private Handler handler;
	private DatabaseOpenHelper dbOpenHelper;
	/**
	 * Refresh or load-more kind of the latest list request, read when its reply is saved.
	 */
	private int type;

	public IdeaLevyService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 从数据库读第nowpage页（从1起），orderType 1:topid降序orderid升序 2:time降序
	 */
	public ArrayList<IdeaLevyListEntity> getIdeaLevyList(int orderType, int nowpage, int count) {
		ArrayList<IdeaLevyListEntity> list = new ArrayList<IdeaLevyListEntity>();
		// Any orderType other than 1 sorts by time.
		String order = orderType == 1 ? "topid desc,orderid asc" : "time desc";
		// The limit string is offset,count; page 3 with count 10 gives 20,10, the rows 21 to 30,
		// so nowpage starts at 1.
		Cursor cursor = dbOpenHelper.query("idealevy", null, null, null, null, null, order, count * (nowpage - 1) + "," + count);
		while (cursor.moveToNext()) {
			IdeaLevyListEntity entity = new IdeaLevyListEntity();
			entity.setSolicitationID(cursor.getString(cursor.getColumnIndex("solicitationid")));
			entity.setTitle(cursor.getString(cursor.getColumnIndex("titleStr")));
			entity.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
			entity.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
			entity.setState(cursor.getString(cursor.getColumnIndex("state")));
			entity.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
			entity.setTopid(cursor.getString(cursor.getColumnIndex("topid")));
			entity.setTime(cursor.getString(cursor.getColumnIndex("time")));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	/**
	 * type 1:刷新 2:加载更多（带上最后一条的topid/orderid或time）
	 */
	public void requestIdeaLevyList(int orderType, String topId, String orderId, String time, String flag, int type, int count) {
		// Stored before sending so saveIdeaLevyList knows whether the reply is a refresh; another
		// list request on this instance before the reply overwrites it.
		this.type = type;
		String url = BaseRequestUrl.getInstance().getIdeaLevyList(orderType, topId, orderId, time, flag, type, count);
		NetRequestOnThread.getRequestOnThread(url, IDEALEVY_LIST, this);
	}

	public void requestIdeaLevyContent(String solicitationId) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getIdeaLevyContent(solicitationId), IDEALEVY_CONTENT, this);
	}

	public void commitIdea(String solicitationID, String title, String name, String email, String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteid", BaseConfig.SITEID);
		params.put("clienttype", BaseConfig.CLIENTTYPE);
		params.put("uuid", BaseConfig.UUID);
		params.put("version", BaseConfig.VERSION);
		params.put("solicitationid", solicitationID);
		params.put("title", title);
		params.put("name", name);
		params.put("email", email);
		params.put("content", content);
		// Sent as POST form parameters; the reply's message text reaches the handler under
		// COMMIT_IDEA.
		NetRequestOnThread.postRequestOnThread(BaseRequestUrl.getInstance().commitIdeaUrl(), params, COMMIT_IDEA, this);
	}

	/**
	 * 某征集下网友提交的意见，按时间降序，time为空取第一页，否则取该时间之前的一页
	 */
	public void requestIdeaList(String solicitationId, String time, int type) {
		// Always time order (orderType 2) with the page size BaseConfig.LIST_COUNT; only time and
		// type vary.
		String url = BaseRequestUrl.getInstance().getIdeaListUrl(solicitationId, 2, "", "", time, "", type, BaseConfig.LIST_COUNT);
		NetRequestOnThread.getRequestOnThread(url, IDEA_LIST, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		Message msg = new Message();
		// Default result, kept when parsing throws or detail content is absent.
		msg.what = BaseConfig.REQUEST_FAIL;
		try {
			JSONObject json = new JSONObject(jsonBack);
			if (requestCode == IDEALEVY_LIST) {
				// Saving happens before the handler is notified, so the rows are in the table when
				// IDEALEVY_LIST arrives.
				saveIdeaLevyList(json);
				msg.what = IDEALEVY_LIST;
			} else if (requestCode == COMMIT_IDEA) {
				msg.what = COMMIT_IDEA;
				// getString throws when message is missing, which sends REQUEST_FAIL instead.
				msg.obj = json.getString("message");
			} else if (requestCode == IDEALEVY_CONTENT) {
				// A missing or null content sends REQUEST_FAIL, and the pager shows nothing for
				// that page.
				if (!json.isNull("content")) {
					msg.what = IDEALEVY_CONTENT;
					msg.obj = json.getString("content");
				}
			} else if (requestCode == IDEA_LIST) {
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					HashMap<String, String> idea = new HashMap<String, String>();
					idea.put("title", obj.getString("title"));
					idea.put("name", obj.getString("name"));
					idea.put("content", obj.getString("content"));
					idea.put("time", obj.getString("time"));
					// The raw time is kept for paging and a formatted copy for display;
					// Long.valueOf needs the time as a decimal integer string.
					idea.put("showtime", TimeConvertUtil.formatDate1(Long.valueOf(obj.getString("time"))));
					list.add(idea);
				}
				msg.what = IDEA_LIST;
				msg.obj = list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Exactly one message is sent per reply.
		handler.sendMessage(msg);
	}

	/**
	 * 刷新时标记与本地不同则清空本地征集；保存新标记（infokeys/ideakey），条目按id覆盖存入
	 */
	private void saveIdeaLevyList(JSONObject json) throws JSONException {
		SharedPreferences preferences = context.getSharedPreferences("infokeys", Context.MODE_PRIVATE);
		// getString throws if flag is missing, so nothing is deleted or saved and the caller gets
		// REQUEST_FAIL.
		String flag = json.getString("flag");
		// Only a refresh can clear the table: with stored ideakey a and reply flag b, type 1
		// deletes every row first while type 2 keeps the old rows; with none stored the default 0
		// is compared.
		if (type == 1 && !flag.equals(preferences.getString("ideakey", "0"))) {
			dbOpenHelper.delete("idealevy", null, null);
		}
		// The flag is saved on every reply, load-more included.
		preferences.edit().putString("ideakey", flag).commit();
		JSONArray array = json.getJSONArray("list");
		// If an item partway through lacks a key, the rows before it stay saved and the exception
		// ends the loop.
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			ContentValues values = new ContentValues();
			values.put("solicitationid", obj.getString("solicitationid"));
			values.put("titleStr", obj.getString("title"));
			values.put("startTime", obj.getString("starttime"));
			values.put("endTime", obj.getString("endtime"));
			values.put("state", obj.getString("state"));
			values.put("orderid", obj.getString("orderid"));
			values.put("topid", obj.getString("topid"));
			values.put("time", obj.getString("time"));
			// Delete then insert keeps one row per solicitationid, so an entry seen again is
			// replaced by its newer fields.
			dbOpenHelper.delete("idealevy", "solicitationid=?", new String[] { obj.getString("solicitationid") });
			dbOpenHelper.insert("idealevy", null, values);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// The network and server failure markers get a toast; any other failure text is silent but
		// still reported.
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
