/*
 * Turns article and gallery JSON replies into ContentEntity objects. Each field is copied only
 * when its key is present and not JSON null, so absent values keep the entity's defaults. Parsing
 * an article also writes its links back to a local store; the "from" value picks which one.
 */
package com.eldero.android.base.content.model;

import android.content.Context;

import com.eldero.android.base.cardInfolist.model.CardInfoDao;
import com.eldero.android.base.collection.model.CollectionData;
import com.eldero.android.base.infolist.model.InfoData;
import com.eldero.android.base.messageCenter.model.MessageCenterData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析正文接口（infocontent.do）与图集接口（pic.do）的返回
 */
public class ContentParserJson {

	private Context context;

	public ContentParserJson(Context context) {
		this.context = context;
	}

	/**
	 * Never returns null. The article's links are also stored in the table the article was
	 * listed from (from: "collection", "message", "cardinfolist", else the info list).
	 */
	public ContentEntity parserContent(String json, String from) {
		// Any parse error is caught and logged, so the caller gets an empty or partly filled
		// entity, never an exception.
		ContentEntity contentEntity = new ContentEntity();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("titletext")) {
				contentEntity.setTitle(jsonObject.getString("titletext"));
			}
			if (!jsonObject.isNull("content")) {
				contentEntity.setContent(jsonObject.getString("content"));
			}
			if (!jsonObject.isNull("url")) {
				contentEntity.setUrl(jsonObject.getString("url"));
			}
			if (!jsonObject.isNull("downurl")) {
				contentEntity.setDownUrl(jsonObject.getString("downurl"));
			}
			// The store update runs only after url and downUrl are parsed and only when the reply
			// names the article id; both links are written even if empty.
			if (!jsonObject.isNull("titleid")) {
				String infoid = jsonObject.getString("titleid");
				String url = contentEntity.getUrl();
				String downUrl = contentEntity.getDownUrl();
				// Comparing from the literal side lets a null "from" fall through to the default
				// info-list store.
				if ("collection".equals(from)) {
					new CollectionData(context).updateInfoUrl(infoid, url, downUrl);
				} else if ("message".equals(from)) {
					new MessageCenterData(context).updateInfoUrl(infoid, url, downUrl);
				} else if ("cardinfolist".equals(from)) {
					new CardInfoDao(context).updateInfoUrl(infoid, url, downUrl);
				} else {
					new InfoData(context).updateInfoUrl(infoid, url, downUrl);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentEntity;
	}

	/**
	 * Never returns null; pictures without an address are skipped.
	 */
	public ContentEntity parserPicContent(String json) {
		ContentEntity contentEntity = new ContentEntity();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("url")) {
				contentEntity.setUrl(jsonObject.getString("url"));
			}
			if (!jsonObject.isNull("downurl")) {
				contentEntity.setDownUrl(jsonObject.getString("downurl"));
			}
			if (!jsonObject.isNull("pics")) {
				JSONArray pics = jsonObject.getJSONArray("pics");
				for (int i = 0; i < pics.length(); i++) {
					JSONObject pic = pics.getJSONObject(i);
					// A picture is kept only when its picurl is present and not JSON null.
					if (pic.isNull("picurl")) {
						continue;
					}
					ContentPicsEntity picsEntity = new ContentPicsEntity();
					picsEntity.setPicUrl(pic.getString("picurl"));
					if (!pic.isNull("titletext")) {
						picsEntity.setTitleText(pic.getString("titletext"));
					}
					if (!pic.isNull("titlesubtext")) {
						picsEntity.setTitleSubText(pic.getString("titlesubtext"));
					}
					contentEntity.getPicsList().add(picsEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentEntity;
	}
}
