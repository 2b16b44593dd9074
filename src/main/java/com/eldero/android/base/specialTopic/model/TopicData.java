/*
 * Reads and writes the "topic" table through DatabaseOpenHelper: single and batch inserts, an
 * update keyed on topicid, an existence check, paged reads and deletes. The ContentValues builders
 * map the nine SpecialTopic fields to columns of the same names, and the query methods read those
 * columns back in a fixed order, so the builders and queries must change together.
 * ParserSpecialTopic calls isExist and then insertTopic or updateInfo, and SpecialTopicService
 * reads pages through getTopicByPage. Both paged reads sort by topicid descending, then by orderid
 * descending.
 */
package com.eldero.android.base.specialTopic.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class TopicData{

	/**
	 * Set in the constructor from DatabaseOpenHelper.getInstance.
	 */
	private DatabaseOpenHelper dbOpenHelper;
	
	/**
	 * 下一页标识
	 */
	public static boolean isNext;
	
	public TopicData(Context context){
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}
	/**
	 * 将专栏信息插入数据库
	 * 
	 * @param specialTopic 专栏对象
	 * @return true成功/false失败
	 */
	public boolean insertTopic(SpecialTopic specialTopic){
		ContentValues values = new ContentValues();
		values = getContentValuesInsertCollection(specialTopic);;
		boolean flag = false;
		// A result of -1 is treated as failure; any other row id counts as success.
		long result = dbOpenHelper.insert("topic", null, values);
		if(result == -1){
			Log.i("FLJ", "插入失败");
			flag = false;
		}else{
			Log.i("FLJ", "插入成功");
			flag = true;
		}
		return flag;
	}
	
	/**
	 * The keys must match the column names that the query methods select.
	 */
	private ContentValues getContentValuesInsertCollection(SpecialTopic specialTopic) {
		ContentValues values = new ContentValues();
		values.put("topicid", specialTopic.getTopicid());
		values.put("topicname", specialTopic.getTopicname());
		values.put("topicpic", specialTopic.getTopicpic());
		values.put("topicbackgroundpic", specialTopic.getTopicbackgroundpic());
		values.put("topickey", specialTopic.getTopickey());
		values.put("showtype", specialTopic.getShowtype());
		values.put("nexttype", specialTopic.getNexttype());
		values.put("orderid", specialTopic.getOrderid());
		values.put("detail", specialTopic.getDetail());
		return values;
	}
	
	/**
	 * Holds the same nine columns, topicid included, so an update writes back the same topicid it
	 * matches on.
	 */
	private ContentValues getContentValuesUpdateInfoNoRead(SpecialTopic specialTopic) {
		ContentValues values = new ContentValues();
		values.put("topicid", specialTopic.getTopicid());
		values.put("topicname", specialTopic.getTopicname());
		values.put("topicpic", specialTopic.getTopicpic());
		values.put("topicbackgroundpic", specialTopic.getTopicbackgroundpic());
		values.put("topickey", specialTopic.getTopickey());
		values.put("showtype", specialTopic.getShowtype());
		values.put("nexttype", specialTopic.getNexttype());
		values.put("orderid", specialTopic.getOrderid());
		values.put("detail", specialTopic.getDetail());
		return values;
	}
	
	/**
	 * 给数据库批量添加数据，已存在的跳过
	 * 
	 * @param arrayList
	 * @return 列表非空且没有异常时返回true
	 */
	public boolean insertTopic(ArrayList<SpecialTopic> arrayList ){	
		boolean flag = false;
		
		
		// A null or empty list returns false without touching the database.
		if (arrayList!=null&&arrayList.size()!=0) {
			try {
				for (int i = 0; i < arrayList.size(); i++) {
					
				
					// Ids that already exist are skipped, not updated.
					if(!isExist(String.valueOf(arrayList.get(i).getTopicid()))){
						flag = true;
						insertTopic(arrayList.get(i) );
					}else{
						flag = false;
					}
				
				
				}
				// Once the loop finishes without an exception, this overrides every per-item flag,
				// so the result is true even when every id was skipped.
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
		}
		return flag;
		
	}
	
	/**
	 * 
	 * @param specialTopic
	 * @return 更新成功返回true,失败返回false
	 */
	public boolean updateInfo(SpecialTopic specialTopic) {
		
		ContentValues values = new ContentValues();
		values = getContentValuesUpdateInfoNoRead(specialTopic);
		// Matches rows on topicid; an unknown id changes nothing and the method returns false.
		long result = dbOpenHelper.update("topic", values,
				"topicid"
						+ " = ?", new String[] {specialTopic.getTopicid()});
		return result > 0 ? true : false;
	}
	
	private ContentValues getContentValuesUpdateInfo(SpecialTopic specialTopic) {
		ContentValues values = new ContentValues();
		values.put("topicid", specialTopic.getTopicid());
		values.put("topicname", specialTopic.getTopicname());
		values.put("topicpic", specialTopic.getTopicpic());
		values.put("topicbackgroundpic", specialTopic.getTopicbackgroundpic());
		values.put("topickey", specialTopic.getTopickey());
		values.put("showtype", specialTopic.getShowtype());
		values.put("nexttype", specialTopic.getNexttype());
		values.put("orderid", specialTopic.getOrderid());
		values.put("detail", specialTopic.getDetail());
		return values;
	}
	
	
	/**
	 * topicid is a comma-separated id list; null or "" returns an empty list without a query.
	 */
	public ArrayList<SpecialTopic> getTopicById(String topicid, int count, int nowpage,String flag){
		ArrayList<SpecialTopic> al = new ArrayList<SpecialTopic>();
		if (topicid == null || topicid.equals("")) {
			return al;
		}
			
			nowpage = nowpage < 1 ? 1 : nowpage;
			// Row offset for the page, e.g. count 10 and nowpage 3 give 20, so the limit text is
			// "20,10": skip 20 rows, return up to 10.
			int lastNum = count * (nowpage - 1);
			// "3, 7" becomes ["3","7"] after trimming and gives the placeholders "?,?", so the
			// clause reads topicid IN(?,?) with each id bound as an argument.
			String[] ids = topicid.split(",");
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < ids.length; i++) {
				ids[i] = ids[i].trim();
				if (i > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
			}
			Cursor cursor = dbOpenHelper.query("topic", new String[]{"topicid","topicname","topicpic",
					"topicbackgroundpic","topickey","showtype","nexttype","orderid","detail"},
					"topicid"+" IN("+placeholders.toString()+")",
					ids, null, null, "topicid" + " desc,"+"orderid"+" desc", lastNum+","+count);
			// Column indexes follow the projection order above.
			while (cursor.moveToNext()) {
				SpecialTopic specialTopic = new SpecialTopic();
				specialTopic.setTopicid(cursor.getString(0));
				specialTopic.setTopicname(cursor.getString(1));
				specialTopic.setTopicpic(cursor.getString(2));
				specialTopic.setTopicbackgroundpic(cursor.getString(3));
				specialTopic.setTopickey(cursor.getString(4));
				specialTopic.setShowtype(cursor.getString(5));
				specialTopic.setNexttype(cursor.getString(6));
				// orderid is read as an int and then stored as text.
				specialTopic.setOrderid(String.valueOf(cursor.getInt(7)));
				specialTopic.setDetail(cursor.getString(8));
				
				al.add(specialTopic);
			}
			cursor.close();
			return al;
	}
	
	/**
	 * 获取分页数据
	 * 
	 * @param topicid
	 * @param count
	 * @param nowpage
	 * @param flag
	 * @return ArrayList<SpecialTopic>
	 */
	public ArrayList<SpecialTopic> getTopicByPage(String topicid, int count, int nowpage,String flag) {
		ArrayList<SpecialTopic> al = new ArrayList<SpecialTopic>();
		
		// Page numbers below 1 are treated as page 1; a count of 0 gives the limit "0,0" and so no
		// rows, which is why SpecialTopicService replaces counts below 1 first.
		nowpage = nowpage < 1 ? 1 : nowpage;
		int lastNum = count * (nowpage - 1);
		Cursor cursor = dbOpenHelper.query("topic", new String[]{"topicid","topicname","topicpic",
				"topicbackgroundpic","topickey","showtype","nexttype","orderid","detail"},
				null,
				null, null, null, "topicid" + " desc,"+"orderid"+" desc", lastNum+","+count);
		while (cursor.moveToNext()) {
			SpecialTopic specialTopic = new SpecialTopic();
			specialTopic.setTopicid(cursor.getString(0));
			specialTopic.setTopicname(cursor.getString(1));
			specialTopic.setTopicpic(cursor.getString(2));
			specialTopic.setTopicbackgroundpic(cursor.getString(3));
			specialTopic.setTopickey(cursor.getString(4));
			specialTopic.setShowtype(cursor.getString(5));
			specialTopic.setNexttype(cursor.getString(6));
			specialTopic.setOrderid(String.valueOf(cursor.getInt(7)));
			specialTopic.setDetail(cursor.getString(8));
			
			al.add(specialTopic);
		}
		cursor.close();
		return al;
	}
	
	/**
	 * 根据id判断信息是否存在
	 * 
	 * @param topicid
	 * @return boolean
	 */
	public boolean isExist(String topicid) {
		// 是否存在
		boolean isExistence = false;
		String sql = "SELECT "
				+ "topicid"
				+ " FROM " + "topic"
				+ " WHERE "
				+ "topicid"
				+ " = ?";
		// Uses the raw-SQL query overload, binding topicid to the single placeholder.
		Cursor cursor = dbOpenHelper.query(sql, new String[] { topicid });
		try {
			// Any matching row sets the result to true; the finally block closes the cursor even
			// if reading throws.
			while (cursor.moveToNext()) {
				isExistence = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return isExistence;
	}
	
	/**
	 * 清空全部数据
	 */
	public void deleteInfoAll() {
		// Removes every row of the table.
		String sql = "DELETE FROM " + "topic";
		try {
			dbOpenHelper.execSQL(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据topicid清空数据
	 * 
	 * @param topicid
	 */
	public void deleteInfobyResId(int topicid){
		String sql = "DELETE FROM " + "topic"+" where "+"topicid"+" = ?";
		try {
			// The id is bound as an Integer; any exception is caught and ignored, so a failed
			// delete is silent.
			dbOpenHelper.execSQL(sql, new Integer[]{topicid});
		} catch (Exception e) {
			
		}
	}
	
	/** 
	 * 判断表中有没有数据
	 * 
	 * @return boolean
	 */
	public boolean isHaveData(){
		boolean isHave = false;
		
		// Selects every column of every row, and any single row makes the result true.
		Cursor cursor = dbOpenHelper.query("topic", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			isHave = true;
		}
		cursor.close();
		return isHave;
	}
	
	/**
	 * Maps null to "" and trims other values, e.g. " a " becomes "a".
	 */
	private String changNullToString(String strValue){
		if (strValue == null) {
			strValue = "";
		}
		return strValue.trim();
	}
	
}
