/*
 * Parses one card response, clears that resource's stored data when its flag has changed, and
 * stores any tags and infos that are not already in the database. Tags come from the top-level tag
 * array. Each tag's resourcetitle holds a JSON array encoded as a string, and its entries become
 * InfoListEntity rows that carry that tag's id and the response's resourceid. New entities are
 * collected into two lists during the loop and are written through CardInfoDao only after every
 * tag has been read.
 */
package com.eldero.android.base.cardInfolist.model;

import android.content.Context;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardInfoParserJson {
	private Context context;

	public CardInfoParserJson(Context context) {
		this.context = context;
	}

	public void parserCardInfo(String jsonback,int type) {
		CardInfoDao cardDao = new CardInfoDao(context);
		FlagsData flagData = new FlagsData(context);
		ArrayList<CardTagEntity> tagList = new ArrayList<CardTagEntity>();
		ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
		// The empty string stays when the key is missing or null, and it is then used as the
		// resourceid for every stored row and for the delete calls.
		String resourceid = "";
		String resname = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonback);
			if (!jsonObject.isNull("resourceid"))
				resourceid = jsonObject.getString("resourceid");
			if (!jsonObject.isNull("resname"))
				resname = jsonObject.getString("resname");
			if (!jsonObject.isNull("flag")) {
				String newflag = jsonObject.getString("flag");
				// Only a changed flag with type 1 clears stored data; any other type keeps the old
				// rows even when the flag differs.
				boolean issame = flagData.isSame(resourceid, "10", newflag);
				if (!issame && type == 1) {
					// 此处需要删除对应的数据库
					cardDao.deleteCardTag(resourceid);
					cardDao.deleteCardInfo(resourceid);
					FileUtil fileUtil = new FileUtil();
					// Also removes this resource's saved article files under the content folder,
					// so cached content is dropped along with its rows.
					String path = Constant.SYSTEM_ARTICLEPATH + "/content/resId" + resourceid;
					fileUtil.delFile(path);
				}
			}
			
			if(!jsonObject.isNull("tag")) {
				JSONArray arr = jsonObject.getJSONArray("tag");
				String str = null;
				JSONObject object = null;
				CardTagEntity cardTagEntity = null;
				InfoListEntity cardInfoEntity = null;
				JSONArray array =  null;
				JSONObject jsonobj = null;
				for(int i=0;i<arr.length();i++) {
					object = arr.getJSONObject(i);
					cardTagEntity = new CardTagEntity();
					cardTagEntity.setResourceid(resourceid);
					cardTagEntity.setResname(resname);
					if (!object.isNull("tagid")){
						cardTagEntity.setTagid(object.getString("tagid"));
					}
					if (!object.isNull("tagname")){
						cardTagEntity.setTagname(object.getString("tagname"));
					}
					if (!object.isNull("time")) {
						cardTagEntity.setTime(object.getString("time"));
					}
					if (!object.isNull("orderid")) {
						cardTagEntity.setOrderid(object.getString("orderid"));
					}
					// 将表的标签tag数据存入数据库中
					if (!cardDao.isExistTag(cardTagEntity.getTagid(), resourceid)) {
						tagList.add(cardTagEntity);
					}
					if (!object.isNull("resourcetitle")) {
						str = object.getString("resourcetitle");
						// resourcetitle is a string that holds a JSON array, so it is parsed a
						// second time rather than read with getJSONArray.
						array = new JSONArray(str);
						if (array != null && array.length() > 0) {
							for(int m=0;m<array.length();m++) {
								String jsonStr = array.get(m).toString();
								// Each element is turned back into text and parsed again, which
								// works for entries that are JSON objects.
								jsonobj = new JSONObject(jsonStr);
								cardInfoEntity = new InfoListEntity();
								cardInfoEntity.setResourceId(resourceid);
								cardInfoEntity.setTagid(cardTagEntity.getTagid());
								cardInfoEntity.setTagname(cardTagEntity.getTagname());
								if (!jsonobj.isNull("titleid"))
									cardInfoEntity.setInfoId(jsonobj.getString("titleid"));
								if (!jsonobj.isNull("titletext"))
									cardInfoEntity.setInfotitle(jsonobj.getString("titletext"));
								if (!jsonobj.isNull("titlesubtext"))
									cardInfoEntity.setTitleSubtext(jsonobj.getString("titlesubtext").replaceAll(" ", ""));
								if (!jsonobj.isNull("time"))
									cardInfoEntity.setTime(jsonobj.getString("time"));	
								if (!jsonobj.isNull("source"))
									cardInfoEntity.setSource(jsonobj.getString("source"));
								if (!jsonobj.isNull("orderid"))
									cardInfoEntity.setOrderId(jsonobj.getString("orderid"));
								if (!jsonobj.isNull("imageurl"))
									cardInfoEntity.setImageurl(jsonobj.getString("imageurl"));
								if (!jsonobj.isNull("url"))
									cardInfoEntity.setUrl(jsonobj.getString("url"));	
								if (!jsonobj.isNull("topid"))
									cardInfoEntity.setTopId(jsonobj.getString("topid"));
								if (!jsonobj.isNull("poilocation"))
									cardInfoEntity.setPoiLocation(jsonobj.getString("poilocation"));
								if (!jsonobj.isNull("poitype"))
									cardInfoEntity.setPoitype(jsonobj.getString("poitype"));
								if (!jsonobj.isNull("address"))
									cardInfoEntity.setAddress(jsonobj.getString("address"));
								
								if (!jsonobj.isNull("infotype"))
									cardInfoEntity.setInfoType(jsonobj.getString("infotype"));
								if (!jsonobj.isNull("listtype"))
									cardInfoEntity.setListType(jsonobj.getString("listtype"));
								if (!jsonobj.isNull("ztid"))
									cardInfoEntity.setZtid(jsonobj.getString("ztid"));
								if (!jsonobj.isNull("zname"))
									cardInfoEntity.setZname(jsonobj.getString("zname"));
								
								if(!jsonobj.isNull("commentnum")) {
									cardInfoEntity.setCommentnum(jsonobj.getInt("commentnum"));
								}
								if (!jsonobj.isNull("commentcount")) {
									cardInfoEntity.setCommentcount(jsonobj.getString("commentcount"));
								}
								if (!jsonobj.isNull("author")) {
									cardInfoEntity.setAuthor(jsonobj.getString("author"));
								}
								// Same rule as for tags: an infoid already in card_info is
								// skipped, even if it now sits under a different tag.
								if (!cardDao.isExistInfo(cardInfoEntity.getInfoId())) {
									infoList.add(cardInfoEntity);
								}
							}
						}
					}
				}
				// Writes happen only after the whole array has been read; an exception earlier
				// leaves nothing from this response stored, although the deletes above have
				// already run.
				cardDao.insertCardtag(tagList);
				cardDao.insertCardinfo(infoList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
