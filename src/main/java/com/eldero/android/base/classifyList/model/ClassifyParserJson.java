/*
 * Turns a server response for one channel into ClassifyEntity objects and replaces that channel's
 * stored resources with them. Nothing is returned; callers read the new rows through ClassifyData.
 */
package com.eldero.android.base.classifyList.model;

import android.content.Context;

import com.eldero.android.config.sql.FlagsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassifyParserJson {

	private Context context;

	public ClassifyParserJson(Context context) {
		this.context = context;
	}

	public void parserResource(String json, String id , String type) {
		ArrayList<ClassifyEntity> list = new ArrayList<ClassifyEntity>();
		ClassifyData classifyData = new ClassifyData(context);
		FlagsData flagsData = new FlagsData(context);
		try {
			JSONObject js = new JSONObject(json);

			// Both "resource" and "flag" must be present; otherwise the stored rows are left as
			// they are.
			if (!js.isNull("resource") && !js.isNull("flag")) {
				// 比较两次查询的标示flag是不是一致
				String newflag = js.getString("flag");
				// A matching flag ends parsing before anything is deleted.
				if (flagsData.isSame(id, type, newflag)) {
					return;
				}
				// 删除该频道的资源
				classifyData.deleteResource(id,type);
				// The delete has already run by this point, and the new rows are inserted only
				// after the whole loop finishes.
				JSONArray jsonArray = js.getJSONArray("resource");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each array element is parsed again from its string form; an element that is
					// not a JSON object throws and ends parsing.
					JSONObject scencelJson = new JSONObject(jsonArray.get(i)
							.toString());
					ClassifyEntity classifyEntity = new ClassifyEntity();
					// A missing or null key leaves the matching field null.
					if (!scencelJson.isNull("resourceid")) {
						classifyEntity.setResourceId(scencelJson
								.getString("resourceid"));
					}
					if (!scencelJson.isNull("resourcename")) {
						classifyEntity.setResourceName(scencelJson
								.getString("resourcename"));
					}
					if (!scencelJson.isNull("commontype")) {
						classifyEntity.setCommonType(scencelJson
								.getString("commontype"));
					}
					if (!scencelJson.isNull("hudongtype")) {
						classifyEntity.setHudongType(scencelJson
								.getString("hudongtype"));
					}
					if (!scencelJson.isNull("parid")) {
						classifyEntity.setParid(scencelJson
								.getString("parid"));
					}
					//传递过来的
					classifyEntity.setChannelid(id);
					if (!scencelJson.isNull("hudongurl")) {
						classifyEntity.setHudongUrl(scencelJson
								.getString("hudongurl"));
					}
					if (!scencelJson.isNull("resourcetype")) {
						classifyEntity.setResourceType(scencelJson
								.getString("resourcetype"));
					}
					if (!scencelJson.isNull("cateimgurl")) {
						classifyEntity.setCateimgUrl(scencelJson
								.getString("cateimgurl"));
					}
					if (!scencelJson.isNull("islogin")) {
						classifyEntity.setIslogin(scencelJson.getString("islogin"));
					}
					if (!scencelJson.isNull("bannerid")) {
						classifyEntity.setBannerid(scencelJson
								.getString("bannerid"));
					}
					if (!scencelJson.isNull("orderid")) {
						classifyEntity.setOrderid(scencelJson
								.getString("orderid"));
					}
					if (!scencelJson.isNull("weibotype")) {
						classifyEntity.setWeibotype(scencelJson
								.getString("weibotype"));
					}
					
					if (!scencelJson.isNull("inventtype")) {
						classifyEntity.setInventtype(scencelJson
								.getString("inventtype"));
					}
					list.add(classifyEntity);
				}
				classifyData.insertResource1(list);
			}
		} catch (Exception e) {
			// Any JSON or database error is printed and swallowed; the caller gets no signal.
			e.printStackTrace();
		}
	}
}
