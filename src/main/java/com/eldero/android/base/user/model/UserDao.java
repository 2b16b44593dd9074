/*
 * Saves and reads user profile rows in the SQLite table "userinfo" through the shared
 * DatabaseOpenHelper instance. One method writes six entity fields as columns, two read the first
 * matching row back into a new entity, and one empties the table. Database errors in reads and in
 * the delete are printed and swallowed, so callers see only null or nothing.
 */
package com.eldero.android.base.user.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.sql.DatabaseOpenHelper;

public class UserDao {
	private DatabaseOpenHelper dbOpenHelper;
	public UserDao(Context context) {
		dbOpenHelper=DatabaseOpenHelper.getInstance(context);
	}
	
	/**
	 * 插入用户相信信息
	 * @param userInfoEntity
	 */
	public boolean insertUserInfo(UserInfoEntity userInfoEntity){
		ContentValues values=getInfoValues(userInfoEntity);
		// SQLite insert returns -1 on failure, so any other row id gives true.
		return dbOpenHelper.insert("userinfo", null, values)!=-1;
	}

	
	
	private ContentValues getInfoValues(UserInfoEntity userInfoEntity) {
		ContentValues values = new ContentValues();
		values.put("userid", userInfoEntity.getUserId());
		values.put("username", userInfoEntity.getUserName());
		values.put("headurl", userInfoEntity.getHeadUrl());
		values.put("phone", userInfoEntity.getPhone());
		values.put("email", userInfoEntity.getEmail());
		values.put("type", userInfoEntity.getType());
		return values;
	}
	/**
	 * 查询用户基本信息
	 * @param type 用户类型
	 */
	public UserInfoEntity queryUserInfo(String type) {
		Cursor cursor=null;
		UserInfoEntity userInfoEntity=null;
		try {
			cursor=dbOpenHelper.query("userinfo", null, "type=?", new String[]{type}, null, null, null);
			// Only the first matching row is read; the method returns null when there is no match
			// or when an exception occurs.
			if (cursor.moveToNext()) {
				userInfoEntity=new UserInfoEntity();
				userInfoEntity.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
				userInfoEntity.setUserName(cursor.getString(cursor.getColumnIndex("username")));
				userInfoEntity.setHeadUrl(cursor.getString(cursor.getColumnIndex("headurl")));
				userInfoEntity.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
				userInfoEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				userInfoEntity.setType(cursor.getString(cursor.getColumnIndex("type")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The cursor is closed in finally on every path, including after a failed query.
			if (cursor!=null) {
				cursor.close();
			}
		}
		return userInfoEntity;
	}
	
	/**
	 * 查询用户基本信息（类型不为0、1）
	 */
	public UserInfoEntity queryUserInfo() {
		Cursor cursor=null;
		UserInfoEntity userInfoEntity=null;
		try {
			// Selects rows whose type is neither 0 nor 1; as above, only the first result is used.
			String sql = "select * from userinfo where type not in(0,1)";
			cursor=dbOpenHelper.query(sql,null);
			if (cursor.moveToNext()) {
				userInfoEntity=new UserInfoEntity();
				userInfoEntity.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
				userInfoEntity.setUserName(cursor.getString(cursor.getColumnIndex("username")));
				userInfoEntity.setHeadUrl(cursor.getString(cursor.getColumnIndex("headurl")));
				userInfoEntity.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
				userInfoEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				userInfoEntity.setType(cursor.getString(cursor.getColumnIndex("type")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return userInfoEntity;
	}
	
	/**
	 * 清除所有信息
	 */
	public void deleteUserInfo(){
		String sql = "DELETE FROM userinfo";
		try {
			// Failures are printed and not rethrown, so callers cannot tell whether the table was
			// cleared.
			dbOpenHelper.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
