/*
 * Stores message-center entries in the local "message" table through the shared
 * DatabaseOpenHelper. Entities are flattened to ContentValues by getInfoValues for single inserts,
 * batch inserts and full updates. The contenturl, downurl and isread columns are written only by
 * their own update methods. Reads return pages ordered by newest sendtime, and the remaining
 * methods give the latest send time, check whether a message exists, clear the table and set the
 * read mark.
 */
package com.eldero.android.base.messageCenter.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

/**
 * 消息中心数据库操作
 */
public class MessageCenterData {

	private DatabaseOpenHelper dbOpenHelper;

	public MessageCenterData(Context context) {
		// Every instance shares the singleton helper that DatabaseOpenHelper.getInstance returns.
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 插入一条记录
	 * 
	 * @param infoEntity
	 */
	public boolean insertInfo(InfoListEntity infoEntity) {
		ContentValues values = getInfoValues(infoEntity);
		// A return value of -1 from the helper's insert is treated as failure, and any other value
		// as success.
		return dbOpenHelper.insert("message", null, values) != -1;
	}

	/**
	 * 插入列表
	 */
	public void insertInfo1(ArrayList<InfoListEntity> list) {
		// The list is converted into one ContentValues per entity and handed to insertBatch. An
		// empty list still makes the call with no rows.
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = getInfoValues(list.get(i));
			value.add(values);
		}
		dbOpenHelper.insertBatch("message", null, value);
	}

	/**
	 * contenturl, downurl and isread are not in this set. Inserts leave them to the table
	 * defaults, and updateInfo never overwrites them.
	 */
	private ContentValues getInfoValues(InfoListEntity infoEntity) {
		ContentValues values = new ContentValues();
		values.put("infoid", infoEntity.getInfoId());
		values.put("resourceid", infoEntity.getResourceId());
		values.put("infotitle", infoEntity.getInfotitle());
		values.put("titlesubtext", infoEntity.getTitleSubtext());
		values.put("subtitle", infoEntity.getSubTilte());
		values.put("imageurl", infoEntity.getImageurl());
		values.put("source", infoEntity.getSource());
		values.put("time", infoEntity.getTime());
		values.put("sendtime", infoEntity.getSendtime());
		values.put("url", infoEntity.getUrl());
		values.put("orderid", infoEntity.getOrderId());
		values.put("topid", infoEntity.getTopId());
		values.put("poitype", infoEntity.getPoitype());
		values.put("address", infoEntity.getAddress());
		values.put("poiLocation", infoEntity.getPoiLocation());
		values.put("ztid", infoEntity.getZtid());
		values.put("zname", infoEntity.getZname());
		values.put("infotype", infoEntity.getInfoType());
		values.put("listtype", infoEntity.getListType());
		values.put("commentcount", infoEntity.getCommentcount());
		values.put("author", infoEntity.getAuthor());
		return values;
	}

	/**
	 * 更新信息
	 * 
	 * @param infoEntity
	 */
	public boolean updateInfo(InfoListEntity infoEntity) {
		ContentValues values = getInfoValues(infoEntity);
		// The result is true only when at least one row with this infoid already existed. An
		// unknown id updates nothing and returns false.
		return dbOpenHelper.update("message", values, "infoid = ?", new String[] { infoEntity.getInfoId() }) > 0;
	}

	/**
	 * 更新信息元素的url
	 * 
	 * @param infoid
	 * @param contenturl
	 * @param downurl
	 * @return
	 */
	public boolean updateInfoUrl(String infoid, String contenturl, String downurl) {
		ContentValues values = new ContentValues();
		values.put("contenturl", contenturl);
		values.put("downurl", downurl);
		return dbOpenHelper.update("message", values, "infoid = ?", new String[] { infoid }) > 0;
	}

