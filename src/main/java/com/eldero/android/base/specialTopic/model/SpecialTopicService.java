package com.eldero.android.base.specialTopic.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.util.httpRequest.NetStateUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 专栏数据操作类
 */

public class SpecialTopicService {

	// 传递到界面
	private Handler handler;

	/**
	 * 设置传递到界面的信息,new对象的时候调用
	 * 
	 * @param handler
	 */
	public SpecialTopicService(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * 从数据库分页得到专栏列表
	 * 
	 * @param topicid
	 * @param count
	 * @param nowpage
	 * @param flag
	 * @return
	 */
	public ArrayList<SpecialTopic> getTopicList(String topicid,int count, int nowpage,String flag){
		// 当每页显示为默认值时，根据网络情况来进行操作
		if (count < 1) {
			// A count below 1 picks the page size from the network: 15 rows on Wifi, 10 otherwise.
			if (NetStateUtil.isWifi(BaseActivity.context)) {
				count = 15;
			} else {
				count = 10;
			}
		}
		// Page numbers below 1 are treated as page 1.
		nowpage = nowpage < 1 ? 1 : nowpage;

		TopicData topicData = new TopicData(BaseActivity.context);
		ArrayList<SpecialTopic> al = new ArrayList<SpecialTopic>();
		// getTopicByPage pages over every row of the table, whatever topicid and flag hold.
		al  = topicData.getTopicByPage(topicid, count, nowpage, flag);
		return al;
	}
	
	
	/**
	 * 请求专栏数据
	 * 
	 * @param resid
	 *            资源ID
	 * @param flag
	 * @param stample
	 * @param key
	 * @param nowpage
	 */
	public void requestTopicTask(String resid, String flag, String stample,
			String key, int nowpage) {

		// 解析数据并该表界面
		String strUrl = BaseRequestUrl.getInstance().getUrlTopic(resid);

		// Request code 110. The handler receives 111 when the reply was parsed and stored, and 0 on
		// request failure or bad JSON.
		NetRequestOnThread.getRequestOnThread(strUrl, 110,
				new NetRequestListener() {
					@Override
					public void onSuccess(Bundle values, int requestCode) {
						// 获得数据
						String back = values.getString(Constant.JSON_BACK);
						try {
							// Also when the parser returns false ("outime" or an empty list), so
							// the list stops refreshing.
							ParserSpecialTopic.parserSpecialTopic(back);
								// 进行操作
								Message msg = new Message();
								msg.what = 111;
								handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						}

					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						// 网络请求失败
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}
				});
	}
	
}
