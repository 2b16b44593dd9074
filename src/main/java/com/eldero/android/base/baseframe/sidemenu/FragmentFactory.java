/*
 * Turns channel and column descriptors into ready-to-show fragments, picking the fragment class
 * from string-coded type fields and filling a Bundle with the arguments each page reads. Home
 * channels enter through getfromBaseFrame and classify entries through getfromClassify; both parse
 * their numeric codes and hand off to getByResourcetype, which passes interactive columns on to
 * getByHudongtype. Most interactive choices also fire a click-count request through
 * countHudongClick, which uses one lazily built Volley queue held in a static field. Codes that
 * match no case yield a bare Fragment.
 */
package com.eldero.android.base.baseframe.sidemenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.cardInfolist.fragment.CardInfolistFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyMultFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyMultFragmentNew;
import com.eldero.android.base.classifyList.fragment.ClassifyMultFragmentTab;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.content.activity.ContentwebView;
import com.eldero.android.base.coolImage.activity.CoolImageFragment;
import com.eldero.android.base.fact.activity.FactPublicInfolist;
import com.eldero.android.base.gongjiao.fragment.GongjiaoSearchFragment;
import com.eldero.android.base.ideaLevy.activity.IdeaLevyListFragment;
import com.eldero.android.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.leaderBox.fragment.LeadermailboxFragment;
import com.eldero.android.base.microBlog.activity.MicroBlogWhich;
import com.eldero.android.base.researchOnLine.activity.ReSearchOnlineFragment;
import com.eldero.android.base.shebaoInfo.activity.SheBaoLoginFragment;
import com.eldero.android.base.shop.fragment.ShopList;
import com.eldero.android.base.specialTopic.fragment.TopicFragment;
import com.eldero.android.base.waterquery.fragment.WaterQueryFragment;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.base.zhaopin.fragment.ZhaoPinHomeFragment;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.util.LogUtil;

import org.json.JSONObject;

public class FragmentFactory {
	/**
	 * Shared by all click-count requests; created on first use and then kept in this static field.
	 */
	private static RequestQueue sRequestQueue;

	/**
	 * Synchronized so two threads making the first call cannot build two queues; the application
	 * context is used so the static queue holds no reference to an activity.
	 */
	private static synchronized RequestQueue getRequestQueue(Context context) {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sRequestQueue;
	}
	/**
	 * 获取首页频道的fragment
	 * 
	 */
	public static Fragment getfromBaseFrame(BaseFrameEntity baseFrameEntity,int backType,Context context) {
		// Returned without arguments when type is neither "0" nor "1".
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();
		String type = baseFrameEntity.getType();
		// An empty or null code string leaves its code at 0, which matches no case downstream; a
		// non-numeric string makes Integer.parseInt throw NumberFormatException.
		int resourcetype = 0;
		if (baseFrameEntity.getColtype() != null
				&& !("").equals(baseFrameEntity.getColtype())) {
			resourcetype = Integer.parseInt(baseFrameEntity.getColtype());
		}
		int hudongtype = 0;
		if (baseFrameEntity.getHudongType() != null
				&& !("").equals(baseFrameEntity.getHudongType())) {
			hudongtype = Integer.parseInt(baseFrameEntity.getHudongType());
		}
		String id = baseFrameEntity.getId();
		String title = baseFrameEntity.getName();
		int weibotype = 0;
		if (baseFrameEntity.getWeibotype() != null
				&& !("").equals(baseFrameEntity.getWeibotype())) {
			weibotype = Integer.parseInt(baseFrameEntity.getWeibotype());
		}
		// Type "0" opens a tab page keyed by channelId; type "1" routes by column type, so for
		// example coltype "2" with commontype "3" becomes a CardInfolistFragment.
		if("0".equals(type)){
			fragment = new ClassifyTabFragment();
			bundle.putString("channelId", id);
			bundle.putString("title", title);
			bundle.putInt("backType", backType);
			fragment.setArguments(bundle);
		}else if("1".equals(type)){
			// The remark is passed through for the bus search page, and the context given here
			// decides whether interactive clicks get counted.
			fragment = getByResourcetype(resourcetype,hudongtype,id,title,true,backType,weibotype, baseFrameEntity.getCommontype(), baseFrameEntity.getBannerid(),baseFrameEntity.getHudongUrl(),"",baseFrameEntity.getBeizhu(),context);
		}
		return fragment;
	}
	/**
	 * 获取分类页面的fragment
	 * 
	 */
	public static Fragment getfromClassify(ClassifyEntity classifyEntity,boolean isShowTop,int backType) {
		Fragment fragment = new Fragment();
		int resourcetype = 0;
		if (classifyEntity.getResourceType() != null
				&& !("").equals(classifyEntity.getResourceType())) {
			resourcetype = Integer.parseInt(classifyEntity.getResourceType());
		}
		int hudongtype = 0;
		if (classifyEntity.getHudongType() != null
				&& !("").equals(classifyEntity.getHudongType())) {
			hudongtype = Integer.parseInt(classifyEntity.getHudongType());
		}
		String id = classifyEntity.getResourceId();
		String title = classifyEntity.getResourceName();
		int weibotype = 0;
		if (classifyEntity.getWeibotype() != null
				&& !("").equals(classifyEntity.getWeibotype())) {
			weibotype = Integer.parseInt(classifyEntity.getWeibotype());
		}
		
		// No remark and a null context are passed, so interactive columns opened from a classify
		// entry never send a click-count request.
		return getByResourcetype(resourcetype,hudongtype,id,title,isShowTop,backType,weibotype, classifyEntity.getCommonType(), classifyEntity.getBannerid(),classifyEntity.getHudongUrl(),classifyEntity.getInventtype(),"",null);
	}
	
