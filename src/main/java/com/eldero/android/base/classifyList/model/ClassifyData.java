/*
 * Stores category resources in the "resource" table through DatabaseOpenHelper. Rows are keyed by
 * resourceid together with either channelid (type "2", top level) or parid (type "3", second level
 * and deeper). getResourceValues and queryResource map the same fourteen columns to and from
 * ClassifyEntity, so a new field must be added to both. ClassifyParserJson deletes a channel's
 * rows with deleteResource and writes the new set in one batch with insertResource1; queryResource
 * then reads them back in orderid order.
 */
package com.eldero.android.base.classifyList.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class ClassifyData {

	private DatabaseOpenHelper dbOpenHelper;
	
	public ClassifyData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 资源表
	 * 
	 * @param classifyEntity
	 */
	public boolean insertResource(ClassifyEntity classifyEntity) {
		ContentValues values = getResourceValues(classifyEntity);
		long id = dbOpenHelper.insert("resource",
				null, values);
		// An insert result of -1 is treated as failure; any other row id counts as success.
		return (id != -1) ? true : false;
	}

	public void insertResource1(ArrayList<ClassifyEntity> list) {
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for (int i = 0; i < list.size(); i++) {
			ClassifyEntity classifyEntity = list.get(i);
			ContentValues values = getResourceValues(classifyEntity);
			value.add(values);
		}
		// All rows go to insertBatch in a single call rather than one insert per entity.
		dbOpenHelper.insertBatch("resource", null,
				value);
	}

	public void updateResource(ClassifyEntity classifyEntity , String type) {
		// Types other than "2" and "3" update nothing.
		ContentValues values = getResourceValues(classifyEntity);
		//type=2一级，根据channelid更新
		if("2".equals(type)){
			dbOpenHelper.update("resource", values,
					"resourceid = ? and channelid = ?",
					new String[] { classifyEntity.getResourceId(),classifyEntity.getChannelid() });
		}else if("3".equals(type)){
			//type=3二级及二级以上，根据parid更新
			dbOpenHelper.update("resource", values,
					"resourceid = ? and parid = ?",
					new String[] { classifyEntity.getResourceId(),classifyEntity.getParid() });
		}
	}

	/**
	 * Column names here must match the names queryResource reads back.
	 */
	private ContentValues getResourceValues(ClassifyEntity classifyEntity) {
		ContentValues values = new ContentValues();
		values.put("resourceid", classifyEntity.getResourceId());
		values.put("resourcename", classifyEntity.getResourceName());
		values.put("resourcetype", classifyEntity.getResourceType());
		values.put("commontype", classifyEntity.getCommonType());
		values.put("hudongtype", classifyEntity.getHudongType());
		values.put("hudongurl", classifyEntity.getHudongUrl());
		values.put("cateimgurl", classifyEntity.getCateimgUrl());
		values.put("islogin", classifyEntity.getIslogin());
		values.put("bannerid", classifyEntity.getBannerid());
		values.put("orderid", classifyEntity.getOrderid());
		values.put("parid", classifyEntity.getParid());
		values.put("channelid", classifyEntity.getChannelid());
		values.put("weibotype", classifyEntity.getWeibotype());
		values.put("inventtype", classifyEntity.getInventtype());
		return values;
	}

	/**
	 * 根据频道id(type=2)或父id(type=3)获取资源
	 * 
	 * @param id
	 * @param type
	 * @return
	 */
	public ArrayList<ClassifyEntity> queryResource(String id , String type) {
		ArrayList<ClassifyEntity> list = new ArrayList<ClassifyEntity>();
		// A null or empty id returns an empty list without touching the database.
		if (id == null || "".equals(id)) {
			return list;
		}
		Cursor mCursor = null;
		try {
			// For any type other than "2" or "3" no query runs, and the list comes back empty.
			if("2".equals(type)){
				mCursor = dbOpenHelper.query("resource",
						null, "channelid = ?", new String[] { id }, null, null,
						"orderid asc", null);
			}else if("3".equals(type)){
				// 同一栏目可能随上级栏目和自身各存一份，按resourceid只取一条
				mCursor = dbOpenHelper.query("resource",
						null, "parid = ?", new String[] { id }, "resourceid", null,
						"orderid asc", null);
			}
			while (mCursor.moveToNext()) {
				ClassifyEntity scenceEntity = new ClassifyEntity();
				
				scenceEntity.setResourceId(mCursor.getString(mCursor.getColumnIndex("resourceid")));
				scenceEntity.setResourceName(mCursor.getString(mCursor.getColumnIndex("resourcename")));
				scenceEntity.setResourceType(mCursor.getString(mCursor.getColumnIndex("resourcetype")));
				scenceEntity.setCommonType(mCursor.getString(mCursor.getColumnIndex("commontype")));
				
				scenceEntity.setHudongType(mCursor.getString(mCursor.getColumnIndex("hudongtype")));
				scenceEntity.setHudongUrl(mCursor.getString(mCursor.getColumnIndex("hudongurl")));
				scenceEntity.setCateimgUrl(mCursor.getString(mCursor.getColumnIndex("cateimgurl")));
				scenceEntity.setIslogin(mCursor.getString(mCursor.getColumnIndex("islogin")));
				
				scenceEntity.setBannerid(mCursor.getString(mCursor.getColumnIndex("bannerid")));
				scenceEntity.setOrderid(mCursor.getString(mCursor.getColumnIndex("orderid")));
				scenceEntity.setParid(mCursor.getString(mCursor.getColumnIndex("parid")));
				scenceEntity.setChannelid(mCursor.getString(mCursor.getColumnIndex("channelid")));
				scenceEntity.setWeibotype(mCursor.getString(mCursor.getColumnIndex("weibotype")));
				scenceEntity.setInventtype(mCursor.getString(mCursor.getColumnIndex("inventtype")));
				
				list.add(scenceEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed even when reading a row throws; rows read before the failure
			// are still returned.
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return list;
	}

	public boolean isExist(String resourceid, String id, String type) {
		boolean isExist = false;
		String sql = "";
		if("2".equals(type)){
			sql = "SELECT resourceid FROM resource WHERE resourceid = ? and channelid = ?";
		}else if("3".equals(type)){
			sql = "SELECT resourceid FROM resource WHERE resourceid = ? and parid = ?";
		}
		// resourceid and id bind to the two placeholders in that order; the result is true when at
		// least one row matches.
		Cursor cursor = dbOpenHelper.query(sql,new String[] {resourceid, id});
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

	public void deleteResource(String id, String type) {
		// The type argument is not used; every row with this channelid is deleted, whatever its
		// level.
		String sql = "DELETE FROM resource WHERE channelid = ?";
		try {
			dbOpenHelper.execSQL(sql, new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
