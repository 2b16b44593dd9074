/*
 * Turns a server reply into rows of the info table. For each entry of the "resource" array it
 * reads the resource id and name, may clear that resource's cached rows and article files when its
 * flag has changed, and then parses the "resourcetitle" array into InfoListEntity objects. Entries
 * whose infoid is already stored are dropped, and the rest of each resource are written with one
 * InfoData.insertInfo1 call. InfoListService.onSuccess runs this for list replies, passing the
 * type of the latest request.
 */
package com.eldero.android.base.infolist.model;

import android.content.Context;

import com.eldero.android.config.sql.FlagsData;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析服务返回信息  生成信息列表
 */


public class InfoListParserJson {

	
	/**
	 * Used only to build the InfoData and FlagsData inside parserInfo.
	 */
	private Context context;
	
	public InfoListParserJson(Context context){
		this.context=context;
	}
	
	/**
	 * Results reach callers only through the database. A JSON error or any other exception ends
	 * the whole parse, while resources inserted before it stay stored.
	 */
	public void parserInfo(String jsonString,int type){

		// This one list collects the entries of each resource in turn, is handed to insertInfo1
		// after that resource, and is then emptied.
		ArrayList<InfoListEntity> list= new ArrayList<InfoListEntity>();
		InfoData infoData=new InfoData(context);
		FlagsData flagsData = new FlagsData(context);
		try {
			JSONObject resJsonBack = new JSONObject(jsonString);
			if(!resJsonBack.isNull("resource")){
				
				JSONArray infoArray = resJsonBack.getJSONArray("resource");
				if(infoArray!=null &&infoArray.length()>0)
				{
					for (int k = 0; k < infoArray.length(); k++) 
					{
						JSONObject infoObj = new JSONObject(infoArray.get(k).toString());
						String resourceid = "", resname = "";
						// A missing resourceid or resname falls back to the empty string, so that
						// resource's entries are stored under resourceid "".
						if(!infoObj.isNull("resourceid")){
							resourceid = infoObj.getString("resourceid");
						}
						if(!infoObj.isNull("resname")){
							resname = infoObj.getString("resname");
						}
						
						// 判断本地标记 与 本次返回的标记 是否一致
						// 不一致且type=1时 删除该资源下的信息列表 与 相对应文章静态文本
						if(!infoObj.isNull("flag"))
						{  
							String newflag = infoObj.getString("flag");
							// The stored flag is looked up under category "4", the same key
							// requestInfoList sends; a differing flag clears data only on a
							// refresh (type 1), and an absent flag never clears anything.
							if(!flagsData.isSame(resourceid,"4",newflag)&&type==1){
								//删除id下所有
								infoData.deleteInfobyResId(resourceid);
								//删除本地静态文章
								FileUtil fileUtil = new FileUtil();
								// The path is SYSTEM_ARTICLEPATH plus "/content/resId" and the
								// resource id.
								fileUtil.delFile(Constant.SYSTEM_ARTICLEPATH+"/content/resId"+resourceid);
							}
						}
						
						if(!infoObj.isNull("resourcetitle")){
							
							// Read as a string and parsed again, so resourcetitle can come either
							// as a JSON array or as a string holding one.
							JSONArray titles=new JSONArray(infoObj.getString("resourcetitle"));
							if(titles!=null&&titles.length()>0)
							{
								for (int i = 0; i < titles.length(); i++) 
								{
									InfoListEntity infoEntity=new InfoListEntity();
									JSONObject info = new JSONObject(titles.get(i).toString());
								 	infoEntity.setResourceId(resourceid);
							 		infoEntity.setResName(resname);
								 	if(!info.isNull("titleid")){
										infoEntity.setInfoId(info.getString("titleid"));
									}
									if(!info.isNull("titletext")){
										infoEntity.setInfotitle(info.getString("titletext"));
									}
									if(!info.isNull("titlesubtext")){
										// Every space is removed, so "a b c" is stored as "abc".
										infoEntity.setTitleSubtext(info.getString("titlesubtext").replaceAll(" ", ""));
									}
									if(!info.isNull("time")){
										infoEntity.setTime(info.getString("time"));
									}
									if(!info.isNull("source")){
										infoEntity.setSource(info.getString("source"));
									}
									if(!info.isNull("orderid")){
										infoEntity.setOrderId(info.getString("orderid"));
										}
									if(!info.isNull("imageurl")){
										infoEntity.setImageurl(info.getString("imageurl"));
									}
									if(!info.isNull("url")){
										infoEntity.setUrl(info.getString("url"));
									}
									if(!info.isNull("topid")){
										infoEntity.setTopId(info.getString("topid"));
									}
									if(!info.isNull("poilocation")){
										infoEntity.setPoiLocation(info.getString("poilocation"));
									}
									if(!info.isNull("poitype")){
										infoEntity.setPoitype(info.getString("poitype"));
									}
									if(!info.isNull("address")){
										infoEntity.setAddress(info.getString("address"));
									}
									if(!info.isNull("infotype")){
										infoEntity.setInfoType(info.getString("infotype"));
									}
									if(!info.isNull("listtype")){
										infoEntity.setListType(info.getString("listtype"));
									}
									if(!info.isNull("ztid")){
										infoEntity.setZtid(info.getString("ztid"));
									}
									if(!info.isNull("zname")){
										infoEntity.setZname(info.getString("zname"));
									}
									if(!info.isNull("commentcount")){
										infoEntity.setCommentcount(info.getString("commentcount"));
									}
									if(!info.isNull("author")){
										infoEntity.setAuthor(info.getString("author"));
									}
									//判断当前ID是否存在 不存在则加入待插入列表
									boolean isexist = infoData.isExist(infoEntity.getInfoId());
									// isExist checks only the table, so two entries with the same
									// titleid in one reply are both queued.
									if(!isexist){
										list.add(infoEntity);
									}
								}
								// Runs even when every entry was skipped, and then passes
								// insertInfo1 an empty list; clearing afterwards lets the next
								// resource reuse the list.
								infoData.insertInfo1(list);
								list.clear();
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