	/*
	 * getByResourcetype根据资源类型返回不同内容的Fragment
	 * */
	public static Fragment getByResourcetype(int resourcetype,int hudongtype,String id,String title,boolean isShowTop,int backType,int weibotype, String commontype, String bannerid,String hudongurl,String inventtype,String beizhu,Context context) {
		// Returned bare when resourcetype is not 1, 2 or 3, including the 0 that an empty code
		// becomes.
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();
		LogUtil.idata("频道下栏目:" + resourcetype);
		switch (resourcetype) {
		case 1:// 多级栏目
			// Any other inventtype (home channels pass "") gets the tab-strip columns.
			if ("1".equals(inventtype)) {
				fragment = new ClassifyMultFragment();
			} else if("2".equals(inventtype)){ 
				fragment = new ClassifyMultFragmentNew();
			} else {
				fragment = new ClassifyMultFragmentTab();
			}
			// Multi-level pages read the id under "cateId", while the list pages below read it
			// under "resourceid".
			bundle.putString("cateId", id);
			bundle.putString("title", title);
			bundle.putInt("backType", backType);
			bundle.putBoolean("isShowTop", isShowTop);
			fragment.setArguments(bundle);
			break;
		case 2:// 资源列表
			// commontype "2" adds the banner id for the banner list, "3" picks the card list, and
			// anything else, null included, picks the plain list.
			if ("2".equals(commontype)) {// 判断列表样式
				fragment = new InfoListBannerFragment();
				bundle.putString("bannerid", bannerid);
			} else if("3".equals(commontype)){
				fragment = new CardInfolistFragment();
			}else {
				fragment = new InfoListFragment();
			}
			bundle.putString("resourceid", id);
			bundle.putString("title", title);
			bundle.putBoolean("isShowTop", isShowTop);
			bundle.putInt("backType", backType);
			fragment.setArguments(bundle);
			break;
		case 3:// 互动栏目
			// The interactive page builds and attaches its own Bundle.
			fragment = getByHudongtype(hudongtype,backType,weibotype,id,title,isShowTop,hudongurl,beizhu,context);
			break;
		default:
			break;
		}
		return fragment;
	}
	
