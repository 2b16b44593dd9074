/*
 * Connects list screens to the info cache and to the server. getInfoList and getBannerInfoList
 * read cached rows through InfoData and post them to the handler. requestInfoList asks the server
 * for new entries, and onSuccess stores the reply with InfoListParserJson before signalling the
 * handler. The type of the latest request is kept in a field for onSuccess, so a reply is parsed
 * with the type of whichever request came last.
 */
package com.eldero.android.base.infolist.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.LogUtil;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class InfoListService implements NetRequestListener{
	
	/**
	 * Request codes passed to NetRequestOnThread and handed back to onSuccess and onFail;
	 * INFO_LIST is also the what value of the success message.
	 */
	public static int INFO_LIST = 0;// 信息列表
	public static int RECORD_VIDEO_COUNT = 111;// 记录视频阅读数量
	private Activity activity;
	private Handler handler;
	private int type;
	public InfoListService(Activity activity,Handler handler) {
		this.activity=activity;
		this.handler=handler;
		
	}

	/*
	 * 获取资源列表
	 */
	public void getInfoList(String resourceid,int orderType, int nowpage) {
		ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
		// Runs the query on the calling thread; the handler gets what 321 for an empty page, or
		// 123 with the list otherwise.
		InfoData infodate = new InfoData(activity);
		infolist = infodate.queryInfo(resourceid,orderType, nowpage);
		Message msg = new Message();
		if(infolist.size() == 0){
			msg.what=321;
		}else{
		  msg.what = 123;
		
		  msg.obj =infolist;
		}
		handler.sendMessage(msg);
	}
	/*
	 * 获取banner列表
	 */
	public void getBannerInfoList(final String bannerid, final int orderType, final int nowpage){
		// Queries on a new thread and always posts what 456, with an empty list when nothing is
		// cached; the handler delivers it on its own looper thread.
		new Thread(){
			@Override
			public void run() {
				ArrayList<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
				InfoData infodate = new InfoData(activity);
				bannerList = infodate.queryBannerInfo(bannerid, orderType);
				Message msg = new Message();
				msg.what = 456;
				msg.obj =bannerList;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/*
	 * 修改阅读
	 */
	public boolean isRead(String infoid){
		InfoData infodate = new InfoData(activity);
		return infodate.isRead(infoid);
	}
	public void requestInfoList(String resourceid, int orderType, String topid, String orderid, String time, int type,int nowpage) {

		this.type=type;
		FlagsData flagsData = new FlagsData(activity);
		String flag = flagsData.queryFlags(resourceid,"4");

		// 当type=1 列表信息为刷新获得  判断有无topid  和 time 
		
		InfoData infodate = new InfoData(activity);
		// On a refresh, bounds the caller left empty are filled from the cache. For orderType 1,
		// if either topid or orderid is empty, both are replaced by the cached max topid and min
		// orderid. For orderType 2, an empty time becomes the cached max time.
		if(type==1){
			// orderType 排序分类  1:topid 降序  orderid 升序 ;  2:时间 降序
			if(orderType==1){
				if("".equals(orderid)||"".equals(topid)){
					topid = infodate.maxTopid(resourceid);
					orderid=infodate.minOrderid(resourceid);
				}
			}
			if(orderType==2&&"".equals(time)){
				time = infodate.maxTime(resourceid);	
			}
		}
			
			

		
		String url =BaseRequestUrl.getInstance().getUrlInfo(resourceid,orderType,topid,orderid,time,flag,type,nowpage);
		LogUtil.iaddress("信息列表接口:"+url);
		NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);

	}
	
	/*
	 * 记录视频阅读数量
	 * infoid
	 */
	public void requestRecordVideoCount(String infoid){
		String url = BaseRequestUrl.getInstance().getRecordVideCount(infoid);
		LogUtil.iaddress("记录视频阅读数量接口:"+url);
		NetRequestOnThread.getRequestOnThread(url, RECORD_VIDEO_COUNT, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		InfoListParserJson infoListParserJson=new InfoListParserJson(activity);
		Message msg = new Message();
		
		if(requestCode == INFO_LIST){
			ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
			// The parsed entries go to the database, not into the message: obj is a new empty
			// list, so the receiver has to read the rows back, for example through getInfoList.
			infoListParserJson.parserInfo(jsonBack, type);
		  msg.what =INFO_LIST;
		  msg.obj =infolist;
		}
		
		// Only a list reply goes to the handler: a video-count reply would arrive there as what=0,
		// the same value as INFO_LIST, and be taken for a list reply.
		if(handler != null && requestCode == INFO_LIST)
			handler.sendMessage(msg);
	}
	
	@Override
	public void onFail(Bundle values, int requestCode) {
		// A failed video count is not a list failure (its callers may pass no activity or handler).
		if(requestCode != INFO_LIST) return;
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Only these two reply texts show a toast; the fail message is sent either way.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					activity.getString(R.string.nomore), activity);

		}
		
		Message msg = new Message();
		msg.what=BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}
}
