/*
 * Converts server JSON replies into a Bundle or a String for the user screens. Absent and
 * JSON-null keys are skipped, so a reader gets null from the Bundle for them. On malformed JSON
 * the registration parser returns what it had already collected, the login parser returns null,
 * and the send-code parser returns an empty string.
 */
package com.eldero.android.base.user.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class UserParserJson {
	/**
	 * The context is accepted but not stored or used.
	 */
	public UserParserJson(Context context){
	}
	
	/**
	 * 用户注册解析json
	 * @param json
	 */
	public Bundle parserUserRegister(String json){
		Log.i("ckk", "--------json------------>"+json);
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// isNull is true both for a missing key and for an explicit JSON null, so either way
			// the key is left out of the bundle.
			if (!jsonObject.isNull("result")) {
				bundle.putString("result", jsonObject.getString("result"));
			}
			if (!jsonObject.isNull("message")) {
				bundle.putString("message", jsonObject.getString("message"));
			}
			if (!jsonObject.isNull("isfinish")) {
				bundle.putString("isfinish", jsonObject.getString("isfinish"));
			}
			if (!jsonObject.isNull("isrepeat")) {
				bundle.putString("isrepeat", jsonObject.getString("isrepeat"));
			}
			if (!jsonObject.isNull("realname")) {
				bundle.putString("realname", jsonObject.getString("realname"));
			}
			if (!jsonObject.isNull("phone")) {
				bundle.putString("phone", jsonObject.getString("phone"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If parsing fails partway, the keys copied before the error remain in the returned
		// bundle, which is never null.
		return bundle;
	}
	/**
	 * 用户登录解析json
	 * @param json
	 */
	public Bundle parserUserLogin(String json){
		Bundle bundle = null;
		UserInfoEntity userInfoEntity = new UserInfoEntity();
		try {
			bundle = new Bundle();
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("result")) {
				bundle.putString("result", jsonObject.getString("result"));
			}
			if (!jsonObject.isNull("message")) {
				bundle.putString("message", jsonObject.getString("message"));
			}
			if (!jsonObject.isNull("type")) {
				userInfoEntity.setType(jsonObject.getString("type"));
			}
			if (!jsonObject.isNull("loginid")) {
				// The server's "loginid" and "name" fields are stored as the entity's userId and
				// userName.
				userInfoEntity.setUserId(jsonObject.getString("loginid"));
			}
			if (!jsonObject.isNull("name")) {
				userInfoEntity.setUserName(jsonObject.getString("name"));
			}
			if (!jsonObject.isNull("headurl")) {
				userInfoEntity.setHeadUrl(jsonObject.getString("headurl"));
			}
			if (!jsonObject.isNull("phone")) {
				userInfoEntity.setPhone(jsonObject.getString("phone"));
			}
			if (!jsonObject.isNull("email")) {
				userInfoEntity.setEmail(jsonObject.getString("email"));
			}
			// The entity is added under "userInfoEntity" even if none of its fields were present
			// in the JSON.
			bundle.putSerializable("userInfoEntity", userInfoEntity);
		} catch (Exception e) {
			e.printStackTrace();
			// Returning null lets callers tell a parse error apart from a reply that merely lacks
			// keys.
			bundle = null;
		}
		return bundle;
	}
	
	/**
	 * 解析发送验证码的返回结果
	 * @param json
	 * @return 验证码，失败时为空字符串
	 */
	public String parserSendCode(String json){
		// An empty string stays the result when the reply has no randcode or cannot be parsed.
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("randcode")) {
				result = jsonObject.getString("randcode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
