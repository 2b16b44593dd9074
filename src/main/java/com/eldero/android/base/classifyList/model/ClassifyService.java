/*
 * Loads the column list for a channel, either from local storage through ClassifyData or from the
 * network through NetRequestOnThread, and reports the outcome to the Handler given by the caller.
 * The network path stores parid and type in fields when the request is sent. onSuccess reads them
 * back to tell the parser which channel and type the response belongs to, so those fields must
 * still hold that request's values when its callback arrives.
 */
package com.eldero.android.base.classifyList.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.LogUtil;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class ClassifyService implements NetRequestListener {
    private Activity activity;
    private Handler handler;
    private String type;
    private String parid;// 父栏目ID
    /**
     * Sent as the request type to NetRequestOnThread and used as the message what after a
     * successful parse, so onSuccess can recognise its own callbacks.
     */
    public static int RESOURCE_INFO = 888;

    public ClassifyService(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /*
     * 加载栏目数据
     */
    public void getAllcolInfo(final String channelid) {
        final String id = channelid;
        type = "2";

        // The query runs off the caller's thread; its list reaches the handler with what = 123 on
        // the handler's own thread.
        new Thread() {
            public void run() {
                ArrayList<ClassifyEntity> arrayList = new ArrayList<ClassifyEntity>();
                ClassifyData classifyData = new ClassifyData(activity);
                arrayList = classifyData.queryResource(id, type);
                Message message = new Message();
                message.what = 123;
                message.obj = arrayList;
                handler.sendMessage(message);
            }
        }.start();

    }

    /*
     * 加载栏目数据
     */
    public ArrayList<ClassifyEntity> getColInfo(final String channelid) {
        // Unlike getAllcolInfo, this runs the query on the calling thread and returns the list
        // directly.
        type = "3";
        ClassifyData classifyData = new ClassifyData(activity);
        ArrayList<ClassifyEntity> arrayList = new ArrayList<ClassifyEntity>();
        arrayList = classifyData.queryResource(channelid, type);
        return arrayList;

    }

    /**
     * 请求全部订阅栏目线程
     */
    public void requestAllcolUrl(String channelid) {
        // parid and type are kept for onSuccess, which hands them to the parser along with the
        // response.
        parid = channelid;
        type = "2";
        // Flags stored for this channel and type become part of the request URL.
        String flags = new FlagsData(activity)
                .queryFlags(channelid, type);
        String url = BaseRequestUrl.getInstance().getAllcolUrl(channelid, flags);
        NetRequestOnThread.getRequestOnThread(url, RESOURCE_INFO, this);
    }

    /**
     * 请求某栏目线程
     */
    public void requestColUrl(String channelid) {
        parid = channelid;
        type = "3";
        String flags = new FlagsData(activity)
                .queryFlags(channelid, type);
        String url = BaseRequestUrl.getInstance().getColUrl(channelid, flags);
        LogUtil.iaddress("右侧栏目接口-->" + url);
        NetRequestOnThread.getRequestOnThread(url, RESOURCE_INFO, this);
    }

    /**
     * 请求成功
     */
    @Override
    public void onSuccess(Bundle values, int requestType) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        ClassifyParserJson classifyParserJson = new ClassifyParserJson(activity);
        Message message = new Message();
        // Only RESOURCE_INFO responses are parsed. Any other request type still sends a message
        // whose what keeps Message's default of 0.
        if (requestType == RESOURCE_INFO) {
            classifyParserJson.parserResource(jsonBack, parid, type);
            message.what = RESOURCE_INFO;
        }
        handler.sendMessage(message);
    }

    @Override
    public void onFail(Bundle values, int requestType) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        // Only the two known error codes show a toast. Every failure, shown or not, ends with a
        // REQUEST_FAIL message.
        if (Constant.BAD_NetWork.equals(jsonBack)) {
            MyToast.getInstance().showToast(activity.getString(R.string.bad_net),
                    activity);
        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
            MyToast.getInstance().showToast(
                    activity.getString(R.string.nomore), activity);
        }
        Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(message);
    }

}
