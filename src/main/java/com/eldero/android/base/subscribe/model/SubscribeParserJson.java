/*
 * Turns JSON replies from the subscription endpoints into rows in the local SubscribeDao store,
 * or, for add/cancel replies, into a Bundle. The classification and column-list parsers replace
 * their whole table, but only when FlagsData reports that the reply's flag differs for their key
 * pair; otherwise local data is left as is. The my-subscriptions parser instead updates or inserts
 * one row per resource. Every parser catches any exception and only prints its stack trace, so
 * callers get no sign of failure.
 */
package com.eldero.android.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;

import com.eldero.android.config.sql.FlagsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeParserJson {

    /**
     * Used to build a fresh SubscribeDao and FlagsData on each call; no other state is kept
     * between calls.
     */
    private Context context;

    public SubscribeParserJson(Context context) {
        this.context = context;
    }

    /**
     * Expects an object with "flag" and a "classes" array; without "flag" nothing happens, and a
     * missing "classes" throws inside the try and is only printed. Key pair ("1","8") matches the
     * one SubscribeService.requestSubClassify reads.
     */
    public void parserSubClassify(String json) {
        System.out.println("====解析订阅分类=====>" + json);
        SubscribeDao subCateDao = new SubscribeDao(context);
        FlagsData flagData = new FlagsData(context);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("flag")) {
                String newflag = jsonObject.getString("flag");
                boolean issame = flagData.isSame("1", "8", newflag);
                if (!issame) {
                    // Deletion runs before parsing, and insertion only after the whole loop, so an
                    // exception partway through leaves the classification table empty.
                    subCateDao.deleteSubClassify();
                    ArrayList<SubscribeClassifyEntity> al_subclass = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("classes");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is parsed again from its text, so an element that is not a
                        // JSON object makes the constructor throw and aborts the whole parse.
                        JSONObject tmp = new JSONObject(jsonArray.get(i).toString());
                        SubscribeClassifyEntity subclassEntity = new SubscribeClassifyEntity();
                        // Each field is set only when present and non-null, so absent keys leave
                        // the entity's defaults; orderid is read as an int here, so a non-numeric
                        // value throws.
                        if (!tmp.isNull("classid")) {
                            subclassEntity.setClassid(tmp.getString("classid"));
                        }
                        if (!tmp.isNull("classname")) {
                            subclassEntity.setClassname(tmp.getString("classname"));
                        }
                        if (!tmp.isNull("orderid")) {
                            subclassEntity.setOrderid(tmp.getInt("orderid"));
                        }
                        if (!tmp.isNull("classbgcolor")) {
                            subclassEntity.setClassbgcolor(tmp.getString("classbgcolor"));
                        }
                        al_subclass.add(subclassEntity);
                    }
                    subCateDao.insertSubClassify(al_subclass);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when both "resource" and "flag" are present, checking the flag against key pair
     * ("1","9"), the pair requestBookcates reads. Like parserSubClassify, it clears the table
     * first and inserts the collected list in one call at the end.
     */
    public void parserBookCates(String json) {
        System.out.println("====解析订阅列表=====>" + json);
        SubscribeDao subCateDao = new SubscribeDao(context);
        FlagsData flagData = new FlagsData(context);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("resource")) {
                if (!jsonObject.isNull("flag")) {
                    String newflag = jsonObject.getString("flag");
                    boolean issame = flagData.isSame("1", "9", newflag);
                    if (!issame) {
                        subCateDao.deleteBookCates();
                        ArrayList<SubscribeInfoEntity> al_subinfolist = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("resource");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject tmp = new JSONObject(jsonArray.get(i).toString());
                            SubscribeInfoEntity subInfoEntity = new SubscribeInfoEntity();
                            if (!tmp.isNull("resourceid")) {
                                subInfoEntity.setResourceId(tmp.getString("resourceid"));
                            }
                            if (!tmp.isNull("resourcename")) {
                                subInfoEntity.setResourceName(tmp.getString("resourcename"));
                            }
                            if (!tmp.isNull("commontype")) {
                                subInfoEntity.setCommontype(tmp.getString("commontype"));
                            }
                            if (!tmp.isNull("hudongtype")) {
                                subInfoEntity.setHudongType(tmp.getString("hudongtype"));
                            }
                            if (!tmp.isNull("hudongurl")) {
                                subInfoEntity.setHudongUrl(tmp.getString("hudongurl"));
                            }
                            if (!tmp.isNull("resourcetype")) {
                                subInfoEntity.setResourceType(tmp.getString("resourcetype"));
                            }
                            if (!tmp.isNull("cateimgurl")) {
                                subInfoEntity.setCateimgUrl(tmp.getString("cateimgurl"));
                            }
                            if (!tmp.isNull("islogin")) {
                                subInfoEntity.setIslogin(tmp.getString("islogin"));
                            }
                            // Unlike in the classification parser, orderid is read with getString
                            // here, so a numeric JSON value is stored as text.
                            if (!tmp.isNull("orderid")) {
                                subInfoEntity.setOrderid(tmp.getString("orderid"));
                            }
                            if (!tmp.isNull("weibotype")) {
                                subInfoEntity.setWeibotype(tmp.getString("weibotype"));
                            }
                            if (!tmp.isNull("parid")) {
                                subInfoEntity.setParid(tmp.getString("parid"));
                            }
                            if (!tmp.isNull("classid")) {
                                subInfoEntity.setClassid(tmp.getString("classid"));
                            }
                            al_subinfolist.add(subInfoEntity);
                        }
                        subCateDao.insertSubList(al_subinfolist);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the server's list into the local my-subscriptions table with no flag check and no
     * deletion. Only a "result" equal to "success" together with a "resource" array is processed,
     * and local rows missing from the response stay.
     */
    public void parserMycateslist(String json) {
        System.out.println("====请求我的订阅列表=====>" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("result")) {
                String result = jsonObject.getString("result");
                if ("success".equals(result)) {
                    if (!jsonObject.isNull("resource")) {
                        SubscribeDao subCateDao = new SubscribeDao(context);
                        JSONArray jsonArray = jsonObject.getJSONArray("resource");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            String resourceid = "";
                            String oprtime = "";
                            if (!jobj.isNull("resourceid")) {
                                resourceid = jobj.getString("resourceid");
                            }
                            if (!jobj.isNull("oprtime")) {
                                oprtime = jobj.getString("oprtime");
                            }
                            // Update-or-insert keyed by resourceid: an id already stored gets its
                            // oprtime updated, and a new one is inserted. Absent fields fall back
                            // to the empty strings above, and rows written before a later
                            // exception in the array are kept.
                            boolean isexist = subCateDao.isExist(resourceid);
                            if (!isexist) {
                                subCateDao.insertMySubList(resourceid, oprtime);
                            } else {
                                subCateDao.updataMySubList(resourceid, oprtime);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the server's "result" and "message" as Bundle strings under the same keys, each only
     * when present; unparseable JSON yields an empty Bundle, not null.
     */
    public Bundle parserMyaddcates(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("result")) {
                String result = jsonObject.getString("result");
                bundle.putString("result", result);
            }
            if (!jsonObject.isNull("message")) {
                String message = jsonObject.getString("message");
                bundle.putString("message", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
