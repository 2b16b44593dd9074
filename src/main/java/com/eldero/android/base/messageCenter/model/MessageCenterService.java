/*
 * Gets message lists for a screen and reports each outcome to the caller's Handler. getInfoList
 * reads stored messages on a new thread and posts them with what 123. requestInfoList starts a
 * network request with INFO_LIST as the request code. The listener callbacks then either parse the
 * JSON and post INFO_LIST, or show a toast and post BaseConfig.REQUEST_FAIL. The type field
 * carries the pageflag of the latest request over to onSuccess, so the callback uses whichever
 * request ran last.
 */
package com.eldero.android.base.messageCenter.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class MessageCenterService implements NetRequestListener {

    private Activity activity;
    private Handler handler;
    private int type;
    /**
     * Serves both as the network request code and as the what value posted after a successful
     * parse, so receivers compare against this one field.
     */
    public static int INFO_LIST = 111;

    public MessageCenterService(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    // 查询本地消息
    public void getInfoList(final int nowpage) {
        // The stored query runs off the calling thread, and the Handler brings the result back to
        // its own looper.
        new Thread() {
            public void run() {
                ArrayList<InfoListEntity> result = new ArrayList<InfoListEntity>();
                MessageCenterData infodate = new MessageCenterData(activity);
                result = infodate.queryInfo(nowpage);
                Message message = new Message();
                // Tells the receiver that obj holds the stored list rather than the result of a
                // network call.
                message.what = 123;
                message.obj = result;
                handler.sendMessage(message);
            }

            ;
        }.start();
    }

    //查询消息是否已读
    public boolean isRead(String infoid) {
        MessageCenterData infodate = new MessageCenterData(activity);
        return infodate.isRead(infoid);
    }

    // 消息列表
    public void requestInfoList(String time, int pageflag) {

        // Kept so onSuccess can pass the same pageflag to the parser when the response arrives.
        type = pageflag;


        // The flag string goes into the URL unchanged.
        String typeMesage = new FlagsData(activity).queryFlags("1", "7");
        MessageCenterData infodate = new MessageCenterData(activity);
        // Only a pageflag 1 request with an empty time gets the newest stored time from maxTime();
        // every other call sends time as given.
        if (pageflag == 1) {
            if ("".equals(time)) {
                time = infodate.maxTime();
            }
        }

        String url = BaseRequestUrl.getInstance().getMessageUrl(time, typeMesage, pageflag);
        NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);
    }

    // 正确解析数据
    @Override
    public void onSuccess(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        MessageCenterParserJson infoListParserJson = new MessageCenterParserJson(activity);
        Message message = new Message();
        if (requestCode == INFO_LIST) {


            // The parser gets the pageflag kept at request time, not a value from the response.
            infoListParserJson.parserInfo(jsonBack, type);
            message.what = INFO_LIST;
        }
        // The message is sent for every request code; when the code is not INFO_LIST, what stays
        // at its default of 0.
        handler.sendMessage(message);
    }

    // 错误解析数据
    @Override
    public void onFail(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        // Only the bad-network and server-error markers show a toast; any other value shows
        // nothing but still posts REQUEST_FAIL.
        if (Constant.BAD_NetWork.equals(jsonBack)) {
            MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
            MyToast.getInstance().showToast(activity.getString(R.string.nomore), activity);
        }
        Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(message);
    }


}
