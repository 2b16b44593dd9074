/*
 * Builds each mailbox request from a BaseRequestUrl address and reports the parsed answer to the
 * caller's Handler. Most calls go through NetRequestOnThread with this object as listener and a
 * request code that becomes msg.what. submitMail instead runs a multipart POST in an AsyncTask and
 * feeds the body into the same onSuccess and onFail. onSuccess turns the JSON into string maps,
 * and a successful write also adds a row to HUDONGFILE, which getLastReceipt reads back.
 */
package com.eldero.android.base.leaderBox.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.fact.model.FactService;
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 领导信箱接口。回传的what即请求码：部门与信件列表的obj为ArrayList<HashMap>（每条的字段），
 * 其余为HashMap（result、message及其他字段）。失败时提示并回传BaseConfig.REQUEST_FAIL。
 * 写信成功后把受理编号与查询码存入HUDONGFILE表。
 */
public class LeaderMailboxService implements NetRequestListener {
	public static final int DEPARTMENT = 1;// 部门
	public static final int VERIFY_CODE = 2;// 手机验证码
	public static final int MAIL_WRITE = 3;// 写信
	public static final int MAIL_LIST = 4;// 信件列表
	public static final int MAIL_SEARCH = 5;// 按受理编号与查询码查信
	public static final int LOGIN = 6;// 登录
	public static final int EVALUATE = 7;// 评价
	/**
	 * The context is used for the database in onSuccess and getLastReceipt, and for the toasts in
	 * onFail.
	 */
	private Context context;
	private Handler handler;

	public LeaderMailboxService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void requestDepartments() {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getBuMenListUrl(), DEPARTMENT, this);
	}

	public void requestVerifyCode(String phone) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getyanzhengma(phone), VERIFY_CODE, this);
	}

	public void requestMailList(int pagenum, String pwd, String keyword) {
		Bundle bundle = new Bundle();
		bundle.putString("pagenum", String.valueOf(pagenum));
		bundle.putString("pwd", pwd);
		bundle.putString("keyword", keyword);
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getFileListUrl(bundle), MAIL_LIST, this);
	}

	public void searchMail(String mailnumber, String querycode) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().searchFileUrl(mailnumber, querycode), MAIL_SEARCH, this);
	}

	public void login(String logid, String pwd) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().userLoginUrl(logid, pwd), LOGIN, this);
	}

	/**
	 * This overload grades a letter from the list by its transactid; the overload below grades a
	 * letter found by number and query code.
	 */
	public void evaluate(String transactid, String grade) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getEvaluate(transactid, grade), EVALUATE, this);
	}

	public void evaluate(String mailnumber, String querycode, String grade) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getEvaluate(mailnumber, querycode, grade), EVALUATE, this);
	}

	/**
	 * 写信：各项编码后拼入MailWrite地址，附件（可为null）以multipart一并POST，filepath为附件文件名
	 */
	public void submitMail(final Bundle bundle, final File file) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				Bundle encoded = new Bundle();
				try {
					// Every value is URL-encoded as UTF-8 first. String.valueOf turns a null value
					// into the text "null" before encoding.
					for (String key : bundle.keySet()) {
						encoded.putString(key, URLEncoder.encode(String.valueOf(bundle.getString(key)), "UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String url = BaseRequestUrl.getInstance().submitFileUrl(encoded);
				// No form fields are sent because every value travels in the URL, and the file
				// array is null when there is no attachment.
				return FactService.postMultipart(url, new String[0][], file == null ? null : new File[] { file });
			}

			@Override
			protected void onPostExecute(String body) {
				// This runs on the main thread. A null body counts as a server error, so the user
				// sees the server-error toast and the handler gets REQUEST_FAIL.
				Bundle values = new Bundle();
				if (body == null) {
					values.putString(Constant.JSON_BACK, Constant.SERVER_ERROR);
					onFail(values, MAIL_WRITE);
				} else {
					values.putString(Constant.JSON_BACK, body);
					onSuccess(values, MAIL_WRITE);
				}
			}
		}.execute();
	}

	/**
	 * 最近一次写信的{受理编号, 查询码}，没有时为null
	 */
	public String[] getLastReceipt() {
		String[] receipt = null;
		// The query sorts by tid in descending order and takes one row; an empty table leaves
		// receipt null.
		Cursor cursor = DatabaseOpenHelper.getInstance(context).query("select transactno,querycode from HUDONGFILE order by tid desc limit 1", null);
		if (cursor.moveToNext()) {
			receipt = new String[] { cursor.getString(0), cursor.getString(1) };
		}
		cursor.close();
		return receipt;
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		Message msg = new Message();
		// what starts as REQUEST_FAIL and switches to requestCode only after parsing completes.
		// Bad JSON or a missing list array therefore still sends a message, with what set to
		// REQUEST_FAIL and no obj.
		msg.what = BaseConfig.REQUEST_FAIL;
		try {
			JSONObject json = new JSONObject(values.getString(Constant.JSON_BACK));
			// Department and list replies are read from the list array, one map per element. For
			// example, two elements give an ArrayList of two maps.
			if (requestCode == DEPARTMENT || requestCode == MAIL_LIST) {
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					list.add(toMap(array.getJSONObject(i)));
				}
				msg.obj = list;
			} else {
				HashMap<String, String> map = toMap(json);
				// The receipt is stored before the message is sent, so a later getLastReceipt call
				// already returns it.
				if (requestCode == MAIL_WRITE && "success".equals(map.get("result"))) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("transactno", map.get("mailnumber"));
					contentValues.put("querycode", map.get("querycode"));
					DatabaseOpenHelper.getInstance(context).insert("HUDONGFILE", null, contentValues);
				}
				msg.obj = map;
			}
			msg.what = requestCode;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}

	/**
	 * Every top-level key is copied with optString, so numbers and booleans arrive as text, and
	 * nested objects or arrays arrive as JSON text.
	 */
	private HashMap<String, String> toMap(JSONObject obj) {
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, obj.optString(key));
		}
		return map;
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// Only the bad-network and server-error markers produce a toast; any other failure text is
		// dropped without a message to the user.
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
		}
		// A REQUEST_FAIL message with no obj is always sent, so receivers must not assume obj is
		// set.
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}
}
