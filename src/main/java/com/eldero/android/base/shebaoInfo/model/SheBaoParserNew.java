/*
 * Turns JSON array text from the social-insurance queries into entity objects: parserinfo reads
 * one person's details, parserjiaofei a list of payment records and parserxiaofei a list of
 * medical-spending records. Each method returns a blank entity or an empty list for the empty
 * string. It copies only keys that are present and not JSON null. Every exception is swallowed, so
 * the caller gets whatever was built before a failure instead of an error. parserinfo also stores
 * the person number in the static grbh field.
 */
package com.eldero.android.base.shebaoInfo.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社保信息详情String转化为entity的类
 *
 */
public class SheBaoParserNew {
    /**
     * Shared by all instances and readable from anywhere. It is overwritten whenever parserinfo
     * sees a non-null grbh key and left alone otherwise, so it can keep a value from an earlier
     * parse.
     */
    public static String grbh = "";

    /**
     * Only the first element of the array is read, and extra elements are ignored. Input "[]"
     * makes getJSONObject(0) throw, which is caught, so the result is an entity with every field
     * null.
     */
    public SheBaoInfoEntity parserinfo(String jsonObjectStr) {
        SheBaoInfoEntity sheBaoInfoEntity = new SheBaoInfoEntity();
        if ("".equals(jsonObjectStr)) {
            sheBaoInfoEntity = new SheBaoInfoEntity();
        } else {
            try {
                // Null or malformed text throws here and is caught below, which gives back the
                // blank entity.
                JSONArray jsonArray = new JSONArray(jsonObjectStr);
                if (!"".equals(jsonArray)) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // isNull is true both for a missing key and for an explicit JSON null, so such
                    // fields stay null in the entity.
                    if (!jsonObject.isNull("grbh")) {
                        sheBaoInfoEntity.setGrbh(jsonObject.getString("grbh"));
                        // Set only after the entity's own copy, so a getString failure here leaves
                        // the entity and the static field out of step.
                        grbh = jsonObject.getString("grbh");
                    }
                    if (!jsonObject.isNull("dw")) {
                        sheBaoInfoEntity.setDw(jsonObject.getString("dw"));
                    }
                    if (!jsonObject.isNull("sfzh")) {
                        sheBaoInfoEntity.setSfzh(jsonObject.getString("sfzh"));
                    }
                    if (!jsonObject.isNull("xm")) {
                        sheBaoInfoEntity.setXm(jsonObject.getString("xm"));
                    }
                    if (!jsonObject.isNull("xb")) {
                        sheBaoInfoEntity.setXb(jsonObject.getString("xb"));
                    }
                    if (!jsonObject.isNull("mz")) {
                        sheBaoInfoEntity.setMz(jsonObject.getString("mz"));
                    }
                    if (!jsonObject.isNull("csrq")) {
                        sheBaoInfoEntity.setCsrq(jsonObject.getString("csrq"));
                    }
                    if (!jsonObject.isNull("gzrq")) {
                        sheBaoInfoEntity.setGzrq(jsonObject.getString("gzrq"));
                    }
                    if (!jsonObject.isNull("ryzt")) {
                        sheBaoInfoEntity.setRyzt(jsonObject.getString("ryzt"));
                    }
                    if (!jsonObject.isNull("hkxz")) {
                        sheBaoInfoEntity.setHkxz(jsonObject.getString("hkxz"));
                    }
                    if (!jsonObject.isNull("hkszd")) {
                        sheBaoInfoEntity.setHkszd(jsonObject.getString("hkszd"));
                    }
                    if (!jsonObject.isNull("whcd")) {
                        sheBaoInfoEntity.setWhcd(jsonObject.getString("whcd"));
                    }
                    if (!jsonObject.isNull("grsf")) {
                        sheBaoInfoEntity.setGrsf(jsonObject.getString("grsf"));
                    }
                    if (!jsonObject.isNull("zyjs")) {
                        sheBaoInfoEntity.setZyjs(jsonObject.getString("zyjs"));
                    }
                    if (!jsonObject.isNull("lxdh")) {
                        sheBaoInfoEntity.setLxdh(jsonObject.getString("lxdh"));
                    }
                    if (!jsonObject.isNull("dz")) {
                        sheBaoInfoEntity.setDz(jsonObject.getString("dz"));
                    }
                    if (!jsonObject.isNull("cblx")) {
                        sheBaoInfoEntity.setCblx(jsonObject.getString("cblx"));
                    }
                }
            } catch (Exception e) {
            }
        }

