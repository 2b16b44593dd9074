/*
 * Builds the request URLs the app sends to its back-end services, with one public method per
 * endpoint, each returning a plain String for the caller to fetch. Most methods start from an
 * endpoint prefix held in a shared BaseConfig, append the same leading query parameters (site id,
 * client type, uuid, version) from BaseConfig constants, and then add the call-specific values in
 * a fixed order. The remaining methods join a fixed host, the mall prefix, the social-insurance
 * prefix or the mailbox host with their own parameters. Callers reach the single instance through
 * getInstance, so they all share one config object. md5 supplies the hex digests used as request
 * tokens and as hashed fields.
 */
package com.eldero.android.config.base;

import android.os.Bundle;
import android.util.Log;

import com.eldero.android.base.shebaoInfo.activity.SheBaoLoginFragment;
import com.eldero.android.base.shebaoInfo.model.SheBaoParserNew;
import com.eldero.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps no per-request state; each getter builds a fresh string, so the getters can be called in
 * any order. The exceptions are the payment and medical-spending social-insurance getters, which
 * read static fields of other classes.
 */
public class BaseRequestUrl {

	/**
	 * Source of most endpoint prefixes; it is created once in the constructor and read by the
	 * config-based getters on every call.
	 */
	private BaseConfig config;
	/**
	 * The shared instance; it stays null until the first getInstance call creates it.
	 */
	private static BaseRequestUrl mRequest;
	private String dianshangurl; //电商接口地址前缀
	private String shebaourl;  //获取社保数据的接口地址前缀
	/**
	 * Private, so the only way to obtain an object is getInstance, which keeps one BaseConfig for
	 * the whole app.
	 */
	private BaseRequestUrl() {
		super();
		config = new BaseConfig();
		// Both prefixes end with a slash, so getters append only a path; for example,
		// getshopclassify yields this prefix followed by getclass.
		dianshangurl = "http://www.mall.example/";
		shebaourl = "http://203.0.113.10/jmpconvert/interfaces/";
	}

	public static BaseRequestUrl getInstance() {
		// Created lazily on first use; every later call returns the same object, with its prefixes
		// fixed by the constructor.
		if (mRequest == null) {
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}

	/**
	 * 获取splash接口地址
	 * @return
	 */
	public String getUrlSplash(String flag) {
		// String.valueOf keeps a null config field from throwing; in that case the URL starts with
		// the literal text null followed by the query string.
		StringBuilder url = new StringBuilder(String.valueOf(config.splashapi));
		// The parameters go in a fixed order with flag last; a null flag is appended as the text
		// null, because StringBuilder.append writes null that way.
		url.append("?siteid=").append(BaseConfig.SITEID).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=")
				.append(BaseConfig.VERSION).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&flag=").append(flag);
		// Logs the finished URL before returning it; the log call does not change the result.
		LogUtil.iaddress("splash地址:" + url.toString());
		return url.toString();
	}

	/**
	 * 获取栏目首页接口地址
	 * @param channelId
	 * @param flag
	 * @return
	 */
	public String getAllcolUrl(String channelId, String flag) {
		// Same leading parameters as the splash URL but in a different order; channelid is
		// followed by flag.
		StringBuilder url = new StringBuilder(String.valueOf(config.allcolapi));

		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=")
				.append(BaseConfig.VERSION).append("&channelid=")
				.append(channelId).append("&flag=").append(flag);

		return url.toString();
	}

	/**
	 * 获取栏目列表接口地址
	 * @param cateId
	 * @param flag
	 * @return
	 */
	public String getColUrl(String cateId, String flag) {
		// Category lists use cateid where the channel home page uses channelid; otherwise the two
		// builders match.
		StringBuilder url = new StringBuilder(String.valueOf(config.colapi));

		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=")
				.append(BaseConfig.VERSION).append("&cateid=").append(cateId)
				.append("&flag=").append(flag);

		return url.toString();
	}

	/**
	 * 根据栏目ID获取该栏下详细信息的接口url
	 * @param resourceids
	 *            资源id
	 * @param orderType
	 *            排序类型
	 * @param topId
	 * @param orderId
	 * @param time
	 * @param flag
	 * @param type
	 * @param page
	 * @return
	 */
	public String getUrlInfo(String resourceids, int orderType, String topId,
			String orderId, String time, String flag, int type, int page) {

		// The int arguments are appended as decimal text; for example, orderType 1, type 0 and
		// page 2 give ordertype=1, type=0 and page=2 between the string parameters, in the order
		// they are declared.
		StringBuilder url = new StringBuilder(String.valueOf(config.infolistapi));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID).append("&resourceid=")
				.append(resourceids).append("&ordertype=").append(orderType)
				.append("&topid=").append(topId).append("&orderid=")
				.append(orderId).append("&time=").append(time).append("&flag=")
				.append(flag).append("&type=").append(type).append("&page=")
				.append(page);

		// Writes the list URL to the debug log under the tag ckk.
		Log.i("ckk",
				"-------信息列表请求地址（栏目-------" + url.toString());
		return url.toString();
	}

