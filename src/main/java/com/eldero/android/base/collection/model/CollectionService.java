/*
 * Gives screens access to CollectionData. getInfoList loads one page on a new background thread
 * and delivers the list to the caller's Handler as message 123. The other methods do their
 * database work directly on the calling thread and return the result. Each call builds a fresh
 * CollectionData from the stored activity.
 */
package com.eldero.android.base.collection.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.infolist.model.InfoListEntity;

import java.util.ArrayList;

public class CollectionService {
    private Activity activity;
    private Handler handler;
    
    public CollectionService(Activity activity,Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void getInfoList(final int nowpage){

        new Thread() {
            @Override
            public void run() {
                ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
               
                CollectionData infodate = new CollectionData(activity);
                arrayList = infodate.queryInfo(nowpage);
                Message message = new Message();
                // The receiving Handler must check for 123 and cast obj to
                // ArrayList<InfoListEntity>; sendMessage passes the result back to the handler's
                // thread.
                message.what = 123;
                message.obj = arrayList;
                handler.sendMessage(message);

            }
        }.start();
    }
    
    
    public boolean insertCollection(InfoListEntity infoEntity) {
        CollectionData infodate = new CollectionData(activity);
        boolean issuccess = false;
        // Stamps the current time in milliseconds as a string; queryInfo sorts on this column,
        // newest first.
        infoEntity.setCollectionTime(String.valueOf(System.currentTimeMillis()));
        issuccess = infodate.insertInfo(infoEntity);
        return issuccess;
    }
    public void deleteCollection(String infoid) {
        CollectionData infodate = new CollectionData(activity);
        infodate.deleteCollection(infoid);
        
    }
    
    public boolean isRead(String infoid){
        CollectionData infodate = new CollectionData(activity);
        return infodate.isRead(infoid);
    }
    
    public boolean isCollection(String infoid){
        CollectionData infodate = new CollectionData(activity);
        return infodate.isExist(infoid);
    }
}
