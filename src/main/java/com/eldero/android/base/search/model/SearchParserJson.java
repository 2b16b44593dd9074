/*
 * Turns a search response JSON string into a flat list of InfoListEntity. For each element of the
 * top-level "resource" array it reads "resourcetitle", which holds an array of items, and maps
 * each item's known keys onto a new entity. Any parse error is caught and printed, and the list
 * built up to that point is returned. Callers therefore get a list that may be partial or empty,
 * but is never null. The constructor ignores its context.
 */
package com.eldero.android.base.search.model;

import android.content.Context;

import com.eldero.android.base.infolist.model.InfoListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParserJson {

	/**
	 * Key of the top-level array. It is checked for absence, JSON null and emptiness before any
	 * parsing.
	 */
	private static String SEARCH_RESULTS = "resource";

	/**
	 * Key inside each top-level element. Its value is parsed as an array of item objects.
	 */
	private static String SEARCH_ITEM = "resourcetitle";

	public SearchParserJson(Context context) {

	}

	/**
	 * 搜索信息列表返回json解析
	 */
	public ArrayList<InfoListEntity> parserInfo(String jsonBack) {
		// Created outside the try block so it is still returned, holding whatever was added, when
		// parsing throws midway.
		ArrayList<InfoListEntity> infollist = new ArrayList<InfoListEntity>();
		try {
			JSONObject obj = new JSONObject(jsonBack);
			// A missing, null or empty "resource" gives an empty list. If the value is not an
			// array, getJSONArray throws and the catch block also yields an empty list.
			if (!obj.isNull(SEARCH_RESULTS) && obj.getJSONArray(SEARCH_RESULTS) != null && obj.getJSONArray(SEARCH_RESULTS).length() > 0) {
				JSONArray datas = obj.getJSONArray(SEARCH_RESULTS);

				for(int i = 0; i<datas.length(); i++){
					// Each element is re-parsed from its string form. An element that is not an
					// object throws, which ends the loops and skips all remaining elements.
					JSONObject objdata = new JSONObject(datas.get(i).toString());
					if(!objdata.isNull(SEARCH_ITEM)){
						// getString turns the value into text before it is parsed as an array, so
						// either a real array or a string holding array JSON is accepted.
						JSONArray items = new JSONArray(objdata.getString(SEARCH_ITEM));
						if (items != null && items.length() > 0) {
							for (int j = 0; j < items.length(); j++) {
								// A fresh entity per item. Keys that are absent or JSON null leave
								// the matching field at whatever the entity starts with.
								InfoListEntity infolist = new InfoListEntity();
								JSONObject dataObj = new JSONObject(items.get(j).toString());
								if (!dataObj.isNull("resourceid")) {
									infolist.setResourceId(dataObj.getString("resourceid"));
								}
								if (!dataObj.isNull("resname")) {
									infolist.setResName(dataObj.getString("resname"));
								}
								if (!dataObj.isNull("titleid")) {
									infolist.setInfoId(dataObj.getString("titleid"));
								}
								if (!dataObj.isNull("titletext")) {
									infolist.setInfotitle((dataObj.getString("titletext")));
								}
								if (!dataObj.isNull("titlesubtext")) {
									// Every ASCII space is removed, for example "a b c" becomes
									// "abc". Other whitespace is kept.
									infolist.setTitleSubtext(dataObj.getString("titlesubtext").replaceAll(" ", ""));
								}
								if (!dataObj.isNull("time")) {
									infolist.setTime(dataObj.getString("time"));
								}
								if (!dataObj.isNull("source")) {
									infolist.setSource(dataObj.getString("source"));
								}
								if (!dataObj.isNull("orderid")) {
									infolist.setOrderId((dataObj.getString("orderid")));
								}
								if (!dataObj.isNull("imageurl")) {
									infolist.setImageurl(dataObj.getString("imageurl"));
								}
								if (!dataObj.isNull("url")) {
									infolist.setUrl(dataObj.getString("url"));
								}
								if (!dataObj.isNull("topid")) {
									infolist.setTopId(dataObj.getString("topid"));
								}
								if (!dataObj.isNull("poilocation")) {
									infolist.setPoiLocation(dataObj.getString("poilocation"));
								}
								if (!dataObj.isNull("poitype")) {
									infolist.setPoitype(dataObj.getString("poitype"));
								}
								if (!dataObj.isNull("address")) {
									infolist.setAddress(dataObj.getString("address"));
								}
								if (!dataObj.isNull("infotype")) {
									infolist.setInfoType(dataObj.getString("infotype"));
								}
								if (!dataObj.isNull("listtype")) {
									infolist.setListType(dataObj.getString("listtype"));
								}
								if (!dataObj.isNull("ztid")) {
									infolist.setZtid(dataObj.getString("ztid"));
								}
								if (!dataObj.isNull("zname")) {
									infolist.setZname(dataObj.getString("zname"));
								}
								if (!dataObj.isNull("commentcount")) {
									infolist.setCommentcount(dataObj.getString("commentcount"));
								}
								if (!dataObj.isNull("author")) {
									infolist.setAuthor(dataObj.getString("author"));
								}
								// The entity is added even when none of the keys were present.
								infollist.add(infolist);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// The error is only printed. The method still returns normally with the partial list.
			e.printStackTrace();
		}
		return infollist;
	}
}
