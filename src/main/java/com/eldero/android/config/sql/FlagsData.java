/*
 * Keeps one change flag per id and type in the flags table. A caller can send the last flag with a
 * request and later learn whether the server's new flag differs.
 */
package com.eldero.android.config.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 刷新标志：服务器列表是否有变化（表 flags）
 */
public class FlagsData {
	private DatabaseOpenHelper dbOpenHelper;

	public FlagsData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/** 保存的标志，没有时为"" */
	public String queryFlags(String id, String type) {
		Cursor cursor = dbOpenHelper.query("select flag from flags where id=? and type=?", new String[] { id, type });
		try {
			// A missing row and a null column both read as an empty string.
			return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	/** 新标志与保存的相同返回 true；不同则保存新标志并返回 false */
	public boolean isSame(String id, String type, String newFlag) {
		String flag = queryFlags(id, type);
		if (flag.equals(newFlag)) {
			return true;
		}
		ContentValues values = new ContentValues();
		values.put("flag", newFlag);
		// Tries an update first; zero rows changed means no row exists yet, so one is inserted.
		// Example: the first reply with flag abc finds "" saved, inserts abc and returns false;
		// the same flag next time returns true.
		if (dbOpenHelper.update("flags", values, "id=? and type=?", new String[] { id, type }) == 0) {
			values.put("id", id);
			values.put("type", type);
			dbOpenHelper.insert("flags", null, values);
		}
		return false;
	}
}
