/*
 * Starts the water bill query for a customer number and name, and turns the network callback into
 * Handler messages for the caller. On success the response text goes to ParserWater, which sends
 * 110, 404 or 500. On failure, a bad-network marker becomes what=0 and a server-error marker
 * becomes 404.
 */
package com.eldero.android.base.waterquery.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

public class WaterQueryService {
    private Handler handler;
    /**
     * Serves both as the request code and as the what value of a successful parse message.
     */
    public static final int WATER_QUERY = 110;

    public WaterQueryService(Handler handler) {
        this.handler = handler;
    }

    public void requestWaterQuery(String custid, String name) {
        String requestUrl = BaseRequestUrl.getInstance().getWaterquery(custid, name);
        NetRequestOnThread.getRequestOnThread(requestUrl, WATER_QUERY,
                new NetRequestListener() {

                    @Override
                    public void onSuccess(Bundle values, int requestCode) {
                        String jsonBack = values.getString(Constant.JSON_BACK);
                        new ParserWater(handler).parserWater(jsonBack);
                    }

                    @Override
                    public void onFail(Bundle values, int requestCode) {
                        String jsonBack = values.getString(Constant.JSON_BACK);
                        Message msg = new Message();
                        // Failure text that matches neither constant sends no message at all.
                        if (Constant.BAD_NetWork.equals(jsonBack)) {
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
                            // This shares code 404 with the empty-result case in ParserWater.
                            msg.what = 404;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }
}