	/**
	 * 获取正文接口
	 * @param titleid
	 * @param resourceid
	 * @return
	 */
	public String getUrlContent(String titleid, String resourceid) {
		// Article body request; only resourceid and titleid follow the common parameters, with
		// resourceid placed first.
		StringBuilder url = new StringBuilder(String.valueOf(config.article));

		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID).append("&resourceid=")
				.append(resourceid).append("&titleid=").append(titleid);
		LogUtil.iaddress("正文地址:" + url.toString());
		return url.toString();
	}
	
	/**
	 * 酷图新闻URL获取
	 * @param titleid
	 * @param resourceid
	 * @return
	 */
	public String getUrlKuContent(String titleid, String resourceid) {
		// Identical in shape to getUrlContent; only the base prefix taken from config differs.
		StringBuilder url = new StringBuilder(String.valueOf(config.kuarticle));

		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID).append("&resourceid=")
				.append(resourceid).append("&titleid=").append(titleid);
		LogUtil.iaddress("酷图正文接口:" + url.toString());
		return url.toString();
	}

	/**
	 * 获取资源频道的URL
	 * @return
	 */
	public String getChannleUrl() {
		// Default channel list; it carries nothing beyond the four common parameters.
		StringBuilder url = new StringBuilder(String.valueOf(config.channelsapi));

		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID);
		Log.i("ckk",
				"-------缺省资源接口-------" + url.toString());
		return url.toString();
	}

	/**
	 * 获取内更新接口地址
	 * @return
	 */
	public String getUpdateUrl() {
		// The update check also sends only the common parameters, so the server tells versions
		// apart by the version value.
		StringBuilder url = new StringBuilder(String.valueOf(config.update));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID);

		return url.toString();
	}

	/**
	 * 获取点赞接口地址
	 * @param titleid
	 * @param resourceid
	 * @param type
	 * @return
	 */
	public String getPraiseUrl(String titleid, String resourceid, int type) {
		// The praise action and the praise count share one parameter list; the two URLs differ
		// only in the config prefix they start from.
		StringBuilder url = new StringBuilder(String.valueOf(config.praise));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&uuid=")
				.append(BaseConfig.UUID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&titleid=").append(titleid)
				.append("&resourceid=").append(resourceid).append("&type=")
				.append(type);

		return url.toString();
	}

	/**
	 * 获取点赞数接口
	 * @param titleid
	 * @param resourceid
	 * @param type
	 * @return
	 */
	public String getNumUrl(String titleid, String resourceid, int type) {
		// Same query as getPraiseUrl, so the count is read for the same titleid, resourceid and
		// type triple.
		StringBuilder url = new StringBuilder(String.valueOf(config.praiseNum));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&uuid=")
				.append(BaseConfig.UUID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&titleid=").append(titleid)
				.append("&resourceid=").append(resourceid).append("&type=")
				.append(type);

		return url.toString();
	}

	/**
	 * 获取评论url
	 * @return
	 */
	public String getCommentUrl() {

		// Returned without a query string; whoever sends the comment supplies the parameters.
		return config.comment;
	}

	/**
	 * 获取评论列表url
	 * @param titleid
	 * @param resourceid
	 * @param commentid
	 * @param ctype
	 * @param type
	 * @return
	 */
	public String getCommentListUrl(String titleid, String resourceid,
			String commentid, String ctype, int type) {
		// The page parameter carries the fixed LIST_COUNT rather than a page number; commentid is
		// the value the list is positioned by.
		StringBuilder url = new StringBuilder(String.valueOf(config.commentList));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&uuid=")
				.append(BaseConfig.UUID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&titleid=").append(titleid)
				.append("&resourceid=").append(resourceid)
				.append("&commentid=").append(commentid).append("&page=")
				.append(BaseConfig.LIST_COUNT).append("&ctype=").append(ctype)
				.append("&type=").append(type);
		return url.toString();
	}

	/**
	 * 获取消息中心接口地址
	 * @param sendtime
	 * @param flag
	 * @param type
	 * @return
	 */
	public String getMessageUrl(String sendtime, String flag, int type) {
		// Message centre paging is driven by sendtime plus flag, and page again carries
		// LIST_COUNT.
		StringBuilder url = new StringBuilder(String.valueOf(config.pushlist));

		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID).append("&sendtime=").append(sendtime)
				.append("&type=").append(type).append("&flag=").append(flag)
				.append("&page=").append(BaseConfig.LIST_COUNT);
		Log.i("ckk",
				"-------消息中心请求地址-------" + url.toString());
		return url.toString();
	}

	/**
	 * 获取消息详情地址
	 * @param titleid
	 * @return
	 */
	public String getInfoDetailUrl(String titleid) {
		StringBuilder url = new StringBuilder(String.valueOf(config.infodetail));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID).append("&titleid=").append(titleid);

		return url.toString();
	}

	/**
	 * 根据关键字获取搜索地址
	 * @param keyword
	 * @param resourceid
	 * @param page
	 * @return
	 */
	public String getSearchInfoUrl(String keyword, String resourceid, int page) {
		// Search sends a page number plus num set to LIST_COUNT, and the type is fixed by
		// SEARCH_TYPE rather than passed in.
		StringBuilder url = new StringBuilder(String.valueOf(config.searchinfolist));

		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID).append("&keyword=").append(keyword)
				.append("&type=").append(BaseConfig.SEARCH_TYPE)
				.append("&resourceid=").append(resourceid).append("&page=")
				.append(page).append("&num=").append(BaseConfig.LIST_COUNT);

		return url.toString();
	}

	/**
	 * 获取用户登录接口地址
	 * @return
	 */
	public String getUserLoginUrl() {
		// Returns the bare config value; login parameters are added by the caller.
		return config.userlogin;
	}

	/**
	 * 获取注册接口地址
	 * @return
	 */
	public String getUserRegisterUrl() {
		// Bare registration endpoint from config, with no query string.
		return config.userregist;
	}

	/**
	 * 获取注册接口地址
	 * @return
	 */
	public String getUserRegisterUrlNew() {
		// The newer registration endpoint, also returned without parameters.
		return config.userregistnew;
	}

	/**
	 * 获取验证码的接口
	 * @param phonenum
	 * @return
	 */
	public String getSendCode(String phonenum) {
		// Uses a literal mall host rather than the dianshangurl field; the phone number is
		// appended exactly as given.
		return "http://www.mall.example/getsms?tel="+phonenum;
	}

	/**
	 * 获取验证码的接口
	 * @param phonenum
	 * @return
	 */
	public String getSendCodeNew(String phonenum) {
		// Same as getSendCode but with a different path on the same literal host.
		return "http://www.mall.example/appgetsms?tel="+phonenum;
	}

	/**
	 * 获取用户登录接口地址
	 * @return
	 */
	public String getUserLoginUrl2() {
		// Fixed mall login endpoint with no parameters.
		return "http://www.mall.example/loginUserPopAction";
	}

	/**
	 * 获取注册接口地址
	 * @return
	 */
	public String getUserRegisterUrl2() {
		// Fixed mall registration endpoint with no parameters.
		return "http://www.mall.example/appRegAdd";
	}
	
	/**
	 * 获取单级分类url
	 * @param flag
	 * @return
	 */
	public String getSubClassify(String flag) {
		// Single-level categories; only flag follows the common parameters.
		StringBuilder url = new StringBuilder(String.valueOf(config.subclassify));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID).append("&flag=").append(flag);

		return url.toString();
	}

	/**
	 * 获取常用分类url
	 * @param flag
	 * @return
	 */
	public String getBookcates(String flag) {
		// Same query shape as getSubClassify, started from the bookcates prefix.
		StringBuilder url = new StringBuilder(String.valueOf(config.bookcates));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID).append("&flag=").append(flag);

		return url.toString();
	}

	/**
	 * 获取我的分类
	 * @param loginid
	 * @return
	 */
	public String getMyCateslist(String loginid) {
		// The user's own categories, selected by loginid.
		StringBuilder url = new StringBuilder(String.valueOf(config.mycateslist));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID).append("&loginid=").append(loginid);

		return url.toString();
	}

	/**
	 * 订阅分类  取消订阅的接口地址
	 * @param resourceid
	 * @param loginid
	 * @param type
	 * @return
	 */
	public String getMyaddcates(String resourceid, String loginid, int type) {
		// A single endpoint serves both subscribe and unsubscribe; type selects the action and is
		// appended last.
		StringBuilder url = new StringBuilder(String.valueOf(config.myaddcates));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID).append("&loginid=").append(loginid)
				.append("&resourceid=").append(resourceid).append("&type=")
				.append(type);

		return url.toString();
	}

	/**
	 * 获取我的积分卡中列表和积分url
	 * @param resourceid
	 * @param orderid
	 * @param type
	 * @return
	 */
	public String getCardInfo(String resourceid, String orderid, int type) {
		// The card list page size is CARD_LIST_COUNT, a constant separate from LIST_COUNT.
		StringBuilder url = new StringBuilder(String.valueOf(config.cardinfo));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&uuid=")
				.append(BaseConfig.UUID).append("&resourceid=")
				.append(resourceid).append("&orderid=").append(orderid)
				.append("&type=").append(type).append("&page=")
				.append(BaseConfig.CARD_LIST_COUNT);

		return url.toString();
	}

	/**
	 * 爆料列表接口
	 * @return
	 */
	public String getPublicFact(String pagesize,int maxid,String classid) {
		// Paging uses maxid as a cursor with pagesize; classid filters by category and may be
		// null, in which case it is sent as the text null.
		StringBuilder url = new StringBuilder(String.valueOf(config.factpubliclist));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=")
				.append(BaseConfig.VERSION).append("&pagesize=").append(pagesize).append("&maxid=")
				.append(maxid).append("&classid=").append(classid);
		LogUtil.iaddress("爆料列表："+url.toString());
		return url.toString();
	}

	/**
	 * 获取我的爆料接口
	 * @param pagesize
	 * @param maxid
	 * @param loginid
	 * @return
	 */
	public String getMySelfFact(String pagesize,int maxid,String loginid){
		// loginid is joined by string concatenation inside the append, which gives the same text
		// as chaining a separate append.
		StringBuilder url = new StringBuilder(String.valueOf(config.factmyselflist));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=")
				.append(BaseConfig.VERSION).append("&pagesize=").append(pagesize).append("&maxid=")
				.append(maxid).append("&loginid="+loginid);
		return url.toString();
	}

	/**
	 * 获取爆料分类接口
	 * @return
	 */
	public String getFactClassfy(){
		// The category list needs only the common parameters; the URL is logged before it is
		// returned.
		StringBuilder url = new StringBuilder(String.valueOf(config.factclassfy));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=")
				.append(BaseConfig.VERSION);
		LogUtil.iaddress("爆料分类接口:"+url.toString());
		return url.toString();
	}

	/**
	 * 获取爆料详情接口
	 * @return
	 */
	public String getFactDetial(String infoid){
		// Detail lookup is selected by infoid alone.
		StringBuilder url = new StringBuilder(String.valueOf(config.factdetial));
		url.append("?siteid=").append(BaseConfig.SITEID).append("&clienttype=")
				.append(BaseConfig.CLIENTTYPE).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=")
				.append(BaseConfig.VERSION).append("&infoid=").append(infoid);
		return url.toString();
	}
	
	/**
	 * 获取电商分类接口地址
	 * @return
	 */
	public String getshopclassify() {
		// Mall category list: the prefix plus a fixed path, with no query string.
		StringBuilder url = new StringBuilder(dianshangurl);
		url.append("getclass");
		return url.toString();
	}
	public String getshopList(int pagenum, int classify, int place, int order) {
		// 团购列表
		StringBuilder url = new StringBuilder(dianshangurl);
		// The ints are concatenated as decimal; for example, pagenum 2, classify 5, place 0 and
		// order 1 give gettuanlist?tuanmoreoffset=2&sid=5&areaid=0&orderid=1.
		url.append("gettuanlist?tuanmoreoffset=" + pagenum + "&sid=" + classify
				+ "&areaid=" + place + "&orderid=" + order);
		return url.toString();
	}	
	public String getShopContent(String tid) {
		// 团购详情
		StringBuilder url = new StringBuilder(dianshangurl);
		// Group-buy detail selected by tid on the mall prefix.
		url.append("gettuandetail?tid=" + tid);
		return url.toString();
	}
	
	public String getShopplacemanage(String userid) {//收货地址管理
		// Fixed portal host with the common parameters; the userid argument is sent under the key
		// username.
		String url = "http://api.portal.example/Interface/base/shop/address.jsp?siteid="+BaseConfig.SITEID+"&clienttype="+
				BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+
				"&username=" + userid;
		return url;
	}
	
	public String getdeleteplace(String userid,String id) {  //收货地址删除
		// Deletion names both the owning user and the address id.
		String url = "http://api.portal.example/Interface/base/shop/deladdress.jsp?siteid="+BaseConfig.SITEID+"&clienttype="+
				BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+
				"&userid="+userid+"&id="+id;
		return url;
	}
	
	public String setdefaultplace(String userid,String id) {  //收货地址设为默认
		return "";
	}
	
	public String getShopaddplace(String userid,String name,String phone,String province,String city,String dc,String place,String postcode) {  //收货地址新增
		// Every address field is appended raw, in the order userid, name, phone, province, city,
		// dc, place, postcode.
		String url = "http://api.portal.example/Interface/base/shop/newaddress.jsp?siteid="+BaseConfig.SITEID+"&clienttype="+
				BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&userid="+userid+"&name="+name+
				"&phone="+phone+"&province="+province+"&city="+city+"&dc="+dc+"&place="+place+"&postcode="+postcode;
		return url;
	}
	
	public String getorderlist(String userid,String lasttime) {  //订单列表
		// The page size is fixed at 10; lasttime is the paging cursor passed through as given.
		String url = "http://api.portal.example/Interface/base/shop/paylist.jsp?siteid="+BaseConfig.SITEID+
				"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION
				+"&userid="+userid+"&pagesize=10&lasttime="+lasttime;
		return url;
	}
	public String getdeleteorder(String userid,String ordernumber,String currenttime) {  //删除订单
		// The token is the md5 of userid, ordernumber and currenttime concatenated with the word
		// token; for example, u1, 42 and 1000 hash the text u1421000token. The server can only
		// match it if these same three values appear in the query.
		String token = userid + ordernumber + currenttime + "token";
		token = md5(token);
		String url = "http://api.portal.example/Interface/base/shop/delpay.jsp?siteid="+BaseConfig.SITEID+
				"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+
				"&userid="+userid+"&ordernumber="+ordernumber+"&currenttime="+currenttime+"&token="+token;
		return url;
	}
	
	public String getShoptijiaoorder(String id, int number, float allprice,
			String userid, int express,String name, String phone, String place,String postcode,String currenttime,String fptt) {  //提交订单的接口
		// Numbers become text through String.valueOf, so a number of 3 and an allprice of 10f
		// contribute 3 and 10.0. The query's allprice is built by the same float-to-string
		// conversion, so the hashed text and the sent value agree.
		String token = id + String.valueOf(number) + String.valueOf(allprice) + userid + currenttime + "token";
		token = md5(token);
		// name, phone, place, postcode and fptt are sent but are not part of the token.
		String url = "http://api.portal.example/Interface/base/shop/submitpay.jsp?siteid=" + BaseConfig.SITEID + "&clienttype=" +
				BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID + "&version=" + BaseConfig.VERSION + "&id=" + id + "&number=" + 
				number + "&allprice=" + allprice + "&userid=" + userid + "&express=" + express + "&name="
				+ name + "&phone=" + phone + "&place=" + place + "&currenttime="+ currenttime + "&token=" + token + "&fptt="+fptt + "&postcode=" + postcode;
	
		return url;
	}
	/**
	 * 未使用订单
	 * @param tel
	 * @return
	 */
	public String getorderlistwsy(String tel) {  //未使用订单拉取接口,需传入手机号
		// The unused-orders list is keyed only by phone number, on the mall prefix.
		return dianshangurl + "nouselist?tel=" + tel;
	}
	
	public String getorderlistyfk(String tel) {  //已付款拉取订单接口
		// Paid orders are keyed by phone number, the same way as the unused list.
		return dianshangurl + "paylist?tel=" + tel;
	}
	public String getorderlistwfk(String tel) {  //待付款拉取订单接口
		// Orders awaiting payment are keyed by phone number.
		return dianshangurl + "nopaylist?tel=" + tel;
	}
	
	public String getordercontent(String oid) {  //订单详情接口
		// A single order's detail is selected by oid.
		return dianshangurl + "myorderinfo?oid=" + oid;
	}
	
	/**
	 * 判断是否可以提交订单  根据tid 和tel判断
	 * @param tid
	 * @param tel
	 * @return
	 */
	public String gettijiaopanduan(String tid,String tel) {
		// Asks the mall whether this tid and tel pair may place an order.
		return dianshangurl + "appjbzkchk2?tid=" + tid+ "&tel=" +tel;
	}
	/**
	 * 短信支付接口
	 * @return
	 */
	public String getduanxinzhifu(){
		// Fixed path on the mall prefix; the SMS payment parameters are supplied by the caller.
		return dianshangurl + "appOrderBySms2";
	}
	/**
	 * 支付宝支付使用的接口
	 * @return
	 */
	public String getzhifubao(){
		// Fixed path on the mall prefix; the request body is built by the caller.
		return dianshangurl + "orderAddAction2";
	}
	/**
	 * 支付宝支付完成后要调用的接口地址
	 * @return
	 */
	public String getzhifufinish(String orderid){
		// The orderid argument is sent under the key out_trade_no.
		return dianshangurl + "apppay_uporder?out_trade_no="+orderid;
	}

	/**
	 * 获取社保的接口地址
	 * @param
	 * @return
	 */
	public String getUrlSheBao(String account, String password) {
		String shebao = "http://203.0.113.10/Interface/SBCX/SBCX.jsp";
		// account and password are appended directly, with no hashing.
		return shebao + "?account=" + account + "&password=" + password;
	}
	/**
	 * 获取社保个人信息接口地址
	 * @param account
	 * @param sfzh
	 * @param dq
	 * @return
	 */
	public String getUrlSheBaoInfo(String account, String sfzh, String dq) {
		// Starts from a default task id and replaces it only when dq equals one of two region
		// names. equals is called on the literal, so a null dq keeps the default instead of
		// throwing.
		String dqdh = "a27a5ccb7a3140af914a945ab497634e";
		if ("大冶".equals(dq)) {
			dqdh ="3492d38a3d19481acbdc7a37e36aedd2";
		}else if ("阳新".equals(dq)) {
			dqdh = "0b3b65fd2eee45ce8cf43d3a8b3c84be";
		}
		// username, password and appname are sent empty; the person is identified by cardno, which
		// carries sfzh.
		String url = shebaourl + "personalinfo.do?username=&password=&taskoid="
				+ dqdh +"&cardno=" +sfzh+ "&appname=";
		Log.i("ckk","------个人信息--------->" + url);
		return url;
	}
	/**
	 * 缴费信息接口
	 */
	public String getUrlJiaoFeiInfo(String querydate) {
		String jfdh = "016e5fbb0bb24a95b6ea60d2d41be8b3";
		// Reads the region from a static field of the login fragment instead of a parameter, so
		// that field has to be set before this is called or the default id is used.
		if ("大冶".equals(SheBaoLoginFragment.dq)) {
			jfdh ="ba983c9b82184155a3bdf4b696c89d01";
		}else if ("阳新".equals(SheBaoLoginFragment.dq)) {
			jfdh = "234611ca3cc8407ca68c4fd475371d01";
		}
		// personalid comes from the static grbh of the parser; if that has not been filled yet it
		// is appended as the text null.
		String url = shebaourl + "paymentinfo.do?username=&" +
		"password=&taskoid="+jfdh+"&personalid="+SheBaoParserNew.grbh+"&" +
		"querydate="+querydate+"&appname=业务b";
		Log.i("ckk","------缴费信息--------->" + url);
		return url;
	}
	/**
	 * 医保消费信息接口
	 */
	public String getUrlYibaoxiaofei(String pagenum) {
		String xfbh = "e68cf9e0411647da8ffce90fff94cf0d";
		// Same three-way region selection as the payment URL, from the same static field and with
		// its own set of ids.
		if ("大冶".equals(SheBaoLoginFragment.dq)) {
			xfbh ="fd82fb08691641779b8c819fe9b42fa2";
		}else if ("阳新".equals(SheBaoLoginFragment.dq)) {
			xfbh = "3973d21173da4f479e97309a122e7507";
		}
		// The medical-spending list uses a fixed pagesize of 10 and takes the page number as a
		// string; the person comes from the static grbh.
		String url = shebaourl + "yibao.do?username=&" +
		"password=&taskoid="+xfbh+"&personid="+SheBaoParserNew.grbh+"&" +
		"appname=业务b&pagesize=10&pagenum="+pagenum;
		Log.i("ckk","------医保消费--------->" + url);
		return url;
	}
	/**
	 * 获取公积金数据的接口
	 * @param
	 * @return
	 */
	public String getUrlFundsNew(String account, String password) {
		// password is placed before the id number sfzhm, and both are appended raw.
		String gongjijinurl = "http://wx1.funds.example/phproot/zhhsapp/gjj.php?password="+password+"&sfzhm="+account+"&sid=YOUR_SID";
		return gongjijinurl;
	}

	/**
	 * 获取公积金数据的接口
	 * @param
	 * @return
	 */
	public String getUrlFunds(String account, String password) {
		String gongjijin = "http://api.portal.example/Interface/GJJCX/GJJCX.jsp";
		return gongjijin;
	}
	
	
	/**
	 * 获取公积金账户接口
	 * @param account
	 * @param pfa_id
	 * @param max_id
	 * @return
	 */
	public String getUrlPFA(String account, String pfa_id, String max_id) {
		String pfa = "http://api.portal.example/Interface/GJJCX/GJJZH.jsp";
		return pfa;
	}
	
	/**
	 * 获取专题接口地址
	 * 
	 * @param resourceids
	 * @return
	 */
	public String getUrlTopic(String resourceids){
		String topicUrl = "http://api.portal.example/Interface/BaseTopic/BaseTopic.jsp";
		// The topic list is selected only by resourceid, with none of the common parameters.
		return topicUrl + "?resourceid=" + resourceids;
	}

	/**
	 * 获取公积金贷款账户接口
	 * @param account
	 * @param password
	 * @param max_id
	 * @return
	 */
	public String getUrlLoan(String account, String password, String max_id) {
		return "http://api.portal.example/Interface/GJJCX/GJJDKZH.jsp";
	}

	/**
	 * Public and static, so reassigning it redirects every mailbox URL built afterwards; it ends
	 * with a slash, and getters append the page name directly.
	 */
	public static String LEADERMAILBOXHTTPHOST="http://api.portal.example//Interface/LDXX/";
	/**
	 * Shared system id sent by most mailbox getters; it is static, so one value applies to every
	 * call.
	 */
	public static String sysid="1";
	/**
	 * @return 部门分类接口
	 */
	public String getBuMenListUrl() {
		// Department list: only sysid follows the page name.
		StringBuilder url = new StringBuilder(String.valueOf(LEADERMAILBOXHTTPHOST));
		url.append("SubObject.jsp?").append("sysid=").append(sysid);
		return url.toString();
	}

	/**
	 * @return 上传信件的接口
	 */
	public String submitFileUrl(Bundle bundle) {
		// Bundle.getString returns null for a missing key, and each null value is then appended as
		// the text null.
		String ispublic = bundle.getString("ispublic");//是否公开
		String title = bundle.getString("title");//标题
		String name = bundle.getString("name"); //姓名
		String mphone = bundle.getString("mphone"); //手机号
		String email = bundle.getString("email"); //邮箱
		String content = bundle.getString("content"); //内容
		String code = bundle.getString("code"); //验证码
		String groupid = bundle.getString("groupid"); //分组
		String filepath = bundle.getString("filepath"); //图片或音频地址
		String userid = bundle.getString("userid"); //用户id

		StringBuilder url = new StringBuilder(String.valueOf(LEADERMAILBOXHTTPHOST));
		// Parameter order is sysid, ispublic, title, name, mphone, email, content, code, uuid,
		// groupid, filepath, userid; the text fields are appended exactly as read.
		url.append("MailWrite.jsp?").append("sysid=").append(sysid)
				.append("&ispublic=").append(ispublic).append("&title=")
				.append(title).append("&name=").append(name).append("&mphone=")
				.append(mphone).append("&email=").append(email)
				.append("&content=").append(content)
				.append("&code=").append(code)
				.append("&uuid=").append(BaseConfig.UUID)
				.append("&groupid=").append(groupid)
				.append("&filepath=").append(filepath)
				.append("&userid=").append(userid);

		return url.toString();
	}

	/**
	 * 获取信件列表的接口
	 * @return
	 */
	public String getFileListUrl(Bundle bundle) {
		String pagenum = bundle.getString("pagenum");
		// The number per page is fixed at 15, while pagenum comes from the bundle as a string.
		String num = "15";
		String pwd = bundle.getString("pwd");
		String keyword = bundle.getString("keyword");
		StringBuilder url = new StringBuilder(String.valueOf(LEADERMAILBOXHTTPHOST));
		url.append("GetTransactList.jsp?").append("sysid=").append(sysid)
				.append("&pwd=").append(pwd)
				.append("&pagenum=").append(pagenum)
				.append("&num=").append(num)
				.append("&keyword=").append(keyword);
		return url.toString();
	}

	/**
	 * @return 信件详情页的接口
	 */
	public String getFileContentUrl(String transactid, String sysid) {
		StringBuilder url = new StringBuilder(String.valueOf(LEADERMAILBOXHTTPHOST));
		url.append("SearchTransact.jsp");

		return url.toString();
	}

	/**
	 * @return 信件查询信件的接口
	 */
	public String searchFileUrl(String mailnumber1, String querycode1) {
		String mailnumber = mailnumber1; //受理编号
		String querycode = querycode1; //查询码
		StringBuilder url = new StringBuilder(String.valueOf(LEADERMAILBOXHTTPHOST));
		// A letter is looked up by its acceptance number together with its query code.
		url.append("SearchTransact.jsp?").append("sysid=").append(sysid)
				.append("&mailnumber=").append(mailnumber)
				.append("&querycode=").append(querycode);
		return url.toString();
	}

	/**
	 * 用户登录接口
	 * @param logid
	 * @param pwd
	 * @return
	 */
	public String userLoginUrl(String logid,String pwd) {
		// The password is replaced by its md5 hex before being placed in the URL; a null pwd makes
		// md5 throw a NullPointerException.
		String pwds=md5(pwd);
		StringBuilder url = new StringBuilder(String.valueOf(LEADERMAILBOXHTTPHOST));
		url.append("Landed.jsp?").append("logid=")
				.append(logid).append("&pwd=")
				.append(pwds);
		return url.toString();
	}

	/**
	 * 用户获取验证码接口
	 * @param phone
	 * @return
	 */
	public String getyanzhengma(String phone) {
		// Sends both the plain phone number and its md5 hex, so the server can check one against
		// the other.
		String strphone=md5(phone);
		StringBuilder url = new StringBuilder(String.valueOf(LEADERMAILBOXHTTPHOST));
		url.append("VerifyCodePhone.jsp?").append("uuid=").append(BaseConfig.UUID)
				.append("&phone=").append(phone)
				.append("&strphone=").append(strphone);
		return url.toString();
	}
	/**
	 * 用户评价的接口
	 * @return
	 */
	public String getEvaluate(String transactid, String grade) {
		StringBuilder url = new StringBuilder(String.valueOf(LEADERMAILBOXHTTPHOST));
		// This overload rates a letter by transactid.
		url.append("Evaluate.jsp?").append("sysid=").append(sysid)
				.append("&transactid=").append(transactid)
				.append("&grade=").append(grade);
		return url.toString();
	}

	/**
	 * This overload rates a letter identified by mailnumber and querycode, using the same Evaluate
	 * page as the transactid form.
	 */
	public String getEvaluate(String mailnumber, String querycode, String grade) {
		StringBuilder url = new StringBuilder(String.valueOf(LEADERMAILBOXHTTPHOST));
		url.append("Evaluate.jsp?").append("sysid=").append(sysid)
				.append("&mailnumber=").append(mailnumber)
				.append("&querycode=").append(querycode)
				.append("&grade=").append(grade);
		return url.toString();
	}

	/**
	 * md5加密
	 */
	public String md5(String string) {
		// Hashes the UTF-8 bytes of the input; for example, a 16-byte MD5 result always becomes a
		// 32-character lowercase hex string.
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are turned into RuntimeException, so callers never have to
			// catch them.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// toHexString drops leading zeros, so a byte of 0x0A would give only a; the added 0
			// pads it to 0a and keeps every byte at two characters.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			// Masking with 0xFF turns negative bytes into 0 to 255; for example, byte -1 becomes
			// 255 and is written as ff.
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * 获取新浪微博信息接口
	 * @param nowpage 翻页参数，当前请求页数
	 * @return
	 */
	public String getMicroBlogSinaUrl(String resourceid, int nowpage) {
		// These microblog requests use camel-case keys siteId and clientType, unlike the lowercase
		// keys in most other getters. count is LIST_COUNT and page is nowpage.
		StringBuilder url = new StringBuilder(String.valueOf(config.sinablog));
		url.append("?siteId=").append(BaseConfig.SITEID).append("&uuid=")
				.append(BaseConfig.UUID).append("&clientType=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&resourceid=")
				.append(resourceid).append("&count=")
				.append(BaseConfig.LIST_COUNT).append("&page=").append(nowpage);

		return url.toString();
	}

	/**
	 * 获取QQ微博信息接口
	 * @return
	 */
	public String getMicroBlogQQUrl(String resourceid, int pageflag,
			String pagetime, String lastid) {
		StringBuilder url = new StringBuilder(String.valueOf(config.qqblog));
		// Paging is controlled by pageflag, pagetime and lastid, and reqnum carries LIST_COUNT.
		url.append("?siteId=").append(BaseConfig.SITEID).append("&uuid=")
				.append(BaseConfig.UUID).append("&clientType=")
				.append(BaseConfig.CLIENTTYPE).append("&version=")
				.append(BaseConfig.VERSION).append("&resourceid=")
				.append(resourceid).append("&pageflag=").append(pageflag)
				.append("&pagetime=").append(pagetime).append("&lastid=")
				.append(lastid).append("&reqnum=")
				.append(BaseConfig.LIST_COUNT);

		return url.toString();
	}
	
	//根据城市的代码与名称获取天气接口
	public String getWeatherInfoUrl(String resourceid, String citycode,
			String cityname) {
		StringBuilder url = new StringBuilder(String.valueOf(config.weatherInfo));
		// Weather lookups name the city by both code and name, with resourceid appended last.
		url.append("?siteId=").append(BaseConfig.SITEID)
				.append("&uuid=").append(BaseConfig.UUID)
				.append("&clientType=").append(BaseConfig.CLIENTTYPE)
				.append("&version=").append(BaseConfig.VERSION)
				.append("&citycode=").append(citycode)
				.append("&cityname=").append(cityname)
				.append("&resourceid=").append(resourceid);

		Log.i("ckk",
				"--------天气预报-天气数据----------->" + url.toString());
		return url.toString();
	}

	/*天气预报 - 地区接口*/
	public String getWeatherCityUrl(String resourceid, String flag) {
		StringBuilder url = new StringBuilder(String.valueOf(config.weatherCity));
		// City list for the weather feature; flag precedes resourceid.
		url.append("?siteId=").append(BaseConfig.SITEID)
				.append("&uuid=").append(BaseConfig.UUID)
				.append("&clientType=").append(BaseConfig.CLIENTTYPE)
				.append("&version=").append(BaseConfig.VERSION)
				.append("&flag=").append(flag)
				.append("&resourceid=").append(resourceid);

		Log.i("ckk",
				"-------- 天气预报-地区接口----------->" + url.toString());
		return url.toString();
	}
	
	/**
	 * 获取电话查询宫格接口地址
	 * @return
	 */
	public String getPhoneGridUrl(){
		String gridUrl = "http://api.portal.example/Interface/HMT/HMTCX.jsp";
		// Fixed phone-lookup grid endpoint with no parameters.
		return gridUrl;
	}
	
	/**
	 * 获取电话列表接口地址
	 * @return
	 */
	public String getPhoneListUrl(){
		String listUrl = "http://api.portal.example/Interface/HMT/HMTList.jsp";
		// Fixed phone list endpoint with no parameters.
		return listUrl;
	}
	
	/**
	 * 获取电话详情列表接口地址
	 * @return
	 */
	public String getPhoneDetailListUrl(){
		String detailListUrl = "http://api.portal.example/Interface/HMT/HMTArtical.jsp";
		// Fixed phone detail endpoint with no parameters.
		return detailListUrl;
	}
	
	public String getIdeaLevyList(int orderType, String topId,
            String orderId, String time, String flag, int type, int page) {
		StringBuilder url = new StringBuilder();
		// Uses a literal portal path instead of a config prefix; the paging parameters follow the
		// same order as getUrlInfo but without resourceid.
		url.append("http://api.portal.example/Interface/YJZJ/OpinionTopic.jsp?siteid=")
				.append(BaseConfig.SITEID).append("&clienttype=").append(BaseConfig.CLIENTTYPE).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=").append(BaseConfig.VERSION)
				.append("&ordertype=").append(orderType).append("&topid=").append(topId)
				.append("&orderid=").append(orderId).append("&time=").append(time)
				.append("&flag=").append(flag).append("&type=").append(type).append("&page=").append(page);
		
		return url.toString();
	}
	
	public String getIdeaLevyContent(String solicitationId) {
		StringBuilder url = new StringBuilder();
		// A solicitation detail is selected by solicitationId.
		url.append("http://api.portal.example/Interface/YJZJ/OpinionDetail.jsp?siteid=")
				.append(BaseConfig.SITEID).append("&clienttype=").append(BaseConfig.CLIENTTYPE).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=").append(BaseConfig.VERSION).append("&solicitationid=")
				.append(solicitationId);

		return url.toString();
	}
	
	public String commitIdeaUrl() {
		StringBuilder url = new StringBuilder();
		// Bare submit endpoint; the opinion content is supplied by the caller.
		url.append("http://api.portal.example/Interface/YJZJ/OpinionSubmit.jsp");

		return url.toString();
	}
	
	public String getIdeaListUrl(String solicitationId, int orderType, String topId,
			String orderId, String time, String flag, int type, int page) {
		StringBuilder url = new StringBuilder();
		// Same paging parameters as getIdeaLevyList, preceded by solicitationid to scope the list.
		url.append("http://api.portal.example/Interface/YJZJ/OpinionList.jsp?siteid=").append(BaseConfig.SITEID)
				.append("&clienttype=").append(BaseConfig.CLIENTTYPE).append("&uuid=").append(BaseConfig.UUID).append("&version=")
				.append(BaseConfig.VERSION).append("&solicitationid=").append(solicitationId)
				.append("&ordertype=").append(orderType).append("&topid=").append(topId)
				.append("&orderid=").append(orderId).append("&time=").append(time)
				.append("&flag=").append(flag)
				.append("&type=").append(type).append("&page=").append(page);

		return url.toString();
	}
	
	//网上调查
	
	public String getOnlineListUrl(int orderType, String topId,
            String orderId, String time, String flag, int type, int page) {
		StringBuilder url = new StringBuilder();
		// The survey list uses the same paging parameter order as the opinion list.
		url.append("http://api.portal.example/Interface/WSDC/OnlineSurveyList.jsp?siteid=")
				.append(BaseConfig.SITEID).append("&clienttype=").append(BaseConfig.CLIENTTYPE).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=").append(BaseConfig.VERSION).append("&ordertype=").append(orderType)
				.append("&topid=").append(topId).append("&orderid=").append(orderId)
				.append("&time=").append(time).append("&flag=").append(flag).append("&type=")
				.append(type).append("&page=").append(page);
		return url.toString();
	}
	
	public String getOnlineDetailUrl(String surveyid) {
		StringBuilder url = new StringBuilder();
		// A survey detail is selected by surveyid.
		url.append("http://api.portal.example/Interface/WSDC/OnlineSurveyDetail.jsp?siteid=").append(BaseConfig.SITEID)
				.append("&clienttype=").append(BaseConfig.CLIENTTYPE).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=").append(BaseConfig.VERSION)
				.append("&surveyid=").append(surveyid);

		return url.toString();
	}
	
	public String getOnlineSubmitUrl() {
		StringBuilder url = new StringBuilder();
		// Bare submit endpoint for survey answers.
		url.append("http://api.portal.example/Interface/WSDC/OnlineSurveySubmit.jsp");

		return url.toString();
	}
	
	public String getOnlineResultUrl(String surveyid) {
		StringBuilder url = new StringBuilder();
		// Survey results use the same query as the detail, on the result page.
		url.append("http://api.portal.example/Interface/WSDC/OnlineSurveyResult.jsp?siteid=").append(BaseConfig.SITEID)
				.append("&clienttype=").append(BaseConfig.CLIENTTYPE).append("&uuid=")
				.append(BaseConfig.UUID).append("&version=").append(BaseConfig.VERSION)
				.append("&surveyid=").append(surveyid);

		return url.toString();
	}

	public String getCoolImageUrl() {
		// Every parameter is written into the literal, so each call returns the same URL.
		String coolImage = "http://api.imagehub.example/client/opr_info.jsp?userId=&resIds=15910&maxId=&sinceId=&infoId=45608232&len=15&havedesc=false";
		return coolImage;
	}
	
	public String getVisitOnlineUrl() {
		// Also a complete fixed URL with its own host, port and query, independent of BaseConfig.
		String coolImage = "http://app.visit.example:81/jmportal/jmportal/interfaces/obt_cate_more_info.jsp?siteId=1&clientType=3&uuid=000000000000000&version=3.4&resourceId=38&since_id=&max_id=&keys=75&topId=0&orderid=1&needContent=0&needJoin=0&linages=10&nowpage=1";
		return coolImage;
	}
	
	public String getRecordVideCount(String titleid) {
		// Records a video view for titleid using the videocount prefix from config.
		StringBuilder url = new StringBuilder(String.valueOf(config.videocount));
		url.append("?siteid=").append(BaseConfig.SITEID)
				.append("&clienttype=").append(BaseConfig.CLIENTTYPE)
				.append("&uuid=").append(BaseConfig.UUID)
				.append("&version=").append(BaseConfig.VERSION)
				.append("&titleid=").append(titleid);

		return url.toString();
	}

	/**
	 * 水费缴费 查询
	 * @param custid
	 * @param name
	 * @return
	 */
	public String getWaterquery(String custid,String name){
		StringBuilder url = new StringBuilder(String.valueOf(config.waterquery));
		// Sends only custid and name, with none of the common site parameters.
		url.append("?custid=").append(custid)
				.append("&name=").append(name);
		LogUtil.iaddress("水费地址:"+url.toString());
		return url.toString();
	}

	/**
	 * 分享接口计数信息
	 * @param infoId
	 * @return
	 */
	public String getShareAdd(String infoId){
		StringBuilder url = new StringBuilder(String.valueOf(config.shareadd));
		// Share counting is keyed by infoid after the common parameters, and the URL is logged
		// before it is returned.
		url.append("?siteid=").append(BaseConfig.SITEID)
				.append("&clienttype=").append(BaseConfig.CLIENTTYPE)
				.append("&uuid=").append(BaseConfig.UUID)
				.append("&version=").append(BaseConfig.VERSION)
				.append("&infoid=").append(infoId);
		LogUtil.iaddress("分享计数地址:"+url.toString());
		return url.toString();
	}
	/**
	 * 统计互动栏目点击数
	 * @param resourceid
	 * @return
	 */
	public String getHudongAdd(String resourceid){
		StringBuilder url = new StringBuilder(String.valueOf(config.hudongadd));
		// Click counting for an interactive section is keyed by resourceid, and the URL is logged
		// before it is returned.
		url.append("?siteid=").append(BaseConfig.SITEID)
				.append("&clienttype=").append(BaseConfig.CLIENTTYPE)
				.append("&uuid=").append(BaseConfig.UUID)
				.append("&version=").append(BaseConfig.VERSION)
				.append("&resourceid=").append(resourceid);
		LogUtil.iaddress("统计互动栏目点击数地址:"+url.toString());
		return url.toString();
	}

}
