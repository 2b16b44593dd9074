/*
 * Drives card data between the network, the database and the screen. requestCard fetches a
 * resource's cards, and onSuccess hands the JSON to CardInfoParserJson, which stores it.
 * getCardTag later reads a page of tags and their infos back from the database and shapes them
 * into CardEntity rows for display. Results reach the caller's Handler as Messages: CARD_INFO
 * after a stored response, REQUEST_FAIL on failure, and 123 or 321 from getCardTag.
 */
package com.eldero.android.base.cardInfolist.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.util.ArrayList;

public class CardInfoService implements NetRequestListener {
	private Context context;
	private Handler handler;//定义成类变量，从而简化NetRequestListener 请求回来成功或者失败的调用(不简化也是可以)

	/**
	 * Set by requestCard and read in onSuccess; if a second request starts before the first
	 * returns, both responses are parsed with the later type.
	 */
	private int type;
	public static int CARD_INFO = 111;//异步请求列表的值

	public CardInfoService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 从数据库获取表格标签tag和info, 对应的数据结构：（1：N）
	 * 每个tag有多个info ,每个tag必须有一个viewpagerData,处于首位即可
	 * 分为3种情况：
	 *
	 * 1.info 1~4 条：1 条 viewpager + 其余普通
	 * 2.info 5 条：2 条 viewpager + 3 条普通
	 * 3.info >= 6 条：3 条 viewpager + 其余普通
	 *
	 * @param resourceid
	 * @param nowpage
	 */
	public void getCardTag(final String resourceid, int nowpage) {
		ArrayList<CardTagEntity> taglist = new ArrayList<CardTagEntity>();
		ArrayList<InfoListEntity> cardInfolist = new ArrayList<InfoListEntity>();
		ArrayList<CardEntity> list = new ArrayList<CardEntity>();
		CardInfoDao cardInfoDao = new CardInfoDao(context);
		// Returns at most two tags for this page; each tag then gets its full info list.
		taglist = cardInfoDao.queryCardTag(resourceid, nowpage);
		
		for(int i=0;i<taglist.size();i++) {
			cardInfolist = new ArrayList<InfoListEntity>();
			cardInfolist = cardInfoDao.queryCardInfo(taglist.get(i).getTagid(), resourceid);
			list.addAll(initList(taglist.get(i), cardInfolist));
		}
		
		Message message = new Message();
		// 321 means no cards; initList always adds a header entry for each tag, so this happens
		// only when the page has no tags.
		if (list.size() == 0) {
			message.what = 321;
		} else {
			message.what = 123;
			message.obj = list;
		}
		handler.sendMessage(message);
	}
	
	/**
	 * Splits one tag's infos into a pager header and plain rows. With 5 infos, items 0 and 1 go
	 * into the header's infolist and items 2 to 4 become infotype 2 entries, giving 4 entries in
	 * all. With 7 infos, 3 go to the pager and 4 are plain. An empty info list yields only a
	 * header with an empty pager list.
	 */
	private ArrayList<CardEntity> initList(CardTagEntity taglist, ArrayList<InfoListEntity> cardInfolist) {
		ArrayList<CardEntity> list = new ArrayList<CardEntity>();
		ArrayList<InfoListEntity> viewpagerList = new ArrayList<InfoListEntity>();
		CardEntity cardEntity = null;
		if(cardInfolist.size()>0 && cardInfolist.size()<=4) {//情况1
			for(int j=0;j<cardInfolist.size();j++) {
				cardEntity = new CardEntity();
				cardEntity.setCardTagEntity(taglist);
				if(j==0) {
					viewpagerList.add(cardInfolist.get(0));
				} else {
					cardEntity.setCardInfoEntity(cardInfolist.get(j));
					cardEntity.setInfotype(2);
					list.add(cardEntity);
				}
			}
		}else if(cardInfolist.size() == 5) {//情况2
			for(int j=0;j<cardInfolist.size();j++) {
				cardEntity = new CardEntity();
				cardEntity.setCardTagEntity(taglist);
				if(j<=1) {
					viewpagerList.add(cardInfolist.get(j));
				} else {
					cardEntity.setCardInfoEntity(cardInfolist.get(j));
					cardEntity.setInfotype(2);
					list.add(cardEntity);
				}
			}
		}else if(cardInfolist.size() >= 6) {//情况3
			for(int j=0;j<cardInfolist.size();j++) {
				cardEntity = new CardEntity();
				cardEntity.setCardTagEntity(taglist);
				if(j<=2) {
					viewpagerList.add(cardInfolist.get(j));
				} else {
					cardEntity.setCardInfoEntity(cardInfolist.get(j));
					cardEntity.setInfotype(2);
					list.add(cardEntity);
				}
			}
		}
		//添加viewpage显示数据 ，不论什么情况都必须要处于第一行
		cardEntity = new CardEntity();
		cardEntity.setCardTagEntity(taglist);
		cardEntity.setInfotype(1);
		cardEntity.setInfolist(viewpagerList);
		list.add(0, cardEntity);
		return list;
	}
	
	
	
	public void requestCard(String resourceid,String orderid,int type) {
		this.type = type;
		String url = BaseRequestUrl.getInstance().getCardInfo(resourceid,orderid,type);
		System.out.println("=========requestUrl========>"+url);
		// The result arrives through onSuccess or onFail, with CARD_INFO as the requestCode.
		NetRequestOnThread.getRequestOnThread(url, CARD_INFO, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonback = values.getString(Constant.JSON_BACK);
		CardInfoParserJson parser = new CardInfoParserJson(context);
		Message message = new Message();
		// For any other requestCode nothing is parsed, and the message is sent with what left at
		// its default of 0.
		if (requestCode == CARD_INFO) {
			parser.parserCardInfo(jsonback,type);
			message.what = CARD_INFO;
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Only these two known failure strings show a toast; REQUEST_FAIL is sent in every case.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					context.getString(R.string.server_error), context);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