	/*
	 * getByHudongtype根据互动类型返回不同内容的Fragment
	 * */
	public static Fragment getByHudongtype(int hudongtype,int backType,int weibotype,String id,String title,boolean isShowTop,String hudongurl,String beizhu,Context context) {
		// Stays a bare Fragment for unknown codes, though it still receives the Bundle holding
		// backType.
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();
		// Put before the switch so every result, whichever case is chosen, can read backType.
		bundle.putInt("backType", backType);
		LogUtil.idata("hudongtype-->" + hudongtype);
		switch (hudongtype) {
		case 1:// 领导信箱
			// Each case except 102 counts the click before building the page; with a null context
			// the count is skipped and the page is still built.
			countHudongClick(id,context);
			fragment = new LeadermailboxFragment();
			break;
		case 2: // 意见征集
			countHudongClick(id,context);
			fragment = new IdeaLevyListFragment();
			break;
		case 3:// 在线调查
			countHudongClick(id,context);
			fragment = new ReSearchOnlineFragment();
			break;
		case 4:// 网页链接
			countHudongClick(id,context);
			bundle.putBoolean("isShowTop", isShowTop);
			bundle.putString("title", title);
			bundle.putString("url", hudongurl);
			fragment = new ContentwebView();
			 break;
		case 5:// 实时天气
			countHudongClick(id,context);
			bundle.putString("resourceid", id);
			fragment = new WeatherHome();
			break;
		case 6:// 公开信息列表
			countHudongClick(id,context);
			bundle.putString("title", title);
			fragment = new FactPublicInfolist();
			break;
		case 7:// 微公开
			countHudongClick(id,context);
			bundle.putString("resourceid", id);
			bundle.putString("title", title);
			bundle.putBoolean("isShowTop", isShowTop);
			bundle.putInt("backType", backType);
			// The weibo code is stored under "type" for this page only.
			bundle.putInt("type", weibotype);
			fragment = new MicroBlogWhich();
			break;

		case 8:// 实时公交
			countHudongClick(id,context);
			bundle.putString("title",title);
			bundle.putString("remark", beizhu);
			fragment = new GongjiaoSearchFragment();
			break;
		case 101:// 酷图
			countHudongClick(id,context);
			fragment = new CoolImageFragment();
			break;
		case 102:// 商城列表
			// The shop list is the one interactive page built without a click count.
			fragment = new ShopList();
			bundle.putString("title", title);
			break;
		case 103:// 专题
			countHudongClick(id,context);
			TopicFragment topicFragment = new TopicFragment();
			// The topic id is set on a public field instead of the Bundle, though the Bundle is
			// still attached below.
			topicFragment.resid = id;
			fragment = topicFragment;
			break;
		case 104://社保信息查询
			countHudongClick(id,context);
			bundle.putString("title", title);
			fragment = new SheBaoLoginFragment();
			break;
		case 105://水务查询
			countHudongClick(id,context);
			bundle.putString("title",title);
			fragment = new WaterQueryFragment();
			break;
		case 106:// 招聘
			countHudongClick(id,context);
			fragment = new ZhaoPinHomeFragment();
			break;
		default:
			break;
		}
		// Done after the switch so every branch, the default included, gets the same Bundle.
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 统计互动点击量
	 * */
	public static void countHudongClick(String resourceid,Context context) {
		// Without a context no queue can be built, so the call does nothing.
		if(null!=context){
			String url = BaseRequestUrl.getInstance().getHudongAdd(resourceid);
			Log.w("FLJ", "统计互动点击resid："+resourceid);
			RequestQueue mRequestQueue = getRequestQueue(context);
			// With a null JSON body Volley sends this as a GET; both listeners only log, so a
			// failed count has no effect on the page being opened.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					Log.w("FLJ", "统计互动点击成功："+jsonObject.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("FLJ", "统计互动点击失败：" + "统计互动点击失败：" + error.getMessage() + "##"+error.getCause());
				}
			});
			// Adding to the queue returns at once; the request runs on Volley's worker threads and
			// the listeners are called back on the main thread.
			mRequestQueue.add(jsonObjectRequest);
		}

	}

}
