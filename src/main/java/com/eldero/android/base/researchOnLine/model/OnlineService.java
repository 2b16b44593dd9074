/*
 * Handles online surveys: the survey list, a survey's HTML page, answer submission and result
 * counts. Each is fetched through NetRequestOnThread with this object as the listener. onSuccess
 * branches on the request code and posts that same code as msg.what, with the parsed payload in
 * obj. A parse error, or a detail reply without content, leaves REQUEST_FAIL. List replies are
 * written to the survey table and then read back in pages with getOnlineList. survey_relation
 * records which surveys this device has answered, and isSurveyed checks it.
 */
package com.eldero.android.base.researchOnLine.model;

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
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 网上调查：调查列表（存入survey表后按页读出）、调查页面、提交答卷、调查结果；
 * 已答过的调查记在survey_relation表。失败时提示并回传BaseConfig.REQUEST_FAIL。
 */
public class OnlineService implements NetRequestListener {
	/**
	 * Each code serves both as the request code and as msg.what of the reply, so a handler can
	 * compare against them directly.
	 */
	public static int ONLINE_LIST = 111;// 调查列表已入库
	public static int ONLINE_DETAIL = 222;// 调查页面，obj为html
	public static int ONLINE_SUBMIT = 333;// 提交答卷，obj为Bundle{result,message}
	public static int ONLINE_RESULT = 444;// 调查结果，obj为ArrayList<OnlineDetailEntity>
	private Context context;
	private Handler handler;
	private DatabaseOpenHelper dbOpenHelper;
	/**
	 * Remembered from requestOnlineList for saveOnlineList; only the value 1 lets a list reply
	 * clear the table.
	 */
	private int type;

	public OnlineService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 从数据库读第nowpage页（从1起），orderType 1:topid降序orderid升序 2:time降序
	 */
	public ArrayList<OnlineListEntity> getOnlineList(int orderType, int nowpage, int count) {
		ArrayList<OnlineListEntity> list = new ArrayList<OnlineListEntity>();
		String order = orderType == 1 ? "topid desc,orderid asc" : "time desc";
		// For example, count 10 and page 2 give the limit clause "10,10", which returns rows 11 to
		// 20.
		Cursor cursor = dbOpenHelper.query("survey", null, null, null, null, null, order, count * (nowpage - 1) + "," + count);
		while (cursor.moveToNext()) {
			OnlineListEntity entity = new OnlineListEntity();
			entity.setSurveyID(cursor.getString(cursor.getColumnIndex("surveyid")));
			entity.setTitle(cursor.getString(cursor.getColumnIndex("titleStr")));
			entity.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
			entity.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
			entity.setSurveyState(cursor.getString(cursor.getColumnIndex("surveyState")));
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
	public void requestOnlineList(int orderType, String topId, String orderId, String time, String flag, int type, int count) {
		// Set before the request is sent, so the reply handler sees this call's mode; overlapping
		// list requests share this one field.
		this.type = type;
		String url = BaseRequestUrl.getInstance().getOnlineListUrl(orderType, topId, orderId, time, flag, type, count);
		NetRequestOnThread.getRequestOnThread(url, ONLINE_LIST, this);
	}

	public boolean isSurveyed(String surveyID) {
		Cursor cursor = dbOpenHelper.query("select tid from survey_relation where surveyid=?", new String[] { surveyID });
		// Any row for the id counts, so repeated inserts do not change the answer.
		boolean surveyed = cursor.getCount() > 0;
		cursor.close();
		return surveyed;
	}

	public void insertSurveyRelation(String surveyid) {
		ContentValues values = new ContentValues();
		values.put("surveyid", surveyid);
		dbOpenHelper.insert("survey_relation", null, values);
	}

	public void requestOnlineDetail(String surveyid) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getOnlineDetailUrl(surveyid), ONLINE_DETAIL, this);
	}

