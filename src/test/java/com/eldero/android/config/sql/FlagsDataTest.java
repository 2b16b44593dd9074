/*
 * Covers the local SQL layer on a Robolectric application. FlagsData keeps one stored flag per
 * pair of keys and reports whether a new value matches it. DatabaseOpenHelper's shared instance
 * runs inserts, deletes and queries on the topic table.
 */
package com.eldero.android.config.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlagsDataTest {

	@Test
	public void isSameStoresAChangedFlag() {
		FlagsData flags = new FlagsData(RuntimeEnvironment.getApplication());
		assertEquals("", flags.queryFlags("7", "4"));
		// isSame returns false for a new or different value and stores it as it answers, so the
		// following queryFlags reads that value; a pair never stored reads as an empty string.
		assertFalse(flags.isSame("7", "4", "a1"));
		assertEquals("a1", flags.queryFlags("7", "4"));
		assertTrue(flags.isSame("7", "4", "a1"));
		assertFalse(flags.isSame("7", "4", "b2"));
		assertEquals("b2", flags.queryFlags("7", "4"));
		// Flags are kept per key pair: changing ("7","4") leaves ("7","5") empty.
		assertEquals("", flags.queryFlags("7", "5"));
	}

	@Test
	public void dbHelperRunsTheDaosCalls() {
		DatabaseOpenHelper db = DatabaseOpenHelper.getInstance(RuntimeEnvironment.getApplication());
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (String id : new String[] { "t1", "t2", "t3" }) {
			ContentValues values = new ContentValues();
			values.put("topicid", id);
			// orderid is the digit after the t, so t1, t2 and t3 get 1, 2 and 3.
			values.put("orderid", id.charAt(1) - '0');
			rows.add(values);
		}
		db.insertBatch("topic", null, rows);
		db.execSQL("delete from topic where topicid=?", new String[] { "t1" });
		// Ordered by orderid descending and limited to one row after t1 was deleted, the only row
		// returned is t3.
		Cursor cursor = db.query("topic", null, null, null, null, null, "orderid desc", "1");
		assertTrue(cursor.moveToFirst());
		assertEquals("t3", cursor.getString(cursor.getColumnIndex("topicid")));
		cursor.close();
		db.execSQL("delete from topic", null);
		// This overload takes raw SQL instead of a table name.
		cursor = db.query("select * from topic", null);
		assertEquals(0, cursor.getCount());
		cursor.close();
	}
}
