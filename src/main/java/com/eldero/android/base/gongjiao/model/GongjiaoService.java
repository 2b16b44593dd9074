/*
 * Wraps four bus-information requests: stations of a route, fuzzy station search, routes through a
 * station, and transfer plans. Each builds a URL through ProRequestUrl, sends it with
 * NetRequestOnThread under its own task id (555, 666, 777 or 888), parses the JSON reply in the
 * listener and writes the results into public static fields. The caller's Handler then gets a
 * Message and has to read those static lists and strings itself, because the Message carries
 * nothing beyond the what code the fuzzy search sets. The fields are static, so all instances
 * share them and each newer reply of a kind overwrites the older one.
 */
package com.eldero.android.base.gongjiao.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.config.project.ProRequestUrl;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongjiaoService {

	/**
	 * Filled from the "down" array of a route reply, while station2 takes the "up" array; name1
	 * and name2 start as the labels 上行 and 下行 and are then overwritten by the last named station
	 * of their array.
	 */
	public static ArrayList<String> station1 = new ArrayList<String>();
	public static String name1 = "上行";
	public static ArrayList<String> station2 = new ArrayList<String>();
	public static String name2 = "下行";
	public static ArrayList<String> mohustation = new ArrayList<String>();
	public static ArrayList<String> xianlu = new ArrayList<String>();
	/**
	 * Flat list for the transfer query: each plan's summary entity is followed directly by that
	 * plan's segment entities.
	 */
	public static ArrayList<SearchChangeEntity> searchChangelist = new ArrayList<SearchChangeEntity>();
	/**
	 * Rebuilt for each plan inside getChange, so after a reply it holds only the last plan's
	 * segments.
	 */
	public ArrayList<SearchChangeEntity> list = new ArrayList<SearchChangeEntity>();
	/**
	 * Each result string is set only when the reply has a non-null "result", otherwise it keeps
	 * the value from the previous reply of that kind.
	 */
	public static String result_xianlu;
	public static String result_mohu;
	public static String result_zhandian;
	public static String result_change;
	
	/**
	 * 线路查询
	 * @param handler
	 * @param routeName
	 */
	public void getGongjiaoXianlu(final Handler handler, String routeName) {

		// Cleared before the request so stations of an earlier route never mix in. onFail reports
		// with both lists empty.
		station1.clear();
		station2.clear();

		String url = ProRequestUrl.getInstance().GongjiaoXianlu(routeName);
		Log.i("lw", "url====" + url);
		// 请求
		NetRequestOnThread.getRequestOnThread(url, 555, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle bundle, int taskId) {
				String json = bundle.getString(Constant.JSON_BACK);
				Message msg = new Message();
				if (json != null && !"".equals(json)) {
					try {
						JSONObject obj = new JSONObject(json);

						if (!obj.isNull("result")) {
							result_xianlu = obj.getString("result");
						}
						// Fresh lists are built and swapped in only once the whole reply has
						// parsed, so a JSONException part-way leaves station1 and station2 as the
						// lists cleared before the request.
						ArrayList<String> downList = new ArrayList<String>();
						ArrayList<String> upList = new ArrayList<String>();
						if (!obj.isNull("routes")) {
							JSONObject routesObject = obj.getJSONObject("routes");
							if (!routesObject.isNull("down")) { // 下行
								JSONArray downArray = routesObject.getJSONArray("down");
								for (int i = 0; i < downArray.length(); i++) {
									JSONObject longObject = downArray.getJSONObject(i);
									if (!longObject.isNull("name")) {
										downList.add(longObject.getString("name"));
										// Overwritten on each named entry: down names A, B, C give
										// station1 = [A, B, C] and name1 = "C"; with no named
										// entries name1 keeps its earlier value.
										name1 = longObject.getString("name");
									}
								}
							}
							if (!routesObject.isNull("up")) { // 上行
								JSONArray upArray = routesObject.getJSONArray("up");
								for (int i = 0; i < upArray.length(); i++) {
									JSONObject longObject = upArray.getJSONObject(i);
									if (!longObject.isNull("name")) {
										upList.add(longObject.getString("name"));
										name2 = longObject.getString("name");
									}
								}
							}
						}
						// New list objects replace the old ones instead of filling them, so code
						// still holding the previous station1 or station2 reference keeps the
						// stale contents.
						station1 = downList;
						station2 = upList;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The message has no what or obj and only signals that parsing finished.
				// It is also sent for an empty body or on JSONException, with both lists empty.
				handler.sendMessage(msg);
			}

			@Override
			public void onFail(Bundle bundle, int taskId) {
				handler.sendMessage(new Message());
			}
		});

	}

	/**
	 * 站点模糊搜索
	 * 
	 * @param handler
	 * @param textName
	 * @param tag
	 */
	public void getZhandianMohu(final Handler handler, String textName, final String tag) {

		// Cleared at once, while the parsed names arrive later as a new list, so until the reply
		// readers see an empty list.
		mohustation.clear();

		String url = ProRequestUrl.getInstance().GongjiaoZhandianMohu(textName);
		Log.i("lw", "模糊url====" + url);
		// 请求
		NetRequestOnThread.getRequestOnThread(url, 666, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle bundle, int taskId) {
				String json = bundle.getString(Constant.JSON_BACK);
				Message msg = new Message();
				if (json != null && !"".equals(json)) {
					try {

						JSONObject obj = new JSONObject(json);

						if (!obj.isNull("result")) {
							result_mohu = obj.getString("result");
						}
						ArrayList<String> found = new ArrayList<String>();
						if (!obj.isNull("list")) {
							JSONArray array = obj.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject jobj = array.getJSONObject(i);
								if (!jobj.isNull("stationname")) {
									found.add(jobj.getString("stationname"));
								}
							}
						}
						mohustation = found;
						// The tag tells the handler which field asked: "00" gives what = 100, "11"
						// gives what = 200, and any other tag leaves what at 0.
						System.out.println("type=="+tag);
						//判断是起点还是终点
						if("00".equals(tag)){
							msg.what = 100;
						}else if("11".equals(tag)){
							msg.what = 200;
						}
						

						// Sent only after a successful parse; an empty body, a JSONException or a
						// failed request sends nothing, so the handler gets no signal in those
						// cases.
						handler.sendMessage(msg);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail(Bundle bundle, int taskId) {

			}
		});
	}

	/**
	 * 精确站点查询
	 * 
	 * @param handler
	 * @param stationName
	 */
	public void getZhandian(final Handler handler, String stationName) {

		// Unlike the other queries, xianlu is cleared here and then appended to in place by the
		// reply, so it stays the same list object.
		xianlu.clear();

		String url = ProRequestUrl.getInstance().GongjiaoZhandian(stationName);
		Log.i("lw", "url====" + url);
		// 请求
		NetRequestOnThread.getRequestOnThread(url, 777, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle bundle, int taskId) {
				String json = bundle.getString(Constant.JSON_BACK);
				Message msg = new Message();
				if (json != null && !"".equals(json)) {
					try {

						JSONObject obj = new JSONObject(json);

						if (!obj.isNull("result")) {
							result_zhandian = obj.getString("result");
						}
						if (!obj.isNull("list")) {
							JSONArray array = obj.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject jobj = array.getJSONObject(i);
								if (!jobj.isNull("routename")) {
									xianlu.add(jobj.getString("routename"));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Sent for every outcome of onSuccess, including an empty body or a JSONException,
				// after which xianlu holds whatever was added before the error.
				handler.sendMessage(msg);
			}

			@Override
			public void onFail(Bundle bundle, int taskId) {
				handler.sendMessage(new Message());
			}
		});
	}

	/**
	 * 站点换乘查询
	 * 
	 * @param handler
	 * @param startName
	 * @param endName
	 */
	public void getChange(final Handler handler, String startName, String endName) {

		// searchChangelist is not cleared before this request, so an empty reply body leaves the
		// previous plans in place.
		String url = ProRequestUrl.getInstance().GongjiaoChange(startName, endName);
		Log.i("lw", "换乘url====" + url);
		// 请求
		NetRequestOnThread.getRequestOnThread(url, 888, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle bundle, int taskId) {
				String json = bundle.getString(Constant.JSON_BACK);
				Message msg = new Message();
				if (json != null && !"".equals(json)) {
					try {
						JSONObject obj = new JSONObject(json);
						if (!obj.isNull("result")) {
							result_change = obj.getString("result");
						}

						searchChangelist = new ArrayList<SearchChangeEntity>();
						if (!obj.isNull("lines")) {
							JSONArray array = obj.getJSONArray("lines");
							for (int i = 0; i < array.length(); i++) {
								list = new ArrayList<SearchChangeEntity>();
								JSONObject obj1 = array.getJSONObject(i);

								SearchChangeEntity entity1 = new SearchChangeEntity();
								if (!obj1.isNull("stationNum")) {
									entity1.setStationNum(obj1.getString("stationNum"));
								}
								if (!obj1.isNull("transferNum")) {
									entity1.setTransferNum(obj1.getString("transferNum"));
								}
								// Plans are numbered from 1 in reply order; two plans with two and
								// one segments give [plan 1, segment, segment, plan 2, segment],
								// five entries in all.
								entity1.setPlanNum(String.valueOf(i + 1));
								searchChangelist.add(entity1);
								if (!obj1.isNull("line")) {
									JSONArray jarray = obj1.getJSONArray("line");
									for (int j = 0; j < jarray.length(); j++) {
										JSONObject obj2 = jarray.getJSONObject(j);

										SearchChangeEntity entity2 = new SearchChangeEntity();
										if (!obj2.isNull("from")) {
											entity2.setFrom(obj2.getString("from"));
										}
										if (!obj2.isNull("to")) {
											entity2.setTo(obj2.getString("to"));
										}
										if (!obj2.isNull("route")) {
											entity2.setRoute(obj2.getString("route"));
										}
										if (!obj2.isNull("num")) {
											entity2.setNum(obj2.getString("num"));
										}
										list.add(entity2);
									}
								}
								searchChangelist.addAll(list);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						// A parse error drops any plans already collected, so the handler sees an
						// empty list rather than a partial one.
						searchChangelist = new ArrayList<SearchChangeEntity>();
					}
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onFail(Bundle bundle, int taskId) {
				handler.sendMessage(new Message());
			}
		});
	}
}
