/*
 * Reads and writes the local channels table through the shared database helper, mapping each
 * BaseFrameEntity field to the column of the same lower-case name, e.g. hudongType to hudongtype.
 * BaseFrameService calls replaceChannels after each parsed channel download and queryChannels from
 * a worker thread to fill the menus.
 */
package com.eldero.android.base.baseframe.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

/**
 * 首页频道表channels的读写
 */
public class BaseFrameData {

	private DatabaseOpenHelper dbOpenHelper;

	public BaseFrameData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 用新的频道替换全部频道
	 */
	public void replaceChannels(ArrayList<BaseFrameEntity> list) {
		// All rows are built before the table is touched, so a null list throws before the old
		// channels are deleted.
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (BaseFrameEntity entity : list) {
			ContentValues value = new ContentValues();
			value.put("id", entity.getId());
			value.put("name", entity.getName());
			value.put("type", entity.getType());
			value.put("coltype", entity.getColtype());
			value.put("commontype", entity.getCommontype());
			value.put("hudongtype", entity.getHudongType());
			value.put("hudongurl", entity.getHudongUrl());
			value.put("firstpic", entity.getFirstpic());
			value.put("bannerid", entity.getBannerid());
			value.put("orderid", entity.getOrderid());
			value.put("weibotype", entity.getWeibotype());
			value.put("beizhu", entity.getBeizhu());
			values.add(value);
		}
		// Delete-then-insert replaces the whole table: channels absent from the new list
		// disappear, and an empty list leaves no channels.
		dbOpenHelper.delete("channels", null, null);
		dbOpenHelper.insertBatch("channels", null, values);
	}

	public ArrayList<BaseFrameEntity> queryChannels() {
		ArrayList<BaseFrameEntity> list = new ArrayList<BaseFrameEntity>();
		// Rows come back sorted by orderid ascending, which becomes the menu order.
		Cursor cursor = dbOpenHelper.query("channels", null, null, null, null, null, "orderid asc", null);
		while (cursor.moveToNext()) {
			BaseFrameEntity entity = new BaseFrameEntity();
			entity.setId(cursor.getString(cursor.getColumnIndex("id")));
			entity.setName(cursor.getString(cursor.getColumnIndex("name")));
			entity.setType(cursor.getString(cursor.getColumnIndex("type")));
			entity.setColtype(cursor.getString(cursor.getColumnIndex("coltype")));
			entity.setCommontype(cursor.getString(cursor.getColumnIndex("commontype")));
			entity.setHudongType(cursor.getString(cursor.getColumnIndex("hudongtype")));
			entity.setHudongUrl(cursor.getString(cursor.getColumnIndex("hudongurl")));
			entity.setFirstpic(cursor.getString(cursor.getColumnIndex("firstpic")));
			entity.setBannerid(cursor.getString(cursor.getColumnIndex("bannerid")));
			entity.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
			entity.setWeibotype(cursor.getString(cursor.getColumnIndex("weibotype")));
			entity.setBeizhu(cursor.getString(cursor.getColumnIndex("beizhu")));
			list.add(entity);
		}
		// An empty table gives an empty list, never null.
		cursor.close();
		return list;
	}
}
