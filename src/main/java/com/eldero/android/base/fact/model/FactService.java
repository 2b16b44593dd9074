/*
 * Builds fact list, detail and category GET requests through NetRequestOnThread with a request
 * code per kind, and as the NetRequestListener turns each JSON reply into entities posted to the
 * caller's Handler. onSuccess starts every message as BaseConfig.REQUEST_FAIL and changes what
 * only after the JSON for that request code has parsed, so a malformed reply still reaches the
 * handler as a failure. Submitting a fact takes a separate path: the SubmitRevelation task builds
 * form fields and calls postMultipart off the main thread, then hands its Message to the same
 * handler. initRadioGroup and initRadioGroupNew fill a RadioGroup with one button per category.
 */
package com.eldero.android.base.fact.model;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 爆料接口。列表与详情成功时回传456（列表为ArrayList<FactEntity>，详情为FactEntity），
 * 分类回传123（ArrayList<FactSortsEntity>），失败回传BaseConfig.REQUEST_FAIL。
 * 提交爆料（SubmitRevelation）成功回传456，服务端拒绝回传111，obj均为服务端的提示文字。
 */
public class FactService implements NetRequestListener {
	/**
	 * Request codes passed to NetRequestOnThread and matched again in onSuccess to choose the
	 * parser.
	 */
	private static final int FACT_LIST = 1, FACT_DETAIL = 2, FACT_SORT = 3;
	/**
	 * Receives every result message, from the network callbacks and from SubmitRevelation alike.
	 */
	private Handler handler;

	public FactService(Activity activity, Handler handler) {
		this.handler = handler;
	}

	/**
	 * 大家的爆料，maxid为0取第一页，否则取该id之后的pagesize条
	 */
	public void GetPublicFactList(String pagesize, int maxid, String classid) {
		String url = BaseRequestUrl.getInstance().getPublicFact(pagesize, maxid, classid);
		NetRequestOnThread.getRequestOnThread(url, FACT_LIST, this);
	}

	/**
	 * 我的爆料
	 */
	public void GetMySelfFactList(String pagesize, int maxid, String loginid) {
		String url = BaseRequestUrl.getInstance().getMySelfFact(pagesize, maxid, loginid);
		// Shares FACT_LIST with the public list, so both replies go through the same list parser.
		NetRequestOnThread.getRequestOnThread(url, FACT_LIST, this);
	}