	/**
	 * 查询信息
	 */
	public ArrayList<InfoListEntity> queryInfo(int nowpage) {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		Cursor cursor = null;
		try {
			// Pages are numbered from 1. With a LIST_COUNT of 10, page 3 gives the limit clause
			// "20,10", meaning rows 21 to 30 in descending sendtime order. Page 1 starts at offset
			// 0.
			int i = BaseConfig.LIST_COUNT * (nowpage - 1);
			cursor = dbOpenHelper.query("message", null, null, null, null, null, "sendtime desc", new StringBuilder(String.valueOf(i)).append(",").append(BaseConfig.LIST_COUNT).toString());
			while (cursor.moveToNext()) {
				InfoListEntity infoEntity = new InfoListEntity();
				infoEntity.setResourceId(cursor.getString(cursor.getColumnIndex("resourceid")));
				infoEntity.setInfoId(cursor.getString(cursor.getColumnIndex("infoid")));
				infoEntity.setInfotitle(cursor.getString(cursor.getColumnIndex("infotitle")));
				infoEntity.setTitleSubtext(cursor.getString(cursor.getColumnIndex("titlesubtext")));
				infoEntity.setSubTilte(cursor.getString(cursor.getColumnIndex("subtitle")));
				infoEntity.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
				infoEntity.setSource(cursor.getString(cursor.getColumnIndex("source")));
				// The entity's time is filled from the sendtime column, not the stored time
				// column, so lists show when the message was sent.
				infoEntity.setTime(cursor.getString(cursor.getColumnIndex("sendtime")));// 发布的时间
				infoEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				infoEntity.setContentUrl(cursor.getString(cursor.getColumnIndex("contenturl")));
				infoEntity.setDownUrl(cursor.getString(cursor.getColumnIndex("downurl")));
				infoEntity.setOrderId(cursor.getString(cursor.getColumnIndex("orderid")));
				infoEntity.setTopId(cursor.getString(cursor.getColumnIndex("topid")));
				infoEntity.setPoitype(cursor.getString(cursor.getColumnIndex("poitype")));
				infoEntity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				infoEntity.setPoiLocation(cursor.getString(cursor.getColumnIndex("poiLocation")));
				infoEntity.setZtid(cursor.getString(cursor.getColumnIndex("ztid")));
				infoEntity.setZname(cursor.getString(cursor.getColumnIndex("zname")));
				infoEntity.setInfoType(cursor.getString(cursor.getColumnIndex("infotype")));
				infoEntity.setListType(cursor.getString(cursor.getColumnIndex("listtype")));
				infoEntity.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				infoEntity.setCommentcount(cursor.getString(cursor.getColumnIndex("commentcount")));

				String isread = cursor.getString(cursor.getColumnIndex("isread"));
				// Only the exact string "true", as written by isRead, counts as read. A null value
				// or any other value counts as unread.
				if ("true".equals(isread)) {
					infoEntity.setRead(true);
				} else {
					infoEntity.setRead(false);
				}
				list.add(infoEntity);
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

	/**
	 * 查询消息的最大发送时间MAX(sendtime)
	 * 
	 * @return time
	 */
	public String maxTime() {
		// An empty table makes MAX return a null value, which becomes "". A query error also
		// yields "".
		String time = "";
		Cursor cursor = null;
		try {
			String sql = "select MAX(sendtime) from message";
			cursor = dbOpenHelper.query(sql, null);
			if (cursor.moveToNext()) {
				String rst = cursor.getString(0);
				if (rst != null) {
					time = rst;
				} else {
					time = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return time;
	}

	/**
	 * 判断该消息是否存在
	 * 
	 * @param infoid
	 * @return
	 */
	public boolean isExist(String infoid) {
		boolean isExist = false;
		String sql = "SELECT infoid FROM message WHERE infoid = ?";

		// The query runs outside the try block. The finally block closes the cursor whatever the
		// result of the lookup.
		Cursor cursor = dbOpenHelper.query(sql, new String[] { infoid });
		try {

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

	/**
	 * 删除全部消息
	 */
	public void deleteInfo() {
		// Every row is removed. MessageCenterParserJson calls this before storing a fresh set of
		// messages.
		String sql = "DELETE FROM message";
		try {
			dbOpenHelper.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 改变阅读标记
	 * 
	 * @param infoid
	 * @return
	 */
	public boolean isRead(String infoid) {
		ContentValues values = new ContentValues();
		// The read flag is stored as the text "true", which is the exact value queryInfo checks
		// for. The method returns false when no row has this infoid.
		values.put("isread", "true");
		return dbOpenHelper.update("message", values, "infoid = ?", new String[] { infoid }) > 0;
	}

}
