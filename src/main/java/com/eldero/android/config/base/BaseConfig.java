/*
 * Holds app-wide settings as static fields: request parameters, list page sizes, theme colours,
 * article font sizes, feature switches and a default weather city. It also holds the server
 * endpoint URLs, which are instance fields. ProRequestUrl reads the static values each time it
 * builds a query string, so changing one at runtime affects every URL built afterwards. The device
 * id in UUID is fetched once, when the class is first loaded, through MyApplication.context. That
 * context must therefore be set before any member here is first touched.
 */
package com.eldero.android.config.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.eldero.android.application.control.activity.MyApplication;

/**
 * 项目中经常变动的属性
 */
public class BaseConfig {
	/**
	 * 手机IMEI串号
	 */
	public static String UUID = ((TelephonyManager) MyApplication.context
			.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	/**
	 * Same number as the HTTP server-error status 500.
	 */
	public static int REQUEST_FAIL = 500; // 请求失败
	/**
	 * SITEID, CLIENTTYPE and VERSION are strings because they are pasted straight into query
	 * strings as siteid, clienttype and version. For example, ProRequestUrl produces
	 * "siteid=1&clienttype=3&version=2.9".
	 */
	public static String SITEID = "1";
	public static String CLIENTTYPE = "3";
	public static String VERSION = "2.9";
	public static int SLIDE_MODE = 3;
	// 首页加载列表方式,1代表点击加载更多，只返回当前页的id,2代表滑动加载更多，返回当前页的id,3代表点击加载更多,返回之前页的id集合
	public static String LIST_TYPE = "5";
	/**
	 * Page size for list requests. ProRequestUrl.responseOpinionlist also sends this value as the
	 * page parameter, so changing it changes that request too.
	 */
	public static int LIST_COUNT = 10;//条目加载
	public static int CARD_LIST_COUNT = 2;//卡片栏目条目加载
	public static int BANNER_LIST_COUNT = 3;
	// 首页和订阅的加载更多是否是第一次请求标识
	// 点击加载更多一次性返回可见的所有栏目的栏目id:1
	// 滑动加载更多只返回当前栏目id:2
	public static String INFO_TYPE = "1";
	// 手机显示主体颜色配置，顶部，底部，按钮
	public static String COLOR_ONE = "#C11F17";
	/**
	 * Holds the same "#RRGGBB" red as COLOR_ONE, so a theme change has to edit both.
	 */
	public static String COLOR_TWO = "#C11F17";
	// 类型、订阅的随机颜色
	public static String[] COLOR_THREE = { "#C11F17", "orange", "#2cadb3", "pink",
			"green" };
	// 咨询文章标题字号
	public static String GOL_ARTICAL_TITLE_FONTSIZE = "20px";
	// 咨询文章日期字号
	public static String GOL_ARTICAL_DATE_FONTSIZE = "12px";
	// 咨询文章正文小字型
	public static String GOL_ARTICALTEXT_S_FONTSIZE = "16px";
	// 文章正文中字型
	public static String GOL_ARTICALTEXT_M_FONTSIZE = "18px";
	// 文章正文大字型
	public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
	// 正文行间距
	public static String GOL_TEXT_LINEHEIGHT = "30px";
	// 是否开启评论
	public static boolean OPEN_COMMENT = true;
	// 是否开启分享
	public static boolean OPEN_SHARE = true;
	//视频播放链接
	public static String videourl = "";
	//音频播放链接
	public static String autiourl = "";
	/**
	 * 天气默认城市
	 */
	public static String CITYCODE = "101200601";
	/**
	 * Display name that goes with CITYCODE; change the two together so the default weather city
	 * stays consistent.
	 */
	public static String CITYNAME = "黄石";
	/**
	 * 搜索类型类别
	 * 0-默认信息搜索 1-标签搜索卡片栏目
	 */
	public static int SEARCH_TYPE = 0;

	// 接口地址
	public String splashapi = "http://app.portal.example/jmportal/interfaces/splash.do";
	/**
	 * Each endpoint is a bare URL with no query string, and the caller appends the parameters.
	 * Because these are instance fields, a BaseConfig object is needed to read them.
	 */
	public String allcolapi = "http://app.portal.example/jmportal/interfaces/chancates.do";
	public String colapi = "http://app.portal.example/jmportal/interfaces/cates.do";
	public String infolistapi = "http://app.portal.example/jmportal/interfaces/infolist.do";
	public String article = "http://app.portal.example/jmportal/interfaces/infocontent.do";
	public String channelsapi = "http://app.portal.example/jmportal/interfaces/first.do";
	public String update = "http://app.portal.example/jmportal/interfaces/version.do";
	public String praise = "http://app.portal.example/jmportal/interfaces/goodadd.do";
	public String praiseNum = "http://app.portal.example/jmportal/interfaces/infocount.do";
	public String comment = "http://app.portal.example/jmportal/interfaces/commentadd.do";
	public String commentList = "http://app.portal.example/jmportal/interfaces/commentlist.do";
	public String kuarticle = "http://app.portal.example/jmportal/interfaces/pic.do";
	public String sinablog = "http://app.portal.example/jmportal/interfaces/blog_c.do";
	/**
	 * Points to the same blog_c.do endpoint as sinablog, so both blog requests hit one URL.
	 */
	public String qqblog = "http://app.portal.example/jmportal/interfaces/blog_c.do";
	public String weatherInfo = "http://app.portal.example/jmportal/interfaces/weather.do";
	public String weatherCity = "http://app.portal.example/jmportal/interfaces/area.do";
	public String pushlist = "http://app.portal.example/jmportal/interfaces/pushinfolist.do";
	public String infodetail = "http://app.portal.example/jmportal/interfaces/infodetail.do";
	public String searchinfolist = "http://app.portal.example/jmportal/interfaces/searchinfolist.do";
	public String userregist = "http://app.portal.example/jmportal/interfaces/regist.do";
	public String userregistnew = "http://app.portal.example/jmportal/interfaces/modify.do";
	public String userlogin = "http://app.portal.example/jmportal/interfaces/login.do";
	public String sendcode = "http://app.portal.example/jmportal/interfaces/sendcode.do";
	public String subclassify = "http://app.portal.example/jmportal/interfaces/bookcatesdimension.do";
	public String bookcates = "http://app.portal.example/jmportal/interfaces/bookcateslist.do";
	public String mycateslist = "http://app.portal.example/jmportal/interfaces/mybookcateslist.do";
	public String myaddcates = "http://app.portal.example/jmportal/interfaces/mybookcates.do";
	public String cardinfo = "http://app.portal.example/jmportal/interfaces/cardinfolist.do";
	public String videocount = "http://app.portal.example/jmportal/interfaces/videocount.do";
	public String waterquery = "http://app.portal.example/jmportal/interfaces/getwtcharge.do";
	public String shareadd = "http://app.portal.example/jmportal/interfaces/shareadd.do";
	public String hudongadd = "http://app.portal.example/jmportal/interfaces/colnumadd.do";
	/**
	 * This and the next four endpoints sit under the broke/ subpath, unlike the other interface
	 * URLs.
	 */
	public String factclassfy = "http://app.portal.example/jmportal/interfaces/broke/group.do";
	public String factposturl = "http://app.portal.example/jmportal/interfaces/broke/brokeadd.do";
	public String factpubliclist = "http://app.portal.example/jmportal/interfaces/broke/list.do";
	public String factmyselflist = "http://app.portal.example/jmportal/interfaces/broke/mylist.do";
	public String factdetial = "http://app.portal.example/jmportal/interfaces/broke/detail.do";
	/**
	 * Uses the singular interface/ path and a .jsp page rather than the .do pattern of the other
	 * endpoints.
	 */
	public String righturls = "http://app.portal.example/jmportal/interface/index.jsp";
}
