/*
 * Stores and reads collected info items in the "collection" table through the helper returned by
 * DatabaseOpenHelper.getInstance. Each InfoListEntity is flattened to column values by
 * getInfoValues for both insert and full update. Updates, existence checks, deletion and marking
 * as read all find rows by infoid. queryInfo reads one page of rows, newest collected first, and
 * rebuilds entities from them, marking each as collected and setting its read state from the
 * stored "true" string.
 */
package com.eldero.android.base.collection.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

public class CollectionData {
    /**
     * Set once in the constructor; every query and write in this class goes through it.
     */
    private DatabaseOpenHelper dbOpenHelper;
    
    public CollectionData(Context context) {
        dbOpenHelper = DatabaseOpenHelper.getInstance(context);
    }

    /**
     * Writes every mapped field as a new row. The helper's -1 result counts as failure and any
     * other row id as success. Nothing here checks whether a row with the same infoid already
     * exists.
     */
    public boolean insertInfo(InfoListEntity infoEntity) {
        ContentValues values = getInfoValues(infoEntity);
        return dbOpenHelper.insert("collection", null, values) != -1;
    }
    
    /**
     * Uses the same column names that queryInfo reads back, so a column added on one side must be
     * added on the other. isread is not written here, so a full update leaves the row's current
     * read state untouched.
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
        values.put("collectiontime", infoEntity.getCollectionTime());
        values.put("url", infoEntity.getUrl());
        values.put("contenturl", infoEntity.getContentUrl());
        values.put("downurl", infoEntity.getDownUrl());
        values.put("orderid", infoEntity.getOrderId());
        values.put("topid", infoEntity.getTopId());
        values.put("poitype", infoEntity.getPoitype());
        values.put("address", infoEntity.getAddress());
        values.put("poiLocation", infoEntity.getPoiLocation());
        values.put("ztid", infoEntity.getZtid());
        values.put("zname", infoEntity.getZname());
        values.put("infotype", infoEntity.getInfoType());
        values.put("listtype", infoEntity.getListType());
        values.put("author", infoEntity.getAuthor());
        values.put("commentcount", infoEntity.getCommentcount());
        return values;
    }

    /**
     * Rewrites every mapped column of the rows whose infoid matches the entity's. Returns true
     * only when at least one row changed, so an item that was never collected gives false and is
     * not inserted.
     */
    public boolean updateInfo(InfoListEntity infoEntity) {
        ContentValues values = getInfoValues(infoEntity);
        return dbOpenHelper.update("collection", values, "infoid = ?", new String[] {infoEntity.getInfoId()}) > 0;
    }
    
    /**
     * Changes only the two link columns of the matching row and leaves the rest of the saved item
     * as it was; false means no row has this infoid.
     */
    public boolean updateInfoUrl(String infoid,String contenturl,String downurl) {
        ContentValues values = new ContentValues();
        values.put("contenturl", contenturl);
        values.put("downurl", downurl);
        return dbOpenHelper.update("collection", values, "infoid = ?", new String[] {infoid}) > 0;
    }
    
    /**
     * nowpage is 1-based. The limit clause is "offset,count". With LIST_COUNT of 10 and nowpage 3
     * the offset is 10 * 2 = 20, giving "20,10": the 21st to 30th most recently collected rows.
     * Any exception is printed and the rows read so far are still returned, so a failure shows up
     * as a short or empty list.
     */
    public ArrayList<InfoListEntity> queryInfo(int nowpage){
        ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
        Cursor cursor = null;
        int pageSize = BaseConfig.LIST_COUNT;
        try {
            int selectpage = pageSize * (nowpage - 1);
            cursor = dbOpenHelper.query("collection", null, null, null, null,null, "collectiontime desc", selectpage + "," + BaseConfig.LIST_COUNT);
            while (cursor.moveToNext()) {
                InfoListEntity infoEntity = new InfoListEntity();
                infoEntity.setResourceId(cursor.getString(cursor.getColumnIndex("resourceid")));
                infoEntity.setInfoId(cursor.getString(cursor.getColumnIndex("infoid")));
                infoEntity.setInfotitle(cursor.getString(cursor.getColumnIndex("infotitle")));
                infoEntity.setTitleSubtext(cursor.getString(cursor.getColumnIndex("titlesubtext")));
                infoEntity.setSubTilte(cursor.getString(cursor.getColumnIndex("subtitle")));
                infoEntity.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
                infoEntity.setSource(cursor.getString(cursor.getColumnIndex("source")));
                // The entity's time is filled from collectiontime, not from the time column that
                // insert wrote, so listed items show when they were collected.
                infoEntity.setTime(cursor.getString(cursor.getColumnIndex("collectiontime")));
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
                // isread is stored as text. Only the exact string "true" counts as read; null or
                // any other value gives unread.
                String isread = cursor.getString(cursor.getColumnIndex("isread"));
                if("true".equals(isread)){
                    infoEntity.setRead(true);
                }else{
                    infoEntity.setRead(false);
                }
                // Every row here comes from the collection table, so the flag is set
                // unconditionally.
                infoEntity.setCollection(true);
                arrayList.add(infoEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) {// 关闭记录集
                cursor.close();
                cursor = null;
            }
        }
        return arrayList;
    }
    
    /**
     * Stops at the first matching row; true means at least one collected row has this infoid.
     */
    public boolean isExist(String infoid){
        boolean isExist = false;
        String sql = "SELECT infoid FROM collection WHERE infoid = ?";
        Cursor cursor = dbOpenHelper.query(sql, new String[]{infoid});
        try {
            while (cursor.moveToNext()) {
                isExist = true;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return isExist;
    }
    
    /**
     * Removes every row with this infoid. Errors are printed and go no further, so the caller gets
     * no sign of failure.
     */
    public void deleteCollection(String infoid){
        String sql = "DELETE FROM collection WHERE infoid = ?";
        try {
            dbOpenHelper.execSQL(sql, new String[]{infoid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Marks the matching row as read by writing the string "true" that queryInfo checks for, and
     * returns whether any row was updated.
     */
    public boolean isRead(String infoid){
        ContentValues values = new ContentValues();
        values.put("isread", "true");
        return dbOpenHelper.update("collection", values, "infoid = ?", new String[] {infoid}) > 0;
    }

}