	/**
	 * 爆料分类
	 */
	public void GetSOrtList() {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getFactClassfy(), FACT_SORT, this);
	}

	/**
	 * 爆料详情
	 */
	public void FactDetial(String infoid) {
		NetRequestOnThread.getRequestOnThread(BaseRequestUrl.getInstance().getFactDetial(infoid), FACT_DETAIL, this);
	}

	/**
	 * 每个分类一个单选按钮，按钮id为classid，默认选中第一个
	 */
	public void initRadioGroup(RadioGroup radioGroup, Activity activity, ArrayList<FactSortsEntity> sortList) {
		// Clearing first makes repeated calls replace the buttons instead of appending, and makes
		// the next added button the first child, which addRadioButton relies on.
		radioGroup.removeAllViews();
		for (int i = 0; i < sortList.size(); i++) {
			// A classid that is not a decimal integer makes Integer.parseInt throw
			// NumberFormatException out of this method.
			addRadioButton(radioGroup, activity, Integer.parseInt(sortList.get(i).getClassid()), sortList.get(i).getClassname());
		}
	}

	/**
	 * 每个栏目一个单选按钮，按钮id为resourceId，默认选中第一个
	 */
	public void initRadioGroupNew(RadioGroup radioGroup, Activity activity, ArrayList<ClassifyEntity> sortList) {
		radioGroup.removeAllViews();
		for (int i = 0; i < sortList.size(); i++) {
			// The same parse rule applies to resourceId.
			addRadioButton(radioGroup, activity, Integer.parseInt(sortList.get(i).getResourceId()), sortList.get(i).getResourceName());
		}
	}

	/**
	 * The button's view id is the numeric category id itself, so the group's checked id is the
	 * category id.
	 */
	private void addRadioButton(RadioGroup radioGroup, Activity activity, int id, String text) {
		RadioButton radioButton = new RadioButton(activity);
		radioButton.setId(id);
		radioButton.setText(text);
		radioGroup.addView(radioButton);
		// Only the first button added after removeAllViews sees a child count of 1, so only it is
		// checked; categories 5, 8, 9 leave 5 checked.
		if (radioGroup.getChildCount() == 1) {
			radioGroup.check(id);
		}
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		Message msg = new Message();
		// Default result; each branch overwrites what only after its parsing succeeds, so a
		// JSONException or missing key leaves the failure code.
		msg.what = BaseConfig.REQUEST_FAIL;
		try {
			// Text that is not JSON throws here and falls to the catch, which still sends
			// REQUEST_FAIL.
			JSONObject json = new JSONObject(jsonBack);
			if (requestCode == FACT_SORT) {
				ArrayList<FactSortsEntity> sortList = new ArrayList<FactSortsEntity>();
				// getJSONArray throws if list is absent, so the handler gets REQUEST_FAIL and no
				// partial list.
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					FactSortsEntity sort = new FactSortsEntity();
					sort.setClassid(array.getJSONObject(i).getString("classid"));
					sort.setClassname(array.getJSONObject(i).getString("classname"));
					sortList.add(sort);
				}
				msg.what = 123;
				msg.obj = sortList;
			} else if (requestCode == FACT_DETAIL) {
				// 未知id时服务端返回result=fail且没有info
				if (!json.isNull("info")) {
					// Reached only when info is present and not JSON null; isNull treats a missing
					// key and an explicit null alike.
					msg.what = 456;
					msg.obj = parserFact(json.getJSONObject("info"));
				}
			} else {
				// Any request code other than sort and detail is parsed as a list, which covers
				// FACT_LIST from both list methods.
				ArrayList<FactEntity> list = new ArrayList<FactEntity>();
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					list.add(parserFact(array.getJSONObject(i)));
				}
				msg.what = 456;
				msg.obj = list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent exactly once per reply; the Handler delivers it on its own looper.
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// 各页面自己提示失败
		Message msg = new Message();
		// obj stays null; the reason carried in values is not passed on.
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}

	/**
	 * Copies ten fields of one fact object, each through getString so a missing or null key
	 * becomes a Java null instead of an exception.
	 */
	private FactEntity parserFact(JSONObject obj) throws JSONException {
		FactEntity entity = new FactEntity();
		entity.setId(getString(obj, "id"));
		entity.setClassify(getString(obj, "classify"));
		entity.setName(getString(obj, "name"));
		entity.setHeadurl(getString(obj, "headurl"));
		entity.setCreatetime(getString(obj, "createtime"));
		entity.setReplaytime(getString(obj, "replaytime"));
		entity.setReplaycontent(getString(obj, "replaycontent"));
		entity.setContent(getString(obj, "content"));
		entity.setVideopath(getString(obj, "videopath"));
		entity.setAudiopath(getString(obj, "audiopath"));
		return entity;
	}

	private static String getString(JSONObject obj, String key) throws JSONException {
		// JSONObject.getString would turn a JSON null into the text null and throw on a missing
		// key; isNull catches both and returns null.
		return obj.isNull(key) ? null : obj.getString(key);
	}

	/**
	 * Logs instead of propagating a close failure, so cleanup inside a catch block cannot throw.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以multipart/form-data POST文字字段与文件（字段名file1、file2…），成功时返回应答正文，失败返回null
	 */
	public static String postMultipart(String url, String[][] fields, File[] files) {
		// The clock makes the boundary unlikely to occur inside field or file bytes; a clock of 42
		// gives parts separated by ------interact42.
		String boundary = "----interact" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		OutputStream out = null;
		// Declared outside the try so the catch can close the file still being copied when a read
		// or write fails.
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Method and Content-Type must be set before getOutputStream, after which the
			// connection no longer accepts request properties.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			out = conn.getOutputStream();
			for (int i = 0; i < fields.length; i++) {
				// Each text field becomes one part: dashes and boundary, a Content-Disposition
				// line naming the field, a blank line, the value and CRLF, encoded as UTF-8; a
				// null value is sent as an empty part.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i][0] + "\"\r\n\r\n"
						+ (fields[i][1] == null ? "" : fields[i][1]) + "\r\n").getBytes("UTF-8"));
			}
			// files may be null, in which case only text fields are sent; file parts are named by
			// 1-based position, file1, file2 and so on.
			for (int i = 0; files != null && i < files.length; i++) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file" + (i + 1) + "\"; filename=\"" + files[i].getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				in = new FileInputStream(files[i]);
				// Copying in 4 KB chunks keeps a large attachment from being held in memory whole.
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				// The CRLF after the file bytes ends the part before the next boundary line.
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing delimiter is the boundary followed by two dashes; it tells the server
			// the body has ended.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			String body = null;
			// getResponseCode sends the body and waits for the reply; any status other than 200
			// leaves body null, which callers treat as failure.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder builder = new StringBuilder();
				String line;
				// readLine drops line breaks, so a multi-line reply is joined into one line, which
				// JSON parsing tolerates.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
				body = builder.toString();
			}
			conn.disconnect();
			return body;
		} catch (Exception e) {
			// Any IO or URL error, a missing file included, ends here and returns null after
			// releasing whatever was opened.
			e.printStackTrace();
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
			return null;
		}
	}

	/**
	 * 提交爆料：文字字段与附件（file1、file2…）以multipart/form-data一起POST到factposturl
	 */
	public class SubmitRevelation extends AsyncTask<Void, Void, Message> {
		/**
		 * Captured at construction and read later on the worker thread in doInBackground.
		 */
		private String lgname, content, classid, ispublic, phone;
		private File[] files;

		public SubmitRevelation(String lgname, String content, File[] files, String classid, String ispublic, String phone) {
			this.lgname = lgname;
			this.content = content;
			this.files = files;
			this.classid = classid;
			this.ispublic = ispublic;
			this.phone = phone;
		}

		@Override
		protected Message doInBackground(Void... params) {
			// Fixed client fields come first, then the user's entries; a null user value goes out
			// as an empty part.
			String[][] fields = { { "siteid", BaseConfig.SITEID }, { "clienttype", BaseConfig.CLIENTTYPE },
					{ "uuid", String.valueOf(BaseConfig.UUID) }, { "version", BaseConfig.VERSION }, { "loginid", lgname },
					{ "content", content }, { "classid", classid }, { "ispublic", ispublic }, { "phone", phone } };
			Message msg = new Message();
			msg.what = BaseConfig.REQUEST_FAIL;
			try {
				// The blocking upload runs on the AsyncTask worker thread, not the main thread.
				String body = postMultipart(new BaseConfig().factposturl, fields, files);
				if (body != null) {
					JSONObject json = new JSONObject(body);
					// Any result other than the exact text success, a missing key included, counts
					// as rejection; optString yields an empty string when message is absent.
					msg.what = "success".equals(json.optString("result")) ? 456 : 111;
					msg.obj = json.optString("message");
				}
			} catch (JSONException e) {
				// A reply that is not JSON leaves REQUEST_FAIL with obj null.
				e.printStackTrace();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(Message msg) {
			// Runs on the main thread; as an inner class it reaches the enclosing FactService's
			// handler, so it must be created through a FactService instance.
			handler.sendMessage(msg);
		}
	}
}
