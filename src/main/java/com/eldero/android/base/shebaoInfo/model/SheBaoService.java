/*
 * Starts the social-insurance network queries and reports each outcome to the Handler given at
 * construction. The result comes as a Message whose what is 111 for data found, 444 for a reply
 * without usable data and 0 for a failed request. Each method builds a URL through BaseRequestUrl
 * and hands it to NetRequestOnThread with its own request code. Its listener parses the JSON_BACK
 * string from the result bundle. The three query methods use SheBaoParserNew and put the parsed
 * entity or list in msg.obj, while the account check only signals the outcome.
 */
package com.eldero.android.base.shebaoInfo.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 社保服务类
 *
 */
public class SheBaoService {

    /**
     * Receives every result, and its what codes are the only contract with the caller. Messages
     * are handled on the thread of this Handler's Looper.
     */
    private Handler handler;

    public SheBaoService(Handler handler) {
        this.handler = handler;
    }


    // 验证用户社保信息
    public void requestSheBaoInfoTask(String account, String password) {
        // Request code 110 is passed along, but onSuccess here does not check it.
        String strUrl = BaseRequestUrl.getInstance().getUrlSheBao(account, password);
        NetRequestOnThread.getRequestOnThread(strUrl, 110, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String strJson = values.getString(Constant.JSON_BACK);
                try {
                    // SheBaoParser.parseSheBao decides whether the account is valid. A
                    // JSONException from it is reported as 0, the same as a network failure.
                    boolean b = SheBaoParser.parseSheBao(strJson);
                    if (b) {
                        Message msg = new Message();
                        msg.what = 111;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 444;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }

        });
    }

    // 社保基本信息
    public void requsetShebaoInfo(String bh, String sfzh, String dq) {
        String strUrl = BaseRequestUrl.getInstance().getUrlSheBaoInfo(bh, sfzh, dq);
        // onSuccess checks for request code 1, and a reply carrying any other code sends no
        // message at all.
        NetRequestOnThread.getRequestOnThread(strUrl, 1, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonStr = values.getString(Constant.JSON_BACK);
                if (requestCode == 1) {
                    SheBaoParserNew sBaoParser = new SheBaoParserNew();
                    SheBaoInfoEntity sheBaoInfoEntity = new SheBaoInfoEntity();
                    sheBaoInfoEntity = sBaoParser.parserinfo(jsonStr);
                    // Success needs a non-empty person number. parserinfo on "[]" or broken JSON
                    // returns an entity whose grbh is null, which fails the null check and yields
                    // 444.
                    if (sheBaoInfoEntity != null && !"".equals(sheBaoInfoEntity.getGrbh()) && sheBaoInfoEntity.getGrbh() != null) {
                        Message msg = new Message();
                        msg.what = 111;
                        // The receiver must cast obj back to SheBaoInfoEntity.
                        msg.obj = sheBaoInfoEntity;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 444;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }

        });
    }

    // 缴费基本信息
    public void requestjiaofeiinfo(String querydate) {
        String strUrl = BaseRequestUrl.getInstance().getUrlJiaoFeiInfo(querydate);
        NetRequestOnThread.getRequestOnThread(strUrl, 2, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonStr = values.getString(Constant.JSON_BACK);
                if (requestCode == 2) {
                    SheBaoParserNew sBaoParser = new SheBaoParserNew();
                    ArrayList<SheBaojiaofeiEntity> arrayList = new ArrayList<SheBaojiaofeiEntity>();
                    arrayList = sBaoParser.parserjiaofei(jsonStr);
                    // An empty list, from "", "[]" or text that fails at the first element, gives
                    // 444 rather than 0. The caller therefore cannot tell a broken reply from one
                    // with no records.
                    boolean b = (arrayList != null & arrayList.size() > 0);
                    if (b) {
                        Message msg = new Message();
                        msg.what = 111;
                        // obj carries the ArrayList of SheBaojiaofeiEntity, which the receiver
                        // casts back.
                        msg.obj = arrayList;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 444;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }

        });
    }

    // 医保消费信息
    public void requestyibaoxiaofei(String pagenum) {
        // Same flow as requestjiaofeiinfo, with request code 3 and a list of SheBaoXiaofeiEntity
        // in obj.
        String strUrl = BaseRequestUrl.getInstance().getUrlYibaoxiaofei(pagenum);
        NetRequestOnThread.getRequestOnThread(strUrl, 3, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonStr = values.getString(Constant.JSON_BACK);
                if (requestCode == 3) {
                    SheBaoParserNew sBaoParser = new SheBaoParserNew();
                    ArrayList<SheBaoXiaofeiEntity> arrayList = new ArrayList<SheBaoXiaofeiEntity>();
                    arrayList = sBaoParser.parserxiaofei(jsonStr);
                    boolean b = (arrayList != null & arrayList.size() > 0);
                    if (b) {
                        Message msg = new Message();
                        msg.what = 111;
                        msg.obj = arrayList;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 444;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                // Network failures of every query send what 0 with no other data. A caller running
                // several queries on one Handler cannot tell from the message which one failed.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }

        });
    }
}
