/*
 * Converts a JSON reply into a SheBaoEntity and publishes it through the static shebao field
 * instead of returning it, so a caller reads SheBaoParser.shebao after a true result.
 */
package com.eldero.android.base.shebaoInfo.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社保账号查询(SBCX.jsp)的解析类
 */
public class SheBaoParser {

	/** 最近一次查询的结果，查询失败时为 null */
	public static SheBaoEntity shebao;

	/**
	 * result 为 "1" 时填充 shebao 并返回 true，否则 shebao 置空并返回 false
	 */
	public static boolean parseSheBao(String json) throws JSONException {
		// Cleared first, so a false result or a thrown JSONException never leaves a previous
		// entity visible.
		shebao = null;
		JSONObject jsonObject = new JSONObject(json);
		// getString throws if "result" is missing and coerces a number to text, so both "1" and 1
		// pass, while "0" returns false.
		if (!"1".equals(jsonObject.getString("result"))) {
			return false;
		}
		SheBaoEntity entity = new SheBaoEntity();
		entity.setFrom(jsonObject.optString("from"));
		entity.setName(jsonObject.optString("name"));
		entity.setCardId(jsonObject.optString("cardid"));
		entity.setIdentifyId(jsonObject.optString("identifyid"));
		entity.setUnit(jsonObject.optString("unit"));
		entity.setState(jsonObject.optString("state"));
		entity.setMonth(jsonObject.optString("month"));
		entity.setEndowment(jsonObject.optString("endowment"));
		entity.setMedical(jsonObject.optString("medical"));
		entity.setUnemployment(jsonObject.optString("unemployment"));
		entity.setInjury(jsonObject.optString("injury"));
		entity.setBirth(jsonObject.optString("birth"));
		shebao = entity;
		return true;
	}
}