	/**
	 * json为{"surveyID":id,题目:选项,...}
	 */
	public void requestOnlineSubmit(String json) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("json", json);
		// The whole answer sheet is sent as a single POST field named json.
		NetRequestOnThread.postRequestOnThread(BaseRequestUrl.getInstance().getOnlineSubmitUrl(), params, ONLINE_SUBMIT, this);
	}

	public void requestOnlineResult(String surveyid) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getOnlineResultUrl(surveyid), ONLINE_RESULT, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		try {
			JSONObject json = new JSONObject(jsonBack);
			// Only the matching branch sets msg.what, so an unrecognised code leaves REQUEST_FAIL.
			if (requestCode == ONLINE_LIST) {
				msg.obj = saveOnlineList(json);
				msg.what = ONLINE_LIST;
			} else if (requestCode == ONLINE_DETAIL) {
				// A null or missing content leaves the reply reported as a failure.
				if (!json.isNull("content")) {
					msg.what = ONLINE_DETAIL;
					msg.obj = json.getString("content");
				}
			} else if (requestCode == ONLINE_SUBMIT) {
				Bundle bundle = new Bundle();
				// getString throws if result or message is missing, which also leaves
				// REQUEST_FAIL.
				bundle.putString("result", json.getString("result"));
				bundle.putString("message", json.getString("message"));
				msg.what = ONLINE_SUBMIT;
				msg.obj = bundle;
			} else if (requestCode == ONLINE_RESULT) {
				ArrayList<OnlineDetailEntity> list = new ArrayList<OnlineDetailEntity>();
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					// Flattens questions into one row per option, keeping each question's options
					// together in order. For example, questions with 3 and 2 options give 5 rows,
					// the first 3 carrying the first title.
					JSONArray options = array.getJSONObject(i).getJSONArray("options");
					for (int j = 0; j < options.length(); j++) {
						OnlineDetailEntity entity = new OnlineDetailEntity();
						entity.setTitle(array.getJSONObject(i).getString("title"));
						entity.setOption(options.getJSONObject(j).getString("name"));
						entity.setCount(options.getJSONObject(j).getString("count"));
						list.add(entity);
					}
				}
				msg.what = ONLINE_RESULT;
				msg.obj = list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 刷新时标记与本地不同则清空本地调查；保存新标记（infokeys/researchkey），条目按id覆盖存入
	 */
	private ArrayList<OnlineListEntity> saveOnlineList(JSONObject json) throws JSONException {
		ArrayList<OnlineListEntity> list = new ArrayList<OnlineListEntity>();
		SharedPreferences preferences = context.getSharedPreferences("infokeys", Context.MODE_PRIVATE);
		String flag = json.getString("flag");
		// Only a refresh with a changed flag clears the table; a first refresh compares against
		// the default "0". Load-more never clears, so appended pages are kept.
		if (type == 1 && !flag.equals(preferences.getString("researchkey", "0"))) {
			dbOpenHelper.delete("survey", null, null);
		}
		// Saved on every successful list reply, including load-more, so the next refresh compares
		// against the latest flag.
		preferences.edit().putString("researchkey", flag).commit();
		JSONArray array = json.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			OnlineListEntity entity = new OnlineListEntity();
			// getString throws on any missing field, ending the loop. Entries already stored stay,
			// but the reply is reported as REQUEST_FAIL.
			entity.setSurveyID(obj.getString("surveyid"));
			entity.setTitle(obj.getString("title"));
			entity.setStartTime(obj.getString("starttime"));
			entity.setEndTime(obj.getString("endtime"));
			entity.setSurveyState(obj.getString("state"));
			entity.setOrderid(obj.getString("orderid"));
			entity.setTopid(obj.getString("topid"));
			entity.setTime(obj.getString("time"));
			ContentValues values = new ContentValues();
			values.put("surveyid", entity.getSurveyID());
			values.put("titleStr", entity.getTitle());
			values.put("startTime", entity.getStartTime());
			values.put("endTime", entity.getEndTime());
			values.put("surveyState", entity.getSurveyState());
			values.put("orderid", entity.getOrderid());
			values.put("topid", entity.getTopid());
			values.put("time", entity.getTime());
			// Deleting by surveyid before inserting keeps one row per survey, so entries that
			// appear on two pages are replaced, not duplicated.
			dbOpenHelper.delete("survey", "surveyid=?", new String[] { entity.getSurveyID() });
			dbOpenHelper.insert("survey", null, values);
			list.add(entity);
		}
		return list;
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Only the two known failure markers produce a toast; the handler receives REQUEST_FAIL in
		// every case.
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
