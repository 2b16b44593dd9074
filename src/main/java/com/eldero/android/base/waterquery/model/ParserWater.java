/*
 * Turns the JSON text returned by the water bill query into a WaterUserEntity and a list of
 * WaterPayEntity records, then reports the outcome to the Handler given at construction. The
 * expected shape is an array whose first element is a customer object and whose second element is
 * an array of payment objects; any later elements are ignored. A successful parse sends
 * what=WaterQueryService.WATER_QUERY with a HashMap holding both results. An empty array sends
 * 404, and any JSONException sends 500.
 */
package com.eldero.android.base.waterquery.model;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserWater {
    private Handler handler;
    private List<WaterPayEntity> paylist;
    private WaterUserEntity wu;
    private Message msg;

    public ParserWater(Handler handler) {
        this.handler = handler;
    }

    public void parserWater(String json) {
        try {
            // The message is obtained before parsing so that the catch block can still send it
            // with the 500 code.
            msg = handler.obtainMessage();
            JSONArray jsonarray = new JSONArray(json);
            if (jsonarray != null && jsonarray.length() != 0) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    if (i == 0) {
                        JSONObject json1 = jsonarray.getJSONObject(0);
                        wu = new WaterUserEntity();
                        // optString yields an empty string for any key the object lacks, so a
                        // missing field never stops the parse.
                        wu.setADDRESS(json1.optString("ADDRESS"));
                        wu.setCUSTID(json1.optString("CUSTID"));
                        wu.setNAME(json1.optString("NAME"));
                        wu.setOFAGENT(json1.optString("OFAGENT"));
                        wu.setTELEPHONE1(json1.optString("TELEPHONE1"));
                    } else if (i == 1) {
                        JSONArray json2 = jsonarray.getJSONArray(1);
                        if (json2 == null || json2.length() == 0) {
                            // An empty payment array leaves paylist unset, so the map then carries
                            // whatever the field already held, which is null on a fresh instance.
                            break;
                        }
                        paylist = new ArrayList<WaterPayEntity>();
                        for (int j = 0; j < json2.length(); j++) {
                            JSONObject json3 = json2.getJSONObject(j);
                            WaterPayEntity mWaterPayEntity = new WaterPayEntity();
                            mWaterPayEntity.setCharger(json3.optString("charger"));
                            mWaterPayEntity.setCurrentRemainingCash(json3.optString("currentRemainingCash"));
                            mWaterPayEntity.setCustid(json3.optString("Custid"));
                            mWaterPayEntity.setLastRemainingCash(json3.optString("lastRemainingCash"));
                            mWaterPayEntity.setPaymentCash(json3.optString("paymentCash"));
                            mWaterPayEntity.setPaymentTime(json3.optString("paymentTime"));
                            mWaterPayEntity.setPaymentType(json3.optString("paymentType"));
                            mWaterPayEntity.setRdje01(json3.optString("rdje01"));
                            mWaterPayEntity.setRLJE(json3.optString("RLJE"));
                            paylist.add(mWaterPayEntity);
                        }
                    }
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("WaterUserEntity", wu);
                map.put("paylist", paylist);
                msg.what = WaterQueryService.WATER_QUERY;
                msg.obj = map;
                handler.sendMessage(msg);
            } else {
                msg.what = 404;
                handler.sendMessage(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("FLJ", "水费异常:" + Log.getStackTraceString(e));
            // Malformed text lands here, as does a wrong element type, such as a string at index 1
            // where getJSONArray expects an array.
            msg.what = 500;
            handler.sendMessage(msg);
        }
    }

}
