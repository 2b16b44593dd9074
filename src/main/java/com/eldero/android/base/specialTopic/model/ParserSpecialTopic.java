/*
 * Turns a JSON reply into the shared static topic list and writes each topic to the local topic
 * table. The list is cleared on every call, so it only ever holds the result of the latest call.
 * Each parsed topic is upserted through the class-wide TopicData: isExist on its topicid picks
 * insertTopic or updateInfo. The TopicData is created once, when the class is first used, from
 * BaseActivity.context.
 */
package com.eldero.android.base.specialTopic.model;

import android.util.Log;

import com.eldero.android.base.platform.activity.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserSpecialTopic{

	/** *//** 数据库操作类 */
	private static TopicData db_topic = new TopicData(BaseActivity.context);
	
	/** *//** 专栏列表 */
	public static ArrayList<SpecialTopic> specialtopic_list = new ArrayList<SpecialTopic>();
	
	/** *//**
	 * 解析专栏数据信息，并写入数据库 <br>
	 * 
	 * @param data
	 * @return boolean 是否有专栏数据，true：有，false：没有
	 */
	public static boolean parserSpecialTopic(String data) throws JSONException {
		
		// Clearing first means an "outime" reply or an empty array leaves the list empty rather
		// than stale.
		specialtopic_list.clear();
		boolean isSpecialTopicData = false;
		// The literal "outime" counts as no data and returns false without parsing; a null data
		// throws NullPointerException here.
		if (!data.equals("outime")) {
			// 建立整个列表
			JSONObject obj = new JSONObject(data);
			// getJSONArray throws JSONException when "list" is missing or not an array, so the
			// caller gets the exception, not false.
			JSONArray msg = obj.getJSONArray("list");
			if (msg != null && msg.length() > 0) {
				// 列表存入
				for (int i = 0; i < msg.length(); i++) {
					JSONObject specialtopicjson = new JSONObject(msg.get(i)
							.toString());
					SpecialTopic specialtopic = new SpecialTopic();
					// isNull is true for both an absent key and JSON null, so such fields stay
					// unset; getString turns numbers into text, so topicid 12 becomes "12".
					if (!specialtopicjson.isNull("topicid")) {
						specialtopic.setTopicid(specialtopicjson.getString("topicid"));
					}
					if (!specialtopicjson.isNull("topicname")) {
						specialtopic.setTopicname(specialtopicjson.getString("topicname"));
					}
					if (!specialtopicjson.isNull("topicpic")) {
						specialtopic.setTopicpic(specialtopicjson.getString("topicpic"));
					}
					if (!specialtopicjson.isNull("topicbackgroundpic")) {
						specialtopic.setTopicbackgroundpic(specialtopicjson.getString("topicbackgroundpic"));
					}
					if (!specialtopicjson.isNull("orderid")) {
						specialtopic.setOrderid(specialtopicjson.getString("orderid"));
					}
					if (!specialtopicjson.isNull("topickey")) {
						specialtopic.setTopickey(specialtopicjson.getString("topickey"));
					}
					if (!specialtopicjson.isNull("showtype")) {
						specialtopic.setShowtype(specialtopicjson.getString("showtype"));
					}
					if (!specialtopicjson.isNull("nexttype")) {
						specialtopic.setNexttype(specialtopicjson.getString("nexttype"));
					}
					if (!specialtopicjson.isNull("detail")) {
						specialtopic.setDetail(specialtopicjson.getString("detail"));
					}
					
					specialtopic_list.add(specialtopic);
					
					if(!db_topic.isExist(specialtopic.getTopicid())){
						Log.i("FLJ", "insertTopic操作");
						db_topic.insertTopic(specialtopic);
					}else{
						db_topic.updateInfo(specialtopic);
						Log.i("FLJ", "updateInfo操作");
					}
				}
				// Reached only when the array had at least one element.
				isSpecialTopicData = true;
			}
		}
		return isSpecialTopicData;
	}
	
}
