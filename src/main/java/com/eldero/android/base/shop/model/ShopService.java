/*
 * Wraps the shop's server calls. Each public method builds a URL through BaseRequestUrl and hands
 * it to NetRequestOnThread with a request code and a listener. The two payment methods also send a
 * POST parameter map. On success the listener parses the JSON text stored under Constant.JSON_BACK
 * into entities, a list or a Bundle, and sends it to the caller's Handler with a fixed what code.
 * On failure the handler gets nothing and onFail at most shows a toast. Several parsed values live
 * in instance fields shared across calls. The ShopContentEntity delivered by getshopcontent is
 * what the two payment methods read their order parameters from.
 */
package com.eldero.android.base.shop.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopService {
	/**
	 * Used only in the onFail branches, to load the toast strings and show the toasts; it is held
	 * for the life of this object.
	 */
	private Activity activity;
	/**
	 * Replaced by a new list on every classify response, so categories from an earlier call never
	 * pile up in the list that gets sent.
	 */
	private ArrayList<String> classify = new ArrayList<String>();
	/**
	 * Each of these holds the entity being filled by a response; every loop iteration assigns a
	 * fresh instance before filling it, so list entries are distinct objects.
	 */
	private ShopListEntity shopListEntity;
	private ShopContentEntity shopContentEntity;
	private ShopPlaceEntity shopPlaceEntity;
	private ShopOrderEntity shopOrderEntity;
	private ShopOrderContentEntity shopOrderContentEntity;
	/**
	 * Shared by both payment methods. A response that lacks a key leaves the value from the
	 * previous payment call (or null if there was none), and that value goes into the Bundle.
	 */
	private String orderstatus,orderid;
	/**
	 * Result and message pairs, one per operation. Each is overwritten only when its key is
	 * present and not JSON null, so a reply missing a key resends that field's earlier value.
	 */
	private String result_addplace, message_addplace,order_result,
	order_message,message_deleteplace,result_deleteplace,message_deleteorder,result_deleteorder;
	/**
	 * Set only when a submit-order reply carries "ordernumber"; otherwise the previous order's
	 * number, or null, is sent.
	 */
	private String ordernumber;
	/**
	 * Every onFail dereferences this activity to build toasts, so it has to be non-null by the
	 * time any request fails.
	 */
	public ShopService(Activity activity) {
		super();
		this.activity = activity;

	}


	/**
	 * 获取团购分类
	 */
	public void getShopclassify(final Handler handler) {

		// The URL takes no arguments; the category list is the same for every caller.
		String url = BaseRequestUrl.getInstance().getshopclassify();
		// None of the listeners reads its requestCode argument; callers tell replies apart only by
		// message.what, which is 111 here.
		NetRequestOnThread.getRequestOnThread(url, 112, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String classify_contents = values.getString(Constant.JSON_BACK);
				ShopClassifyEntity shopClassifyEntity = new ShopClassifyEntity();

				classify = new ArrayList<String>();
				// Index 0 is always this fixed label, and server categories follow from index 1.
				// For example, a tuandata of three items whose second has a null classname yields
				// three entries: the label, then the first and third names.
				classify.add("全部分类");
				try {
					// If the text is not valid JSON, the catch leaves the list holding only the
					// label, and that one-entry list is still sent.
					JSONObject jsonObject = new JSONObject(classify_contents);
					// isNull is true both for a missing key and for a JSON null, so either case
					// skips the array and sends just the label.
					if (!jsonObject.isNull("tuandata")) {
						JSONArray array = jsonObject.getJSONArray("tuandata");
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							if (!json.isNull("classname")) {
								classify.add(json.getString("classname"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The list is wrapped in an entity rather than sent bare, so the receiver reads it
				// through the ShopClassifyEntity held in obj.
				shopClassifyEntity.setClassify(classify);
				Message message = new Message();
				message.obj = shopClassifyEntity;
				message.what = 111;
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				// Only the two known failure strings get a toast. Any other string, or null, shows
				// nothing, and in no failure case does the handler receive a message.
				String errorMessage = values.getString(Constant.JSON_BACK);
				// equals is called on the constant, so a null errorMessage simply matches neither
				// branch.
				if (Constant.BAD_NetWork.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.bad_net),
							Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.server_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 团购列表 getShopList
	 */
	public void getShopList(final Handler handler,int pagenum,int classify,int place,int orders) {
		// Created per call and captured by this call's listener, so each page request gets its own
		// list. If parsing throws partway through the array, the entries already added are still
		// sent.
		final ArrayList<ShopListEntity> shoplist3 = new ArrayList<ShopListEntity>();
		// All four int arguments are passed unchanged to the URL builder; paging and filtering are
		// left to the server.
		String url = BaseRequestUrl.getInstance().getshopList(pagenum,classify,place,orders);
		NetRequestOnThread.getRequestOnThread(url, 113, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String shoplist = values.getString(Constant.JSON_BACK);
				try {
					JSONObject jsonObject = new JSONObject(shoplist);
					if (!jsonObject.isNull("tuandata")) {
						JSONArray array = jsonObject.getJSONArray("tuandata");
						for (int i = 0; i < array.length(); i++) {
							// A fresh entity for each array element. An element whose keys are all
							// missing still adds an empty entity to the list.
							shopListEntity = new ShopListEntity();
							JSONObject json = array.getJSONObject(i);
							if (!json.isNull("tid")) {
								shopListEntity.setId(json.getString("tid"));
							}
							if (!json.isNull("name")) {
								shopListEntity.setTitle(json.getString("name"));
							}
							if (!json.isNull("qyname")) {
								shopListEntity.setQyname(json.getString("qyname"));
							}
							if (!json.isNull("subject")) {
								shopListEntity.setSubtext(json.getString("subject"));
							}
							if (!json.isNull("thumb")) {
								shopListEntity.setPicture(json.getString("thumb"));
							}
							if (!json.isNull("market_price")) {
								shopListEntity.setOldprice(json.getString("market_price"));
							}
							if (!json.isNull("price")) {
								// The same price string goes into both price and Cpirce, so the
								// two start out equal for every item.
								shopListEntity.setPrice(json.getString("price"));
								shopListEntity.setCpirce(json.getString("price"));
							}
							shoplist3.add(shopListEntity);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.obj = shoplist3;
				// what 222 marks a list page, with the ArrayList of ShopListEntity in obj.
				message.what = 222;
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				String errorMessage = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.bad_net),
							Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.server_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 收货地址添加
	 * 
	 * @param name
	 */
	public void getaddplace(final Handler handler, String id, String name,String tel,
			String province,String city,String county,String place,String postcode) {

		// All eight address arguments go unchanged into the query built by getShopaddplace.
		String url = BaseRequestUrl.getInstance().getShopaddplace(id,name,tel,province,city,county,place,postcode);
		NetRequestOnThread.getRequestOnThread(url, 118, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String addplace = values.getString(Constant.JSON_BACK);
				try {
					JSONObject jsonObject = new JSONObject(addplace);
					// Stored in the shared fields rather than locals, so a reply missing a key
					// repeats the previous add-address values.
					if (!jsonObject.isNull("result")) {
						result_addplace = jsonObject.getString("result");
					}
					if (!jsonObject.isNull("message")) {
						message_addplace = jsonObject.getString("message");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("result", result_addplace);
				bundle.putString("message", message_addplace);
				// what 444, with result and message read from the Bundle, not from obj.
				message.what = 444;
				message.setData(bundle);
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				String errorMessage = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.bad_net),
							Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.server_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 查看用户收货点
	 */

	public void getshopplace(final Handler handler, String id) {
		// Filled only by this call's listener; an absent or null "infolist" sends an empty list.
		final ArrayList<ShopPlaceEntity> shopplacelist = new ArrayList<ShopPlaceEntity>();
		String url = BaseRequestUrl.getInstance().getShopplacemanage(id);

		NetRequestOnThread.getRequestOnThread(url, 119,
				new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						String shopplace = values.getString(Constant.JSON_BACK);
						try {
							JSONObject jsonObject = new JSONObject(shopplace);
							if (!jsonObject.isNull("infolist")) {
								JSONArray array = jsonObject
										.getJSONArray("infolist");
								for (int i = 0; i < array.length(); i++) {
									// One entity per infolist element, added even if none of its
									// keys are present.
									shopPlaceEntity = new ShopPlaceEntity();
									JSONObject json = array.getJSONObject(i);
									if (!json.isNull("id")) {
										shopPlaceEntity.setId(json.getString("id"));
									}
									if (!json.isNull("name")) {
										shopPlaceEntity.setName(json.getString("name"));
									}
									if (!json.isNull("phone")) {
										shopPlaceEntity.setPhone(json.getString("phone"));
									}
									if (!json.isNull("place")) {
										shopPlaceEntity.setPlace(json.getString("place"));
									}
									if (!json.isNull("postcode")) {
										shopPlaceEntity.setPostcode(json.getString("postcode"));
									}
									// The server key "default" is stored through setDefaults.
									if (!json.isNull("default")) {
										shopPlaceEntity.setDefaults(json.getString("default"));
									}
									shopplacelist.add(shopPlaceEntity);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = new Message();
						// what is left at its default 0, so on a shared handler only the type of
						// obj marks this reply.
						message.obj = shopplacelist;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						String errorMessage = values.getString(Constant.JSON_BACK);
						if (Constant.BAD_NetWork.equals(errorMessage)) {
							Toast.makeText(activity,
									activity.getString(R.string.bad_net),
									Toast.LENGTH_SHORT).show();
						} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
							Toast.makeText(activity,
									activity.getString(R.string.server_error),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}
  /**
   * 删除用户地址
   * @param handler
   * @param id
   * @param pid
   */
	public void getdelateplace(final Handler handler, String id, String pid) {

		// Both the user id and the address id pid go to the delete URL builder.
		String url = BaseRequestUrl.getInstance().getdeleteplace(id,pid);

		NetRequestOnThread.getRequestOnThread(url, 121,
				new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						String addplace = values.getString(Constant.JSON_BACK);
						try {
							JSONObject jsonObject = new JSONObject(addplace);
							if (!jsonObject.isNull("result")) {
								result_deleteplace = jsonObject.getString("result");
							}
							if (!jsonObject.isNull("message")) {
								message_deleteplace = jsonObject.getString("message");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = new Message();
						// what 111 is the same value getShopclassify uses, so a handler serving
						// both cannot tell them apart by what alone.
						message.what = 111;
						Bundle bundle = new Bundle();
						bundle.putString("result", result_deleteplace);
						bundle.putString("message", message_deleteplace);
						message.setData(bundle);
						handler.sendMessage(message);
					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						String errorMessage = values.getString(Constant.JSON_BACK);
						if (Constant.BAD_NetWork.equals(errorMessage)) {
							Toast.makeText(activity,
									activity.getString(R.string.bad_net),
									Toast.LENGTH_SHORT).show();
						} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
							Toast.makeText(activity,
									activity.getString(R.string.server_error),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}
	/**
	 * 订单提交
	 * @param handler
	 * @param id
	 * @param number
	 * @param allprice
	 * @param userid
	 * @param express
	 * @param name
	 * @param phone
	 * @param place
	 * @param postcode
	 * @param currenttime
	 * @param fptt
	 */
	public void gettijiaoorder(final Handler handler, String id, int number,
			float allprice, String userid, int express, String name,
			String phone, String place, String postcode, String currenttime,String fptt) {

		
		// The eleven order arguments are passed in this order to getShoptijiaoorder, which turns
		// the int and float values into URL text.
		String url = BaseRequestUrl.getInstance().getShoptijiaoorder(id,number,allprice,userid,express,name,phone,place,postcode,currenttime,fptt);
		NetRequestOnThread.getRequestOnThread(url, 116, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {

				String order = values.getString(Constant.JSON_BACK);
				try {
					JSONObject jsonObject = new JSONObject(order);
					if (!jsonObject.isNull("result")) {
						order_result = jsonObject.getString("result");
					}
					 if (!jsonObject.isNull("message")) {
						order_message = jsonObject.getString("message");
					}
					// The server's order number is forwarded so the caller can use it after
					// submission.
					if(!jsonObject.isNull("ordernumber")){
						ordernumber=jsonObject.getString("ordernumber");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// what is not set, so it stays 0. The Bundle always carries all three keys, and
				// any of them may be null if no reply has ever supplied it.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("result", order_result);
				bundle.putString("message", order_message);
				bundle.putString("ordernumber", ordernumber);
				message.setData(bundle);
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				String errorMessage = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.bad_net),
							Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.server_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 订单列表查看
	 * @param handler
	 * @param id
	 * @param status
	 */
	public void getorderlist(final Handler handler, String id, String status) {
		// The list is sent even when empty, for example when "tuandata" is absent.
		final ArrayList<ShopOrderEntity> orderlist=new ArrayList<ShopOrderEntity>();
		String url = null;
		// Status "1", "2" and "3" each pick a different list endpoint. Any other value leaves url
		// null, and that null is passed on as it is.
		if("1".equals(status)){
			url = BaseRequestUrl.getInstance().getorderlistwfk(id);
		}else if("2".equals(status)){
			url = BaseRequestUrl.getInstance().getorderlistwsy(id);
		}else if("3".equals(status)){
			url = BaseRequestUrl.getInstance().getorderlistyfk(id);
		}
		// Request code 123 is also used by getordercontent; it plays no part in routing here.
		NetRequestOnThread.getRequestOnThread(url, 123, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String orderlist_wfk = values.getString(Constant.JSON_BACK);
				try {
					JSONObject jsonObject = new JSONObject(orderlist_wfk);
					if (!jsonObject.isNull("tuandata")) {
						JSONArray array = jsonObject
								.getJSONArray("tuandata");
						for (int i = 0; i < array.length(); i++) {
							shopOrderEntity = new ShopOrderEntity();
							JSONObject json = array.getJSONObject(i);
							if (!json.isNull("oid")) {
								shopOrderEntity.setOrdernumber(json.getString("oid"));
							}
							if (!json.isNull("dateline")) {
								shopOrderEntity.setTime(json.getString("dateline"));
							}
							if (!json.isNull("subject")) {
								shopOrderEntity.setSubtext(json.getString("subject"));
							}
							if (!json.isNull("market_price")) {
								shopOrderEntity.setMarket_price(json.getString("market_price"));
							}
							// The key is spelled "passward", and the setter carries the same
							// spelling.
							if (!json.isNull("passward")) {
								shopOrderEntity.setPassward(json.getString("passward"));
							}
							if (!json.isNull("price")) {
								shopOrderEntity.setPrice(json.getString("price"));
							}
							if (!json.isNull("allprice")) {
								shopOrderEntity.setAllprice(json.getString("allprice"));
							}
							if (!json.isNull("num")) {
								shopOrderEntity.setNumber(json.getString("num"));
							}
							if (!json.isNull("tid")) {
								shopOrderEntity.setTid(json.getString("tid"));
							}
							orderlist.add(shopOrderEntity);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.obj = orderlist;
				// what 123 is also the value getshoptijiaopanduan sends, so the type of obj has to
				// separate those two replies.
				message.what = 123;
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				String errorMessage = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.bad_net),
							Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.server_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
  /**
   * 查看订单详细内容
   * @param handler
   * @param oid
   */
	public void getordercontent(final Handler handler, String oid) {
		// The listener reads this field, not a local copy, so it fills whatever entity the field
		// holds when the response arrives.
		shopOrderContentEntity=new ShopOrderContentEntity();
		String url = BaseRequestUrl.getInstance().getordercontent(oid);
		NetRequestOnThread.getRequestOnThread(url, 123, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String Content = values.getString(Constant.JSON_BACK);
				try {
					// Order detail comes back as one flat object at the top level, not inside an
					// array.
					JSONObject jsonObject = new JSONObject(Content);
					if (!jsonObject.isNull("thumb")) {
						shopOrderContentEntity.setThumb(jsonObject.getString("thumb"));
					}
					if (!jsonObject.isNull("name")) {
						shopOrderContentEntity.setName(jsonObject.getString("name"));
					}
					if (!jsonObject.isNull("subject")) {
						shopOrderContentEntity.setSubject(jsonObject.getString("subject"));
					}
					if (!jsonObject.isNull("oid")) {
						shopOrderContentEntity.setOid(jsonObject.getString("oid"));
					}
					if (!jsonObject.isNull("dateline")) {
						shopOrderContentEntity.setDateline(jsonObject.getString("dateline"));
					}
					if (!jsonObject.isNull("mobile")) {
						shopOrderContentEntity.setMobile(jsonObject.getString("mobile"));
					}
					if (!jsonObject.isNull("num")) {
						shopOrderContentEntity.setNum(jsonObject.getString("num"));
					}
					if (!jsonObject.isNull("price")) {
						shopOrderContentEntity.setPrice(jsonObject.getString("price"));
					}
					if (!jsonObject.isNull("passward")) {
						shopOrderContentEntity.setPassward(jsonObject.getString("passward"));
					}
					if (!jsonObject.isNull("expiretime")) {
						shopOrderContentEntity.setExpiretime(jsonObject.getString("expiretime"));
					}
					// "used" is copied as a string; its values are left to the server.
					if(!jsonObject.isNull("used")){
                        shopOrderContentEntity.setUsed(jsonObject.getString("used"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// what stays 0; after a parse error the entity is still sent, with only the fields
				// read before the exception.
				Message message = new Message();
				message.obj = shopOrderContentEntity;
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				String errorMessage = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.bad_net),
							Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.server_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 删除订单
	 * @param handler
	 * @param uid
	 * @param oid
	 * @param dateline
	 */
	public void getdeleteorder(final Handler handler, String uid, String oid, String dateline) {

		// The delete request sends uid, oid and dateline together to getdeleteorder.
		String url = BaseRequestUrl.getInstance().getdeleteorder(uid,oid,dateline);
		NetRequestOnThread.getRequestOnThread(url, 124, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				
				String deleteorder = values.getString(Constant.JSON_BACK);
				try {
					JSONObject jsonObject = new JSONObject(deleteorder);
					if (!jsonObject.isNull("result")) {
						result_deleteorder = jsonObject.getString("result");
					}
					 if (!jsonObject.isNull("message")) {
						message_deleteorder = jsonObject.getString("message");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// No what is set, so this Bundle arrives with what 0, the same as the submit-order
				// reply.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("result", result_deleteorder);
				bundle.putString("message", message_deleteorder);
				message.setData(bundle);
				handler.sendMessage(message);
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				String errorMessage = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.bad_net),
							Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.server_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 查看商详内容
	 * @param handler
	 * @param tid
	 */
	public void getshopcontent(final Handler handler, String tid) {
		// As in getordercontent, the listener fills the entity the field holds at response time,
		// and a new call replaces it first.
		shopContentEntity=new ShopContentEntity();
		String url = BaseRequestUrl.getInstance().getShopContent(tid);

		NetRequestOnThread.getRequestOnThread(url, 125,
				new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						String Content = values.getString(Constant.JSON_BACK);
						try {
							// The detail is a flat object whose keys map one to one onto setters.
							JSONObject jsonObject = new JSONObject(Content);
							if (!jsonObject.isNull("subject")) {
								shopContentEntity.setSubject(jsonObject.getString("subject"));
							}
							if (!jsonObject.isNull("picbig")) {
								shopContentEntity.setPicbig(jsonObject.getString("picbig"));
							}
							if (!jsonObject.isNull("price")) {
								shopContentEntity.setPrice(jsonObject.getString("price"));
							}
							if (!jsonObject.isNull("sid")) {
								shopContentEntity.setSid(jsonObject.getString("sid"));
							}
							if (!jsonObject.isNull("goods_sell_new")) {
								shopContentEntity.setGoods_sell_new(jsonObject.getString("goods_sell_new"));
							}
							if (!jsonObject.isNull("bendanxiangqing")) {
								shopContentEntity.setBendanxiangqing(jsonObject.getString("bendanxiangqing"));
							}
							if (!jsonObject.isNull("name")) {
								shopContentEntity.setName(jsonObject.getString("name"));
							}
							if (!jsonObject.isNull("c_address")) {
								shopContentEntity.setC_address(jsonObject.getString("c_address"));
							}
							if (!jsonObject.isNull("c_tel")) {
								shopContentEntity.setC_tel(jsonObject.getString("c_tel"));
							}
							// payflag, suppid, oldprice, newprice, allprice, rebate and jbzkflag
							// are the values the two payment methods later copy into their POST
							// maps; any key missing here stays unset in the entity.
							if (!jsonObject.isNull("payflag")) {
								shopContentEntity.setPayflag(jsonObject.getString("payflag"));
							}
							if (!jsonObject.isNull("qyname")) {
								shopContentEntity.setQyname(jsonObject.getString("qyname"));
								
							}
							if (!jsonObject.isNull("suppid")) {
								shopContentEntity.setSuppid(jsonObject.getString("suppid"));
							}
							if(!jsonObject.isNull("oldprice")){
								shopContentEntity.setOldprice(jsonObject.getString("oldprice"));
							}
							if (!jsonObject.isNull("newprice")) {
								shopContentEntity.setNewprice(jsonObject.getString("newprice"));
							}
							if(!jsonObject.isNull("allprice")){
								// Stored through setAllpirce; the SMS payment method reads it back
								// through getAllpirce.
								shopContentEntity.setAllpirce(jsonObject.getString("allprice"));
							}
							if(!jsonObject.isNull("rebate")){
								shopContentEntity.setRebate(jsonObject.getString("rebate"));
							}
							if(!jsonObject.isNull("jbzkflag")){
								shopContentEntity.setJbzkflag(jsonObject.getString("jbzkflag"));
							
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// what stays 0, so only the ShopContentEntity in obj identifies this
						// reply.
						Message message = new Message();
						message.obj = shopContentEntity;
						
						handler.sendMessage(message);
					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						String errorMessage = values.getString(Constant.JSON_BACK);
						if (Constant.BAD_NetWork.equals(errorMessage)) {
							Toast.makeText(activity,
									activity.getString(R.string.bad_net),
									Toast.LENGTH_SHORT).show();
						} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
							Toast.makeText(activity,
									activity.getString(R.string.server_error),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}
	/**
	 * 提交判断，服务器返回内容原样交给 handler
	 * @param handler
	 * @param dealid
	 * @param uid
	 */
	public void getshoptijiaopanduan(final Handler handler, String dealid,String uid) {

		String url = BaseRequestUrl.getInstance().gettijiaopanduan(dealid,uid);
		// Request code 125 is also used by getshopcontent.
		NetRequestOnThread.getRequestOnThread(url, 125,
				new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						// No parsing happens: the raw reply text goes into obj with what 123, and
						// interpreting it is left to the handler.
						String shopcontent =  values.getString(Constant.JSON_BACK);
						Message message = new Message();
						message.what=123;
						message.obj=shopcontent;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						String errorMessage = values.getString(Constant.JSON_BACK);
						if (Constant.BAD_NetWork.equals(errorMessage)) {
							Toast.makeText(activity,
									activity.getString(R.string.bad_net),
									Toast.LENGTH_SHORT).show();
						} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
							Toast.makeText(activity,
									activity.getString(R.string.server_error),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}
	/**
	 * 短信支付
	 * @param handler
	 */
	public void getshopduanxinzhifu(final Handler handler,String tid,ShopContentEntity shopContentEntity,String uid) {
		// The URL carries no query values; everything goes in the POST map built below.
		String url=BaseRequestUrl.getInstance().getduanxinzhifu();
		HashMap<String, String> aparams=new HashMap<String, String>();
		// Every value except dealid, status, uid and num comes from a ShopContentEntity filled by
		// getshopcontent. A field it never received goes into the map as whatever its getter
		// returns.
		aparams.put("qytel", shopContentEntity.getC_tel());
		aparams.put("qyname", shopContentEntity.getQyname());
		aparams.put("dealid", tid);
		aparams.put("dealname", shopContentEntity.getName());
		aparams.put("dealtype", shopContentEntity.getPayflag());
		aparams.put("suppid", shopContentEntity.getSuppid());
		aparams.put("oldprice", shopContentEntity.getOldprice());
		aparams.put("newprice", shopContentEntity.getNewprice());
		// allprice comes from the entity here, while the other payment method takes it from its
		// caller.
		aparams.put("allprice", shopContentEntity.getAllpirce());
		aparams.put("rebate", shopContentEntity.getRebate());
		aparams.put("jbzkflag", shopContentEntity.getJbzkflag());
		// status is always the fixed unused-state label, and num is always "1", so this path
		// orders exactly one item.
		aparams.put("status", "未使用");
		aparams.put("uid", uid);
		aparams.put("num", "1");
		// POST with request code 126, the same code the other payment method uses.
		NetRequestOnThread.postRequestOnThread(url, aparams, 126, new NetRequestListener() {
			
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String getorderstatus = values.getString(Constant.JSON_BACK);
				try {
					JSONObject jsonObject=new JSONObject(getorderstatus);
					// This reply reports its state under "orderstatus".
					if (!jsonObject.isNull("orderstatus")) {
						orderstatus = jsonObject.getString("orderstatus");
					}
					if(!jsonObject.isNull("orderid")){
						orderid=jsonObject.getString("orderid");
					}
				} catch (JSONException e) {
				}
				// A parse error is swallowed without a trace, so the Bundle then carries the
				// previous payment's orderstatus and orderid.
				Bundle bundle = new Bundle();
				bundle.putString("orderstatus", orderstatus);
				bundle.putString("orderid", orderid);
				Message message = new Message();
				// what 234 identifies this payment reply.
				message.what = 234;
				message.setData(bundle);
				handler.sendMessage(message);
				
			}
			
			@Override
			public void onFail(Bundle values, int requestCode) {
				String errorMessage = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.bad_net),
							Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.server_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}



	/**
	 * 支付宝支付
	 * @param handler
	 * @param tid
	 * @param shopContentEntity
	 * @param uid
	 */
	public void getshopzhifubao(final Handler handler,String tid,ShopContentEntity shopContentEntity,String uid,String allprice,String num) {
		String url=BaseRequestUrl.getInstance().getzhifubao();
		HashMap<String, String> aparams=new HashMap<String, String>();
		aparams.put("qytel", shopContentEntity.getC_tel());
		aparams.put("qyname", shopContentEntity.getQyname());
		aparams.put("dealid", tid);
		aparams.put("dealname", shopContentEntity.getName());
		aparams.put("dealtype", shopContentEntity.getPayflag());
		aparams.put("suppid", shopContentEntity.getSuppid());
		aparams.put("oldprice", shopContentEntity.getOldprice());
		aparams.put("newprice", shopContentEntity.getNewprice());
		// Unlike the single-item path, the total and the quantity come from the caller, so both
		// must already be consistent strings.
		aparams.put("allprice", allprice);
		aparams.put("rebate", shopContentEntity.getRebate());
		aparams.put("jbzkflag", shopContentEntity.getJbzkflag());
		aparams.put("status", "未使用");
		aparams.put("uid", uid);
		aparams.put("num", num);
		NetRequestOnThread.postRequestOnThread(url, aparams, 126, new NetRequestListener() {
			
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String getorderstatus = values.getString(Constant.JSON_BACK);
				try {
					JSONObject jsonObject=new JSONObject(getorderstatus);
					// This reply uses the key "status", but it goes into the Bundle under
					// "orderstatus", so both payment replies are read with the same Bundle keys.
					if (!jsonObject.isNull("status")) {
						orderstatus = jsonObject.getString("status");
					}
					if(!jsonObject.isNull("orderid")){
						orderid=jsonObject.getString("orderid");
					}
				} catch (JSONException e) {
				}
				Bundle bundle = new Bundle();
				bundle.putString("orderstatus", orderstatus);
				bundle.putString("orderid", orderid);
				Message message = new Message();
				// what 345 is what separates this reply from the other payment method's 234.
				message.what = 345;
				message.setData(bundle);
				handler.sendMessage(message);
				
			}
			
			@Override
			public void onFail(Bundle values, int requestCode) {
				String errorMessage = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.bad_net),
							Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
					Toast.makeText(activity,
							activity.getString(R.string.server_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 支付完成，服务器返回内容原样交给 handler
	 * @param handler
	 * @param orderid
	 */
	public void getzhifufinish(final Handler handler, String orderid) {
		// Only the order id is sent; it is the one returned in a payment reply's Bundle.
		String url=BaseRequestUrl.getInstance().getzhifufinish(orderid);
		NetRequestOnThread.getRequestOnThread(url, 127,
				new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						
						String orderlist =  values.getString(Constant.JSON_BACK);
						Message message = new Message();
						// what 567 with the raw reply text in obj; nothing is parsed here.
						message.what=567;
						message.obj=orderlist;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						String errorMessage = values.getString(Constant.JSON_BACK);
						if (Constant.BAD_NetWork.equals(errorMessage)) {
							Toast.makeText(activity,
									activity.getString(R.string.bad_net),
									Toast.LENGTH_SHORT).show();
						} else if (Constant.SERVER_ERROR.equals(errorMessage)) {
							Toast.makeText(activity,
									activity.getString(R.string.server_error),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}
}
