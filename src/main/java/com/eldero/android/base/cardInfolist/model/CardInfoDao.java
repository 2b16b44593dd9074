/*
 * Reads and writes the card_tag and card_info tables through the DatabaseOpenHelper obtained from
 * DatabaseOpenHelper.getInstance. The insert methods turn CardTagEntity and InfoListEntity objects
 * into ContentValues rows, and the query methods rebuild the entities from those rows, ordered by
 * orderid. The isExist methods let callers skip rows that are already stored before inserting. The
 * delete methods clear all rows of one resourceid per table, and updateInfoUrl rewrites the two
 * link columns of one info row.
 */
package com.eldero.android.base.cardInfolist.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class CardInfoDao {
	/**
	 * Set once in the constructor; every method below goes through this helper.
	 */
	private DatabaseOpenHelper dbOpenHelper;

	public CardInfoDao(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 将接口返回的表格tag存进数据中
	 */
	public void insertCardtag(ArrayList<CardTagEntity> list) {
		// One ContentValues per entity, kept in list order, so the whole list is written by a
		// single insertBatch call; an empty input list gives an empty batch.
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for(int i = 0; i < list.size(); i++) {
			ContentValues values = getTagsValues(list.get(i));
			value.add(values);
		}
		dbOpenHelper.insertBatch("card_tag", null, value);
	}
	/**
	 * 将接口返回的数据封装成tagcontentValues对象
	 * 
	 * @param cardTagEntity
	 * @return
	 */
	private ContentValues getTagsValues(CardTagEntity cardTagEntity) {
		// These keys must match the column names that queryCardTag reads back, or the field comes
		// back unset.
		ContentValues values = new ContentValues();
		values.put("tagid", cardTagEntity.getTagid());
		values.put("resourceid", cardTagEntity.getResourceid());
		values.put("tagname", cardTagEntity.getTagname());
		values.put("resname", cardTagEntity.getResname());
		values.put("orderid", cardTagEntity.getOrderid());
		values.put("time",cardTagEntity.getTime());
		return values;
	}
	
	/**
	 * 将接口返回的数据表格 info 存进数据中
	 */
	public void insertCardinfo(ArrayList<InfoListEntity> list) {
		// Same batching as insertCardtag, but for info rows in the card_info table.
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for(int i = 0; i < list.size(); i++) {
			ContentValues values = getInfoValues(list.get(i));
			value.add(values);
		}
		dbOpenHelper.insertBatch("card_info", null, value);
	}
	
	/**
	 * 将接口返回的数据封装成infocontentValues对象
	 * 
	 * @param cardInfoEntity
	 * @return
	 */
	private ContentValues getInfoValues(InfoListEntity cardInfoEntity) {
		// Keys mirror the columns read in queryCardInfo; the parser also sets tagname, but it is
		// not stored here, so entities read back carry no tag name.
		ContentValues values = new ContentValues();
		values.put("infoid", cardInfoEntity.getInfoId());
		values.put("resourceid", cardInfoEntity.getResourceId());
		values.put("tagid", cardInfoEntity.getTagid());
		values.put("infotitle", cardInfoEntity.getInfotitle());
		values.put("titlesubtext", cardInfoEntity.getTitleSubtext());
		values.put("subtitle", cardInfoEntity.getSubTilte());
		values.put("imageurl", cardInfoEntity.getImageurl());
		values.put("source", cardInfoEntity.getSource());
		values.put("time", cardInfoEntity.getTime());
		values.put("url", cardInfoEntity.getUrl());
		values.put("contenturl", cardInfoEntity.getContentUrl());
		values.put("downurl", cardInfoEntity.getDownUrl());
		values.put("orderid", cardInfoEntity.getOrderId());
		
		values.put("topid", cardInfoEntity.getTopId());
		values.put("poitype", cardInfoEntity.getPoitype());
		values.put("address", cardInfoEntity.getAddress());
		values.put("poiLocation", cardInfoEntity.getPoiLocation());
		values.put("ztid", cardInfoEntity.getZtid());
		values.put("zname", cardInfoEntity.getZname());
		
		// commentnum is the one numeric value put here; queryCardInfo reads it back with getInt
		// and every other column as a string.
		values.put("commentnum", cardInfoEntity.getCommentnum());
		values.put("infotype", cardInfoEntity.getInfoType());
		values.put("listtype",cardInfoEntity.getListType());
		values.put("commentcount", cardInfoEntity.getCommentcount());
		values.put("author", cardInfoEntity.getAuthor());
		return values;
	}
		
	/**
	 * 判断该记录是否已经存在(cardtag)
	 * 
	 * @param tagid
	 * @param resourceid
	 * @return
	 */
	public boolean isExistTag(String tagid, String resourceid) {
		// Both tagid and resourceid must match, so the same tagid under another resource counts as
		// absent.
		String sql = "SELECT tagid FROM card_tag WHERE tagid = ? and resourceid = ?";
		Cursor cursor = dbOpenHelper.query(sql, new String[] { tagid, resourceid });
		try {
			// The body returns on the first row, so this only tests whether the result is
			// non-empty; an exception is printed and the method falls through to false.
			while (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}
	/**
	 * 判断该记录是否已经存在(cardinfo)
	 * 
	 * @param infoid
	 * @return
	 */
	public boolean isExistInfo(String infoid) {
		// Looks up by infoid alone, unlike isExistTag, so an info already stored under any tag or
		// resource counts as existing.
		String sql = "SELECT infoid FROM card_info WHERE infoid = ?";
		Cursor cursor = dbOpenHelper.query(sql, new String[] { infoid });
		try {
			while (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}
	
	/**
	 * 根据宣传卡的id，从数据库中查询出该宣传卡所对应的表格标签
	 * @param resourceid
	 * @return ArrayList<CardTagEntity>
	 */
	public ArrayList<CardTagEntity> queryCardTag(String resourceid,int nowpage) {
		// Page offset: nowpage 1 gives 0, and nowpage 3 gives 2 × CARD_LIST_COUNT.
		int start = (nowpage - 1) * BaseConfig.CARD_LIST_COUNT;  //初始位置
		// The limit string uses SQLite's "offset,count" form, so each call returns at most 2 tags,
		// starting at that offset.
		String limit = start + "," + "2"; //截取的长度
		ArrayList<CardTagEntity> list = new ArrayList<CardTagEntity>();
		Cursor cursor = null;
		try {
			// 根据orderid 进行排序
			cursor = dbOpenHelper.query("card_tag", null ,  "resourceid = ?" , 
					new String[] {resourceid}, null, null, "orderid asc",limit);
			// If an exception occurs, the tags read so far are kept and returned.
			while(cursor.moveToNext()) {
				CardTagEntity cardTagEntity = new CardTagEntity();
				cardTagEntity.setTagid((cursor.getString(cursor.getColumnIndex("tagid"))));
				cardTagEntity.setTagname((cursor.getString(cursor.getColumnIndex("tagname"))));
				cardTagEntity.setResourceid((cursor.getString(cursor.getColumnIndex("resourceid"))));
				cardTagEntity.setResname(cursor.getString(cursor.getColumnIndex("resname")));
				cardTagEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
				cardTagEntity.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
				
				list.add(cardTagEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
	/**
	 * 根据表格的id和宣传卡的id，从数据库中查询出该表格所对应的info
	 * 
	 * @param tagid
	 * @param resourceid
	 * @return ArrayList<InfoListEntity>
	 */
	public ArrayList<InfoListEntity> queryCardInfo(String tagid, String resourceid) {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		Cursor cursor = null;
		try {
			// Returns all info rows for one tag of one resource, in orderid order; initList in
			// CardInfoService relies on this order to pick which items go to the pager.
			cursor = dbOpenHelper.query("card_info", null, "tagid = ? and resourceid = ?",
					new String[] { tagid, resourceid }, null, null, "orderid asc");
			while (cursor.moveToNext()) {
				InfoListEntity cardInfoEntity = new InfoListEntity();
				cardInfoEntity.setResourceId(cursor.getString(cursor
						.getColumnIndex("resourceid")));
				cardInfoEntity.setTagid(cursor.getString(cursor
						.getColumnIndex("tagid")));
				cardInfoEntity.setInfoId(cursor.getString(cursor
						.getColumnIndex("infoid")));
				cardInfoEntity.setInfotitle(cursor.getString(cursor
						.getColumnIndex("infotitle")));
				cardInfoEntity.setTitleSubtext(cursor.getString(cursor.getColumnIndex("titlesubtext")));
				cardInfoEntity.setSubTilte(cursor.getString(cursor.getColumnIndex("subtitle")));
				cardInfoEntity.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
				cardInfoEntity.setSource(cursor.getString(cursor.getColumnIndex("source")));
				cardInfoEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
				cardInfoEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				cardInfoEntity.setContentUrl(cursor.getString(cursor.getColumnIndex("contenturl")));
				cardInfoEntity.setDownUrl(cursor.getString(cursor.getColumnIndex("downurl")));
				cardInfoEntity.setOrderId(cursor.getString(cursor.getColumnIndex("orderid")));
				
				cardInfoEntity.setTopId(cursor.getString(cursor.getColumnIndex("topid")));
				cardInfoEntity.setPoitype(cursor.getString(cursor.getColumnIndex("poitype")));
				cardInfoEntity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				cardInfoEntity.setPoiLocation(cursor.getString(cursor.getColumnIndex("poiLocation")));
				cardInfoEntity.setZtid(cursor.getString(cursor.getColumnIndex("ztid")));
				cardInfoEntity.setZname(cursor.getString(cursor.getColumnIndex("zname")));
				
				// Read as an int, to match the numeric value stored by getInfoValues.
				cardInfoEntity.setCommentnum(cursor.getInt(cursor.getColumnIndex("commentnum")));
				
				cardInfoEntity.setInfoType(cursor.getString(cursor.getColumnIndex("infotype")));
				cardInfoEntity.setListType(cursor.getString(cursor.getColumnIndex("listtype")));
				cardInfoEntity.setCommentcount(cursor.getString(cursor.getColumnIndex("commentcount")));
				cardInfoEntity.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
				
				list.add(cardInfoEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
	/**
	 * 更新文章的内容地址和下载地址
	 * @param infoid
	 * @param contenturl
	 * @param downurl
	 */
	public boolean updateInfoUrl(String infoid,String contenturl,String downurl) {
		ContentValues values = new ContentValues();
		values.put("contenturl", contenturl);
		values.put("downurl", downurl);
		// update returns the number of changed rows, so false means no row had this infoid.
		long count = dbOpenHelper.update("card_info", values,
				"infoid = ?", new String[] { infoid });
		return count > 0;
	}
	/**
	 * 删除某宣传卡的数据
	 * @param resourceid
	 */
	public void deleteCardTag(String resourceid) {
		try {
			// Errors are printed and swallowed, so callers cannot tell whether any rows were
			// removed.
			dbOpenHelper.delete("card_tag",
					"resourceid=?",
					new String[] { resourceid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Counterpart of deleteCardTag for card_info; the parser calls both together, so a resource's
	 * tags and infos are cleared as a pair.
	 */
	public void deleteCardInfo(String resourceid) {
		try {
			dbOpenHelper.delete("card_info",
					"resourceid=?",
					new String[] { resourceid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