        return sheBaoInfoEntity;
    }

    /**
     * Builds one entity per array element, in array order. A failure at any element ends the loop
     * but keeps the entities already added. For an array of three where the third item is not an
     * object, getJSONObject(2) throws and the list holds two entries.
     */
    public ArrayList<SheBaojiaofeiEntity> parserjiaofei(String jsonObjectStr) {
        ArrayList<SheBaojiaofeiEntity> list = new ArrayList<SheBaojiaofeiEntity>();
        if ("".equals(jsonObjectStr)) {
            list = new ArrayList<SheBaojiaofeiEntity>();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(jsonObjectStr);
                if (!"".equals(jsonArray)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SheBaojiaofeiEntity entity = new SheBaojiaofeiEntity();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (!jsonObject.isNull("zhye")) {
                            entity.setZhye(jsonObject.getString("zhye"));
                        }
                        // Here the person number and name arrive under the keys aac001 and aac003,
                        // not grbh and xm.
                        if (!jsonObject.isNull("aac001")) {
                            entity.setGrbh(jsonObject.getString("aac001"));
                        }
                        if (!jsonObject.isNull("xz")) {
                            entity.setXz(jsonObject.getString("xz"));
                        }
                        if (!jsonObject.isNull("aac003")) {
                            entity.setXm(jsonObject.getString("aac003"));
                        }
                        if (!jsonObject.isNull("js")) {
                            entity.setJs(jsonObject.getString("js"));
                        }
                        if (!jsonObject.isNull("dwhrzh")) {
                            entity.setDwhrzh(jsonObject.getString("dwhrzh"));
                        }
                        if (!jsonObject.isNull("jftc")) {
                            entity.setJftc(jsonObject.getString("jftc"));
                        }
                        if (!jsonObject.isNull("grjfje")) {
                            entity.setGrjfje(jsonObject.getString("grjfje"));
                        }
                        if (!jsonObject.isNull("dzrq")) {
                            entity.setDzrq(jsonObject.getString("dzrq"));
                        }
                        if (!jsonObject.isNull("dwmc")) {
                            entity.setDwmc(jsonObject.getString("dwmc"));
                        }
                        if (!jsonObject.isNull("grjftc")) {
                            entity.setGrjftc(jsonObject.getString("grjftc"));
                        }
                        if (!jsonObject.isNull("grhrzh")) {
                            entity.setGrhrzh(jsonObject.getString("grhrzh"));
                        }
                        if (!jsonObject.isNull("jfbl")) {
                            entity.setJfbl(jsonObject.getString("jfbl"));
                        }
                        if (!jsonObject.isNull("jfsszq")) {
                            entity.setJfsszq(jsonObject.getString("jfsszq"));
                        }
                        // Added only after all of its keys are copied, so an element that fails
                        // partway is left out entirely.
                        list.add(entity);
                    }
                }
            } catch (Exception e) {
            }
        }

        return list;
    }

    /**
     * Follows the same pattern as parserjiaofei, with seven keys per medical-spending record. An
     * empty string, "[]" or text that fails to parse at the first element all give an empty list.
     */
    public ArrayList<SheBaoXiaofeiEntity> parserxiaofei(String jsonObjectStr) {
        ArrayList<SheBaoXiaofeiEntity> list = new ArrayList<SheBaoXiaofeiEntity>();
        if ("".equals(jsonObjectStr)) {
            list = new ArrayList<SheBaoXiaofeiEntity>();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(jsonObjectStr);
                if (!"".equals(jsonArray)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Despite the variable name, each element becomes a SheBaoXiaofeiEntity.
                        SheBaoXiaofeiEntity sheBaojiaofeiEntity = new SheBaoXiaofeiEntity();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (!jsonObject.isNull("grbh")) {
                            sheBaojiaofeiEntity.setGrbh(jsonObject.getString("grbh"));
                        }
                        if (!jsonObject.isNull("jbrq")) {
                            sheBaojiaofeiEntity.setJbrq(jsonObject.getString("jbrq"));
                        }
                        if (!jsonObject.isNull("bgqye")) {
                            sheBaojiaofeiEntity.setBgqye(jsonObject.getString("bgqye"));
                        }
                        if (!jsonObject.isNull("bgje")) {
                            sheBaojiaofeiEntity.setBgje(jsonObject.getString("bgje"));
                        }
                        if (!jsonObject.isNull("bghje")) {
                            sheBaojiaofeiEntity.setBghje(jsonObject.getString("bghje"));
                        }
                        if (!jsonObject.isNull("fsd")) {
                            sheBaojiaofeiEntity.setFsd(jsonObject.getString("fsd"));
                        }
                        if (!jsonObject.isNull("zhye")) {
                            sheBaojiaofeiEntity.setZhye(jsonObject.getString("zhye"));
                        }
                        list.add(sheBaojiaofeiEntity);
                    }
                }
            } catch (Exception e) {
            }
        }

        return list;
    }


}
