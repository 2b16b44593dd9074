/*
 * Reads and writes rows of the local "info" table, which caches list entries keyed by infoid and
 * grouped by resourceid, all through the helper from DatabaseOpenHelper.getInstance. Writes go
 * through getInfoValues, which maps an InfoListEntity to twenty columns. In this class contenturl
 * and downurl are written only by updateInfoUrl, and isread only by isRead. Reads rebuild entities
 * column by column, paged or capped by BaseConfig counts and ordered either by topid/orderid or by
 * time. The MAX/MIN helpers give the bounds that a refresh in InfoListService sends to the server,
 * and each query closes its cursor in a finally block.
 */
package com.eldero.android.base.infolist.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class InfoData {
	
	/**
	 * Every table access in this class goes through this helper.
	 */
	private DatabaseOpenHelper dbOpenHelper;
	
	public InfoData(Context context) {	
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}
	
	
	/**
	 * Inserts one row built by getInfoValues; a helper result of -1 counts as failure and any
	 * other row id as success.
	 */
	public boolean insertInfo(InfoListEntity infoEntity){
		long rst = 0 ;	
		ContentValues values = getInfoValues(infoEntity);
		rst = dbOpenHelper.insert("info", null, values);
		return rst!=-1;
	}
	
	
	/**
	 * Converts every entity first, then hands the whole list to insertBatch in one call;
	 * InfoListParserJson calls this once per resource with the entries not yet stored.
	 */
	public void insertInfo1(ArrayList<InfoListEntity> list){
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for (int i=0;i<list.size();i++) {
			ContentValues values = getInfoValues(list.get(i));
			value.add(values);
		}
		 dbOpenHelper.insertBatch("info", null, value);
	}
	
	/**
	 * The poiLocation column keeps its camel case here and in the queries. Because contenturl,
	 * downurl and isread are not in this map, updateInfo, which reuses it, leaves those three
	 * columns of the row as they were.
	 */
	private ContentValues getInfoValues(InfoListEntity infoEntity){
		ContentValues values = new ContentValues();
		values.put("infoid", infoEntity.getInfoId());
		values.put("resourceid", infoEntity.getResourceId());
		values.put("infotitle", infoEntity.getInfotitle());
		values.put("titlesubtext", infoEntity.getTitleSubtext());
		values.put("subtitle", infoEntity.getSubTilte());
		values.put("imageurl", infoEntity.getImageurl());
		values.put("source", infoEntity.getSource());
		values.put("time", infoEntity.getTime());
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
	 * Rewrites every mapped column of the row with a matching infoid; true when at least one row
	 * changed, false when no row had that id.
	 */
	public boolean updateInfo(InfoListEntity infoEntity){
		long rst = 0 ;
		ContentValues values = getInfoValues(infoEntity);
		rst = dbOpenHelper.update("info", values, "infoid = ?", new String[]{infoEntity.getInfoId()});
		return rst>0;
	}
	
	/**
	 * Only the info table's row count decides the result, so true means the info row changed even
	 * if message, collection or card_info held no match.
	 */
	public boolean updateInfoUrl(String infoid,String contenturl,String downurl){
		long rst = 0 ;
		ContentValues values = new ContentValues();
		values.put("contenturl", contenturl);
		values.put("downurl", downurl);
		rst = dbOpenHelper.update("info", values, "infoid = ?", new String[]{infoid});
		//需要更新信息列表、收藏列表、我的消息，我的消息中心列表中的页面链接和附件
		dbOpenHelper.update("message", values, "infoid = ?", new String[]{infoid});
		dbOpenHelper.update("collection", values, "infoid = ?", new String[]{infoid});
		dbOpenHelper.update("card_info", values, "infoid = ?", new String[]{infoid});
		return rst>0;
	}
	
	
	/*获取资源列表数据 */
	public ArrayList<InfoListEntity> queryInfo(String resourceid,int orderType,int nowpage){
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		// A null or empty resourceid returns an empty list without touching the database.
		if(resourceid == null || "".equals(resourceid)){
			return list;
		}
		int limit = BaseConfig.LIST_COUNT;
		// Pages start at 1: with a LIST_COUNT of 20, nowpage 3 gives offset 40 and the SQLite
		// limit clause "40,20", which is rows 41 to 60 of the ordered set; nowpage 1 gives offset
		// 0.
		int offset = limit* (nowpage - 1);
		Cursor cursor = null;
		try {
			//orderType 排序方式  1:topid desc 降序  orderId 升序 ;  2:time 降序
			if(orderType == 1){
	 			cursor = dbOpenHelper.query("info", null, "resourceid = ?", new String[]{resourceid}, null, null, "topid desc,orderid asc", offset + "," + BaseConfig.LIST_COUNT);
	 		}else if(orderType == 2){
	 			cursor = dbOpenHelper.query("info", null, "resourceid = ?", new String[]{resourceid}, null, null, "time desc", offset + "," + BaseConfig.LIST_COUNT);
	 		}
			// An orderType other than 1 or 2 leaves cursor null, so this call throws, the catch
			// prints it, and the method returns the still empty list.
			while (cursor.moveToNext()){
				InfoListEntity infoEntity = new InfoListEntity();
				infoEntity.setResourceId(cursor.getString(cursor.getColumnIndex("resourceid")));
				infoEntity.setInfoId(cursor.getString(cursor.getColumnIndex("infoid")));
				infoEntity.setInfotitle(cursor.getString(cursor.getColumnIndex("infotitle")));
				infoEntity.setTitleSubtext(cursor.getString(cursor.getColumnIndex("titlesubtext")));
				infoEntity.setSubTilte(cursor.getString(cursor.getColumnIndex("subtitle")));
				infoEntity.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
				infoEntity.setSource(cursor.getString(cursor.getColumnIndex("source")));
				infoEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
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
				infoEntity.setCommentcount(cursor.getString(cursor.getColumnIndex("commentcount")));
				infoEntity.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				// isread is stored as text; only the exact string "true" marks an entry read, and
				// null or any other value reads as unread.
				String isread = cursor.getString(cursor.getColumnIndex("isread"));
				if("true".equals(isread)){
					infoEntity.setRead(true);
				}else{
					infoEntity.setRead(false);
				}
				list.add(infoEntity);
			 }
		}catch(Exception e){
			// A failure while reading ends the loop, but the entries built so far are still
			// returned.
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return list;
	}
	/*获取banner数据*/
	public ArrayList<InfoListEntity> queryBannerInfo(String resourceid,int orderType){
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		// Same guards and ordering as queryInfo, but always from the first row and capped at
		// BANNER_LIST_COUNT, with no paging.
		if(resourceid == null || "".equals(resourceid)){
			return list;
		}
		Cursor cursor = null;
		try {
			//orderType 排序方式  1:topid desc 降序  orderId 升序 ;  2:time 降序
			if(orderType == 1){
	 			cursor = dbOpenHelper.query("info", null, "resourceid = ?", new String[]{resourceid}, null, null, "topid desc,orderid asc", 0 + "," + BaseConfig.BANNER_LIST_COUNT);
	 		}else if(orderType == 2){
	 			cursor = dbOpenHelper.query("info", null, "resourceid = ?", new String[]{resourceid}, null, null, "time desc", 0 + "," + BaseConfig.BANNER_LIST_COUNT);
	 		}
			// Fills the same fields as queryInfo except commentcount and author, which are not set
			// here.
			while (cursor.moveToNext()){
				InfoListEntity infoEntity = new InfoListEntity();
				infoEntity.setResourceId(cursor.getString(cursor.getColumnIndex("resourceid")));
				infoEntity.setInfoId(cursor.getString(cursor.getColumnIndex("infoid")));
				infoEntity.setInfotitle(cursor.getString(cursor.getColumnIndex("infotitle")));
				infoEntity.setTitleSubtext(cursor.getString(cursor.getColumnIndex("titlesubtext")));
				infoEntity.setSubTilte(cursor.getString(cursor.getColumnIndex("subtitle")));
				infoEntity.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
				infoEntity.setSource(cursor.getString(cursor.getColumnIndex("source")));
				infoEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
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
				String isread = cursor.getString(cursor.getColumnIndex("isread"));
				if("true".equals(isread)){
					infoEntity.setRead(true);
				}else{
					infoEntity.setRead(false);
				}
				list.add(infoEntity);
			 }
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return list;
	}
	/*获取最大topid*/
	public String maxTopid(String resourceid){
		String topid = "";
		Cursor cursor = null;
		try {
			// An aggregate without GROUP BY yields exactly one row, so the loop runs once; when no
			// row has this resourceid, MAX gives NULL and the method returns the empty string.
			String sql="select MAX(topid) from info where resourceid = ?";
			cursor = dbOpenHelper.query(sql, new String[]{resourceid});
			while (cursor.moveToNext()){
				String rst = cursor.getString(0);
				if(rst != null){
					topid = rst;
				}else{
					topid = "";
				}
			 }
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return topid;
	}
	/*获取最大时间*/
	public String maxTime(String resourceid){
		String time = "";
		Cursor cursor = null;
		try {
			// As in maxTopid, a resource with no rows gives "" rather than null.
			String sql="select MAX(time) from info where resourceid = ?";
			cursor = dbOpenHelper.query(sql,new String[]{resourceid});
			while (cursor.moveToNext()){
				String rst = cursor.getString(0);
				if(rst != null){
					time = rst;
				}else{
					time = "";
				}
			 }
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return time;
	}
	
	/*获取最小orderid*/
	public String minOrderid(String resourceid){
		String orderid="";
		Cursor cursor = null;
		try {
			// Smallest orderid for the resource; requestInfoList pairs it with maxTopid for an
			// orderType 1 refresh.
			String sql = "select MIN(orderid) from info where resourceid = ?";
			cursor = dbOpenHelper.query(sql,new String[]{resourceid});
			while (cursor.moveToNext()){
				String rst = cursor.getString(0);
				if(rst!=null){
					orderid=rst; 
				}else{
					orderid = "";
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return orderid;
	}
	
	/*判断当前ID是否存在 */
	public boolean isExist(String infoid){
		boolean isExist = false;
		// Filters by infoid alone, so an id stored under any resourceid counts as existing, and
		// the parser skips it even when it arrives for a different resource.
		String countSQL = "SELECT infoid FROM info WHERE infoid = ?";
		Cursor cursor = dbOpenHelper.query(countSQL, new String[]{infoid});
		try {
			// moveToNext is true on the first row, so one matching row is enough.
			if (cursor.moveToNext()){
				isExist = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return isExist;
	}
	
	public void deleteInfoAll(){
		// Empties the info table for every resource at once; article files on disk are not touched
		// here.
		String sql = "DELETE FROM info";
		try {
			dbOpenHelper.execSQL(sql); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* 根据资源ID删除信息 */
	public void deleteInfobyResId(String resId){
		// The parser calls this on a refresh when a resource's flag has changed, before that
		// resource's new entries are inserted.
		String sql = "DELETE FROM info where resourceid = ?"; 
		try {
			dbOpenHelper.execSQL(sql, new String[]{resId});
		} catch (Exception e) {
		}
	}
	
	//用户点击该条信息，则将其设为已读
	public boolean isRead(String infoid){
		// Writes the text "true" to isread, the value queryInfo and queryBannerInfo test for;
		// returns true when a row with this infoid was updated.
		ContentValues values = getContentValuesIsRead();
		long readresult = dbOpenHelper.update("info", values, "infoid = ?", new String[]{infoid});
		return readresult > 0;
	}
	private ContentValues getContentValuesIsRead(){
		ContentValues values = new ContentValues();
		values.put("isread","true");
		return values;
	}
	
}
