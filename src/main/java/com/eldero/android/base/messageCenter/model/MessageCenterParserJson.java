/*
 * Parses a server JSON reply containing message resources and writes each message into the local
 * message table through MessageCenterData. The reply's "resource" array holds groups, and each
 * group's "resourcetitle" array holds the individual messages. A group whose "flag" is not matched
 * by FlagsData can make a type-1 call clear the whole table first, and this happens at most once
 * per call.
 */
package com.eldero.android.base.messageCenter.model;

import android.content.Context;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.sql.FlagsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json
 */
public class MessageCenterParserJson {
	private Context context;

	public MessageCenterParserJson(Context context) {
		this.context = context;
	}

	/**
	 * The method returns nothing. Results go only to the database, and any parse or database error
	 * is printed and ends the call, keeping the rows already inserted.
	 */
	public void parserInfo(String json, int type) {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		MessageCenterData infoData = new MessageCenterData(context);
		FlagsData flagsData = new FlagsData(context);
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing or null "resource" key, or an empty array, returns before anything is
			// deleted or inserted.
			if (jsonObject.isNull("resource")) {
				return;
			}
			JSONArray jsonArray = jsonObject.getJSONArray("resource");
			if (jsonArray == null || jsonArray.length() <= 0) {
				return;
			}
			// This flag ensures the table is cleared at most once per call, however many groups
			// carry a mismatched flag.
			boolean deleted = false;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoJson = new JSONObject(jsonArray.get(i).toString());
				if (!infoJson.isNull("flag")) {
					String newflag = infoJson.getString("flag");
					if (!flagsData.isSame("1", "7", newflag)) {
						// The clear happens at the point in the loop where it is reached. If the
						// first mismatched flag is in the second group, the rows already inserted
						// from the first group are deleted too.
						if (type == 1 && !deleted) {//当type为1时先删除数据库的所有消息,然后再插入该次连接服务器获得的消息
							infoData.deleteInfo();
							deleted = true;
						}
					}
				}
				if (!infoJson.isNull("resourcetitle")) {
					// The resourcetitle value is read as a string and then parsed as a new JSON
					// array. An empty array skips only this group.
					JSONArray array = new JSONArray(infoJson.getString("resourcetitle"));
					if (array == null || array.length() <= 0) {
						continue;
					}
					for (int j = 0; j < array.length(); j++) {
						InfoListEntity infoEntity = new InfoListEntity();
						JSONObject jsonObject2 = new JSONObject(array.get(j).toString());
						// Each key is optional. A missing or null key leaves that field at the
						// InfoListEntity default, so partial records are still stored.
						if (!jsonObject2.isNull("resourceid")) {
							infoEntity.setResourceId(jsonObject2.getString("resourceid"));// 资源id
						}
						if (!jsonObject2.isNull("resname")) {
							infoEntity.setResName(jsonObject2.getString("resname"));
						}
						if (!jsonObject2.isNull("titleid")) {
							infoEntity.setInfoId(jsonObject2.getString("titleid"));// 标题
																					// id
						}
						if (!jsonObject2.isNull("titletext")) {
							infoEntity.setInfotitle(jsonObject2.getString("titletext"));// 标题
						}
						if (!jsonObject2.isNull("titlesubtext")) {
							// All spaces are removed from the subtitle before it is stored.
							infoEntity.setTitleSubtext(jsonObject2.getString("titlesubtext").replaceAll(" ", ""));// 副标题
						}
						if (!jsonObject2.isNull("time")) {
							infoEntity.setTime(jsonObject2.getString("time"));// 时间
						}
						if (!jsonObject2.isNull("sendtime")) {
							infoEntity.setSendtime(jsonObject2.getString("sendtime"));// 时间
																						// 消息发送的时间
						}
						if (!jsonObject2.isNull("source")) {
							infoEntity.setSource(jsonObject2.getString("source"));// 来源
						}
						if (!jsonObject2.isNull("orderid")) {
							infoEntity.setOrderId(jsonObject2.getString("orderid"));
						}
						if (!jsonObject2.isNull("imageurl")) {
							infoEntity.setImageurl(jsonObject2.getString("imageurl"));// 图片
						}
						if (!jsonObject2.isNull("url")) {
							infoEntity.setUrl(jsonObject2.getString("url"));// 内容的地址
						}
						if (!jsonObject2.isNull("topid")) {
							infoEntity.setTopId(jsonObject2.getString("topid"));
						}
						if (!jsonObject2.isNull("poilocation")) {
							infoEntity.setPoiLocation(jsonObject2.getString("poilocation"));// 地图的经纬度
						}
						if (!jsonObject2.isNull("poitype")) {
							infoEntity.setPoitype(jsonObject2.getString("poitype"));// 标记类型
						}
						if (!jsonObject2.isNull("address")) {
							infoEntity.setAddress(jsonObject2.getString("address"));// 地址
						}
						if (!jsonObject2.isNull("infotype")) {
							infoEntity.setInfoType(jsonObject2.getString("infotype"));// 类型
						}
						if (!jsonObject2.isNull("listtype")) {
							infoEntity.setListType(jsonObject2.getString("listtype"));// 列表类型
						}
						if (!jsonObject2.isNull("ztid")) {
							infoEntity.setZtid(jsonObject2.getString("ztid"));// 专题id
						}
						if (!jsonObject2.isNull("zname")) {
							infoEntity.setZname(jsonObject2.getString("zname"));// 专题名字
						}
						if (!jsonObject2.isNull("commentcount")) {
							infoEntity.setCommentcount(jsonObject2.getString("commentcount"));
						}
						if (!jsonObject2.isNull("author")) {
							infoEntity.setAuthor(jsonObject2.getString("author"));
						}
						list.add(infoEntity);
					}
					// Each group is written as one batch. The shared list is then cleared so the
					// next group does not insert these entities a second time.
					infoData.insertInfo1(list);
					list.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
