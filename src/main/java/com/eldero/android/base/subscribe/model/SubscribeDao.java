/*
 * Reads and writes three local tables through DatabaseOpenHelper: subscribeclassify for
 * categories, subscribeinfo for the columns of each category, and my_subscribelist for the user's
 * subscriptions (resourceid, oprtime, topid). Subscription state is not a column of subscribeinfo.
 * querySubInfo derives it per row with isExist, and queryMySubInfo looks up each subscribed
 * resourceid in subscribeinfo one at a time. The query methods catch exceptions, print them and
 * return what they gathered so far. That can be an empty or partial list, false or 0.
 */
package com.eldero.android.base.subscribe.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class SubscribeDao {
	private DatabaseOpenHelper dbOpenHelper;

	public SubscribeDao(Context context) {
		super();
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/** 存储订阅分类 */
	public void insertSubClassify(ArrayList<SubscribeClassifyEntity> list) {
		// Builds one ContentValues per entity and passes them all to insertBatch in a single call;
		// an empty list produces an empty batch.
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = getClassifyValues(list.get(i));
			value.add(values);
		}
		// Existing rows are not cleared here; deleteSubClassify empties the table when a full
		// reload is wanted.
		dbOpenHelper.insertBatch("subscribeclassify", null, value);
	}

	/** 存储单条订阅分类 */
	public void insertSubClassify(SubscribeClassifyEntity entity) {
		ContentValues values = getClassifyValues(entity);
		dbOpenHelper.insert("subscribeclassify", null, values);
	}

	/** 复用代码块 */
	private ContentValues getClassifyValues(SubscribeClassifyEntity entity) {
		ContentValues values = new ContentValues();
		// orderid is put here as returned by the entity and read back with getInt in
		// querySubClassify.
		values.put("classid", entity.getClassid());
		values.put("classname", entity.getClassname());
		values.put("orderid", entity.getOrderid());
		values.put("classbgcolor", entity.getClassbgcolor());
		return values;
	}

	/** 存储订阅号栏目 */
	public void insertSubList(ArrayList<SubscribeInfoEntity> list) {
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = getListValues(list.get(i));
			value.add(values);
		}
		dbOpenHelper.insertBatch("subscribeinfo", null, value);
	}

	/** 复用代码块 */
	private ContentValues getListValues(SubscribeInfoEntity entity) {
		// Every column written here except commontype is read back by querySubInfo and
		// queryMySubInfo.
		ContentValues values = new ContentValues();
		values.put("resourceid", entity.getResourceId());
		values.put("resourcename", entity.getResourceName());
		values.put("resourcetype", entity.getResourceType());
		values.put("commontype", entity.getCommontype());
		values.put("hudongtype", entity.getHudongType());
		values.put("hudongurl", entity.getHudongUrl());
		values.put("cateimgurl", entity.getCateimgUrl());
		values.put("islogin", entity.getIslogin());
		values.put("orderid", entity.getOrderid());
		values.put("parid", entity.getParid());
		values.put("classid", entity.getClassid());
		values.put("weibotype", entity.getWeibotype());
		return values;
	}

	/** 存储我的订阅栏目 */
	public void insertMySubList(String resourceid, String oprtime) {
		ContentValues values = new ContentValues();
		values.put("resourceid", resourceid);
		values.put("oprtime", oprtime);
		// New subscriptions start with topid 0. queryMySubInfo sorts by topid descending, then
		// oprtime descending. Rows (topid 2, time 100), (0, 300) and (0, 200) therefore come out
		// in that same order: any higher topid first, then the newest.
		values.put("topid", 0);
		dbOpenHelper.insert("my_subscribelist", null, values);
	}

	/** 判断这条栏目是否被订阅 */
	public boolean isExist(String resourceid) {
		boolean isExist = false;
		String sql = "SELECT resourceid FROM my_subscribelist WHERE resourceid=?";
		Cursor cursor = dbOpenHelper.query(sql, new String[] { resourceid });
		try {
			// True as soon as one matching row exists; the cursor is closed in finally whether or
			// not reading succeeds.
			if (cursor.moveToNext()) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return isExist;
	}

	/** 查询订阅分类 */
	public ArrayList<SubscribeClassifyEntity> querySubClassify() {
		ArrayList<SubscribeClassifyEntity> list = new ArrayList<SubscribeClassifyEntity>();
		Cursor cursor = null;
		try {
			// Categories come back in ascending orderid.
			cursor = dbOpenHelper.query("subscribeclassify", null, null, null, null, null, "orderid asc", null);
			while (cursor.moveToNext()) {
				SubscribeClassifyEntity entity = new SubscribeClassifyEntity();
				entity.setClassid(cursor.getString(cursor.getColumnIndex("classid")));
				entity.setClassname(cursor.getString(cursor.getColumnIndex("classname")));
				entity.setOrderid(cursor.getInt(cursor.getColumnIndex("orderid")));
				entity.setClassbgcolor(cursor.getString(cursor.getColumnIndex("classbgcolor")));
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/** 查询订阅号分类下的栏目 */
	public ArrayList<SubscribeInfoEntity> querySubInfo(String classid) {
		ArrayList<SubscribeInfoEntity> list = new ArrayList<SubscribeInfoEntity>();
		Cursor cursor = null;
		try {
			cursor = dbOpenHelper.query("subscribeinfo", null, "classid = ?", new String[] { classid }, null, null, "orderid asc", null);
			while (cursor.moveToNext()) {
				SubscribeInfoEntity entity = new SubscribeInfoEntity();
				entity.setResourceId(cursor.getString(cursor.getColumnIndex("resourceid")));
				entity.setResourceName(cursor.getString(cursor.getColumnIndex("resourcename")));
				entity.setResourceType(cursor.getString(cursor.getColumnIndex("resourcetype")));
				entity.setHudongType(cursor.getString(cursor.getColumnIndex("hudongtype")));
				entity.setHudongUrl(cursor.getString(cursor.getColumnIndex("hudongurl")));
				entity.setCateimgUrl(cursor.getString(cursor.getColumnIndex("cateimgurl")));
				entity.setIslogin(cursor.getString(cursor.getColumnIndex("islogin")));
				entity.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
				entity.setParid(cursor.getString(cursor.getColumnIndex("parid")));
				entity.setClassid(cursor.getString(cursor.getColumnIndex("classid")));
				entity.setWeibotype(cursor.getString(cursor.getColumnIndex("weibotype")));

				// Each column costs one more query against my_subscribelist so that the adapter
				// can choose the add or cancel button.
				boolean isSubscribe = isExist(entity.getResourceId());
				if (isSubscribe) {
					entity.setSubscribed(true);
				} else {
					entity.setSubscribed(false);
				}
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/** 查询我的订阅栏目 */
	public ArrayList<SubscribeInfoEntity> queryMySubInfo() {
		ArrayList<SubscribeInfoEntity> list = new ArrayList<SubscribeInfoEntity>();
		Cursor cursor = null;
		Cursor cursor1 = null;
		try {
			String sql = "select * from my_subscribelist order by topid desc, oprtime desc";
			String sql1 = "SELECT * FROM subscribeinfo WHERE resourceid = ?";
			// cursor1 walks the subscriptions in display order, and cursor is reopened for each of
			// them to fetch the matching subscribeinfo row.
			cursor1 = dbOpenHelper.query(sql, null);
			while (cursor1.moveToNext()) {
				SubscribeInfoEntity entity = new SubscribeInfoEntity();
				entity.setResourceId(cursor1.getString(cursor1.getColumnIndex("resourceid")));
				entity.setOprtime(cursor1.getString(cursor1.getColumnIndex("oprtime")));
				entity.setTopid(cursor1.getInt(cursor1.getColumnIndex("topid")));
				// 关闭上一条记录的游标
				if (cursor != null) {
					cursor.close();
				}
				cursor = dbOpenHelper.query(sql1, new String[] { entity.getResourceId() });
				// When subscribeinfo has no matching row, the entity is still added with only
				// resourceId, oprtime and topid set and isSubscribed left false.
				if (cursor.moveToNext()) {
					entity.setResourceName(cursor.getString(cursor.getColumnIndex("resourcename")));
					entity.setResourceType(cursor.getString(cursor.getColumnIndex("resourcetype")));
					entity.setHudongType(cursor.getString(cursor.getColumnIndex("hudongtype")));
					entity.setHudongUrl(cursor.getString(cursor.getColumnIndex("hudongurl")));
					entity.setCateimgUrl(cursor.getString(cursor.getColumnIndex("cateimgurl")));
					entity.setIslogin(cursor.getString(cursor.getColumnIndex("islogin")));
					entity.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
					entity.setParid(cursor.getString(cursor.getColumnIndex("parid")));
					entity.setClassid(cursor.getString(cursor.getColumnIndex("classid")));
					entity.setWeibotype(cursor.getString(cursor.getColumnIndex("weibotype")));
					entity.setSubscribed(true);
				}
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (cursor1 != null) {
				cursor1.close();
			}
		}
		return list;
	}

	/** 查询我的订阅最大topid */
	public int queryMaxTopid() {
		Cursor cursor = null;
		int topid = 0;
		try {
			// The aggregate yields a single row; the loop keeps its value, and topid stays 0 if no
			// row is read or the query throws.
			String sql = "SELECT MAX(topid) FROM my_subscribelist";
			cursor = dbOpenHelper.query(sql, null);
			while (cursor.moveToNext()) {
				topid = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return topid;
	}

	/** 修改我的订阅栏目时间 */
	public void updataMySubList(String resourceid, String oprtime) {
		ContentValues values = new ContentValues();
		// resourceid is rewritten with the same value it is matched on, so in effect only oprtime
		// changes.
		values.put("resourceid", resourceid);
		values.put("oprtime", oprtime);
		dbOpenHelper.update("my_subscribelist", values, "resourceid = ?", new String[] { resourceid });
	}

	/** 修改我的订阅栏目置顶属性 */
	public void updataMyCatesList(String resourceid, int topid) {
		ContentValues values = new ContentValues();
		// Only topid changes, which moves the row within queryMySubInfo's topid-descending order.
		values.put("topid", topid);
		dbOpenHelper.update("my_subscribelist", values, "resourceid = ?", new String[] { resourceid });
	}

	/** 删除订阅分类数据 */
	public void deleteSubClassify() {
		// A null where clause removes every row.
		dbOpenHelper.delete("subscribeclassify", null, null);
	}

	/** 删除订阅栏目数据 */
	public void deleteBookCates() {
		dbOpenHelper.delete("subscribeinfo", null, null);
	}

	/** 删除我的订阅栏目 */
	public void deleteMyCatesList(String resourceid) {
		// Removes the subscription rows for this resourceid, after which isExist returns false for
		// it.
		dbOpenHelper.delete("my_subscribelist", "resourceid = ?", new String[] { resourceid });
	}

}
