/*
 * An abstract SQLiteOpenHelper that wraps the common database calls. Each method gets the writable
 * database from the helper and runs a single operation. Subclasses still provide onCreate and
 * onUpgrade. Cursors returned by the query methods belong to the caller, who must close them.
 */
package com.eldero.util;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作基类：每个方法自己打开可写数据库
 */
public abstract class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does.
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	/** 批量插入，一个事务 */
	public void insertBatch(String table, String nullColumnHack, ArrayList<ContentValues> list) {
		SQLiteDatabase db = getWritableDatabase();
		// Wrapping every insert in one transaction makes the batch much faster. Rows that fail
		// return -1 without throwing, so the rest are still committed.
		db.beginTransaction();
		try {
			for (ContentValues values : list) {
				db.insert(table, nullColumnHack, values);
			}
			db.setTransactionSuccessful();
		} finally {
			// endTransaction always runs. If an exception skipped setTransactionSuccessful, every
			// row inserted in the batch is rolled back.
			db.endTransaction();
		}
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	public Cursor query(String sql, String[] selectionArgs) {
		// Query methods also use the writable database, which opens the file for writing if it is
		// not open yet.
		return getWritableDatabase().rawQuery(sql, selectionArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public void execSQL(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	/** bindArgs 为 null 时按无参数执行 */
	public void execSQL(String sql, Object[] bindArgs) {
		// The two-argument execSQL on SQLiteDatabase rejects a null bindArgs, so null is sent to
		// the plain overload instead.
		if (bindArgs == null) {
			execSQL(sql);
		} else {
			getWritableDatabase().execSQL(sql, bindArgs);
		}
	}
}
