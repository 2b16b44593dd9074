package com.eldero.android.config.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.util.DBHelper;

/**
 * Owns the local SQLite schema: table creation and the stepwise upgrades between versions.
 */
public class DatabaseOpenHelper extends DBHelper {

	/**
	 * Renaming the file opens an empty database under the new name, and the old file is left
	 * behind.
	 */
	private static final String DBNAME = "weidoor_product.db";
	/**
	 * Raising this needs a matching case in onUpgrade and the same columns in onCreate.
	 */
	private static final int DBVERSION = 4;
	private static DatabaseOpenHelper dbHelper;
	/**
	 * Public, so callers can still open separate helpers beside the shared one from getInstance.
	 */
	public DatabaseOpenHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
	}

	/**
	 * Keeps whichever Context arrives on the first call and ignores later ones. It is not
	 * synchronized, so concurrent first calls can each build a helper.
	 */
	public static DatabaseOpenHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DatabaseOpenHelper(context);
		}
		return dbHelper;
	}
	/**
	 * Builds the full version-4 schema in one step, including beizhu, author and commentcount,
	 * which older databases get only through onUpgrade. Any column added there must also be added
	 * here. info, collection and message share one column layout: collection adds collectiontime,
	 * and message adds sendtime. card_info adds tagid and has no zttype or isread. Tables keyed on
	 * a string id fail a plain INSERT of a repeated id, while tables keyed on an autoincrement tid
	 * accept repeated rows.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 刷新标识表
		db.execSQL("CREATE TABLE flags("
				+ "tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id VARCHAR(100)," // 标识id;首页id与订阅id用同一个表
				+ "flag VARCHAR(100)," // 标识符号
				+ "type VARCHAR(100)" // 标识类别，1订阅，2类型
				+ ");");
		// 新闻资源信息表
		db.execSQL("CREATE TABLE channels("
				+ "tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id VARCHAR(100) NOT NULL," // 栏目id
				+ "name VARCHAR(100)," // 栏目名称
				+ "type VARCHAR(100)," // 栏目类型
				+ "coltype VARCHAR(100)," // 栏目排版类型
				+ "commontype VARCHAR(100)," // 首页排序类型
				+ "hudongtype VARCHAR(100)," // 首页互动类型
				+ "hudongurl VARCHAR(100)," // 互动资源地址
				+ "firstpic VARCHAR(255)," // 栏目首页图片
				+ "islogin VARCHAR(100)," // 是否需要登录才能点击
				+ "bannerid VARCHAR(100)," // 类型为自定义，对应element中的栏目id，用于查询轮播图使用
				+ "orderid INTEGER(10)," // 排序的id
				+ "havenew VARCHAR(10)," // 是否有新内容
				+ "weibotype VARCHAR(10)," // 展示行数：0默认（单图显示），1五行（多图显示），2（分享专用只显示文字）
				+ "beizhu VARCHAR(255)" // 备注
				+ ");");
		// 订阅栏目资源信息表
		db.execSQL("CREATE TABLE resource("
				+ "tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "resourceid VARCHAR(100) NOT NULL,"// 栏目id
				+ "resourcename VARCHAR(100)," // 栏目名称
				+ "resourcetype VARCHAR(100)," // 栏目类型
				+ "commontype VARCHAR(100)," // 首页排序类型
				+ "hudongtype VARCHAR(100)," // 首页互动类型
				+ "hudongurl VARCHAR(100)," // 互动资源地址
				+ "cateimgurl VARCHAR(255)," // 栏目图片
				+ "islogin VARCHAR(100)," // 是否需要登录才能点击
				+ "orderid INTEGER(10)," // 排序的id
				+ "bannerid VARCHAR(100)," // 类型为自定义，对应element中的栏目id，用于查询轮播图使用
				+ "parid VARCHAR(100)," // 父id
				+ "weibotype VARCHAR(10)," // 展示行数：0默认（单图显示），1五行（多图显示），2（分享专用只显示文字）
				+ "channelid VARCHAR(100)," // 首页对应栏目的id
				+ "inventtype VARCHAR(100)," // 链接球类型
				+ "beizhu VARCHAR(255)" // 备注
				+ ");");
		// 资讯表
		db.execSQL("CREATE TABLE info("
				+ "infoid VARCHAR(100) NOT NULL,"// 资讯id
				+ "resourceid VARCHAR(100),"// 资源id
				+ "infotitle VARCHAR(255),"// 资讯标题
				+ "titlesubtext VARCHAR(255),"// 资讯子标题
				+ "subtitle VARCHAR(255),"// 资讯摘要
				+ "imageurl VARCHAR(255),"// 资讯图片
				+ "source VARCHAR(100),"// 来源
				+ "time VARCHAR(100)," // 发布时间
				+ "url VARCHAR(100)," // 链接
				+ "contenturl VARCHAR(100),"// 资讯内容
				+ "downurl VARCHAR(100),"// 下载地址
				+ "orderid INTEGER(10)," // 排序的id
				+ "topid INTEGER(10)," // 排序的id
				+ "poitype VARCHAR(100)," // 图片展示类型
				+ "address VARCHAR(100)," // 地址（地图位置）
				+ "poiLocation VARCHAR(100)," // 经纬度（地图专用）
				+ "zttype VARCHAR(10),"// 专题类型
				+ "ztid VARCHAR(10),"// 专题id（关联专题表的专题id，有值时才能对应）
				+ "zname VARCHAR(100),"// 专题名称
				+ "commentnum INTEGER(10)," // 评论的数量
				+ "infotype VARCHAR(100)," // 信息资源类型（卡片栏目使用）
				+ "listtype VARCHAR(100)," // 资源类型：0新闻，1卡片，2导入
				+ "isread VARCHAR(100)," // 资讯是否已读（0未读，1已读）
				+ "commentcount VARCHAR(100)," // 评论数量（新加）
				+ "author VARCHAR(100)," // 作者名称（新加）
				+ "PRIMARY KEY (INFOID)" + ");");
		// 天气城市修改纪录表
		db.execSQL("CREATE TABLE cityedit("
				+ "cityid VARCHAR(100)," // 城市id
				+ "cityname VARCHAR(100),"// 城市名称
				+ "maxtemp VARCHAR(100),"//城市最高温度
				+ "mintemp VARCHAR(100)," //城市最低温度
				+ "picurl VARCHAR(100),"
				+ "PRIMARY KEY (cityid)"
				+ ");");
		// 城市天气信息表
		db.execSQL("CREATE TABLE city("
				+ "cityid VARCHAR(100)," // 城市id
				+ "cityname VARCHAR(100),"// 城市名称
				+ "spellname VARCHAR(100)," // 城市拼音
				+ "firstletter VARCHAR(10)," // 城市拼音第一个字母
				+ "acronym VARCHAR(10)," // 城市缩写
				+ "state VARCHAR(10),"// 状态（1关注0没有关注）
				+ "PRIMARY KEY (cityid)" + ");");
		// 微博信息表
		db.execSQL("CREATE TABLE microblog("
				+ "weiboid VARCHAR(100) NOT NULL,"// 微博id（来自接口）
				+ "weibotitle VARCHAR(255),"// 微博标题
				+ "weibofrom VARCHAR(100)," // 来自
				+ "weibopic VARCHAR(255),"// 微博小图片
				+ "weibobigpic VARCHAR(255)," // 微博大图片
				+ "weiboresid INTEGER(10)," // 微博栏目id
				+ "weibosubtext VARCHAR(1000)," // 微博摘要
				+ "weibocontext VARCHAR(1000)," // 微博内容
				+ "weibotime INTEGER(100),"// 微博发布时间（系统时间）
				+ "weibourl VARCHAR(255)," // 微博链接
				+ "weiboheadUrl Text,"// 微博头像地址
				+ "istransform VARCHAR(10)," // 是否转发
				+ "PRIMARY KEY (weiboid)" + ");");
		// 收藏资讯表
		db.execSQL("CREATE TABLE collection("
				+ "infoid VARCHAR(100) NOT NULL,"// 资讯id
				+ "resourceid VARCHAR(100),"// 资源id
				+ "infotitle VARCHAR(255),"// 资讯标题
				+ "titlesubtext VARCHAR(255),"// 资讯子标题
				+ "subtitle VARCHAR(255),"// 资讯摘要
				+ "imageurl VARCHAR(255),"// 资讯图片
				+ "source VARCHAR(100),"// 来源
				+ "collectiontime VARCHAR(100)," //收藏时间
				+ "time VARCHAR(100)," // 发布时间
				+ "url VARCHAR(100)," // 链接
				+ "contenturl VARCHAR(100),"// 资讯内容
				+ "downurl VARCHAR(100),"// 下载地址
				+ "orderid INTEGER(10)," // 排序的id
				+ "topid INTEGER(10)," // 排序的id
				+ "poitype VARCHAR(100)," // 图片展示类型
				+ "address VARCHAR(100)," // 地址（地图位置）
				+ "poiLocation VARCHAR(100)," // 经纬度（地图专用）
				+ "zttype VARCHAR(10),"// 专题类型
				+ "ztid VARCHAR(10),"// 专题id（关联专题表的专题id，有值时才能对应）
				+ "zname VARCHAR(100),"// 专题名称
				+ "commentnum INTEGER(10)," // 评论的数量
				+ "infotype VARCHAR(100)," // 信息资源类型（卡片栏目使用）
				+ "listtype VARCHAR(100)," // 资源类型：0新闻，1卡片，2导入
				+ "isread VARCHAR(100)," // 资讯是否已读（0未读，1已读）
				+ "commentcount VARCHAR(100)," // 评论数量（新加）
				+ "author VARCHAR(100)," // 作者名称（新加）
				+ "PRIMARY KEY (INFOID)" + ");");
		// 推送消息收藏表
		db.execSQL("CREATE TABLE message("
				+ "infoid VARCHAR(100) NOT NULL,"// 资讯id
				+ "resourceid VARCHAR(100),"// 资源id
				+ "infotitle VARCHAR(255),"// 资讯标题
				+ "titlesubtext VARCHAR(255),"// 资讯子标题
				+ "subtitle VARCHAR(255),"// 资讯摘要
				+ "imageurl VARCHAR(255),"// 资讯图片
				+ "source VARCHAR(100),"// 来源
				+ "time VARCHAR(100),"// 发布时间
				+ "sendtime VARCHAR(100)," // 发送时间
				+ "url VARCHAR(100)," // 链接
				+ "contenturl VARCHAR(100),"// 资讯内容
				+ "downurl VARCHAR(100),"// 下载地址
				+ "orderid INTEGER(10)," // 排序的id
				+ "topid INTEGER(10)," // 排序的id
				+ "poitype VARCHAR(100)," // 图片展示类型
				+ "address VARCHAR(100)," // 地址（地图位置）
				+ "poiLocation VARCHAR(100)," // 经纬度（地图专用）
				+ "zttype VARCHAR(10),"// 专题类型
				+ "ztid VARCHAR(10),"// 专题id（关联专题表的专题id，有值时才能对应）
				+ "zname VARCHAR(100),"// 专题名称
				+ "commentnum INTEGER(10)," // 评论的数量
				+ "infotype VARCHAR(100)," // 信息资源类型（卡片栏目使用）
				+ "listtype VARCHAR(100)," // 资源类型：0新闻，1卡片，2导入
				+ "isread VARCHAR(100)," // 资讯是否已读（0未读，1已读）
				+ "commentcount VARCHAR(100)," // 评论数量（新加）
				+ "author VARCHAR(100)," // 作者名称（新加）
				+ "PRIMARY KEY (INFOID)" + ");");
		// 用户信息表
		db.execSQL("CREATE TABLE userinfo("
				+ "tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "userid VARCHAR(100)," // 用户id
				+ "username VARCHAR(100)," // 用户名称
				+ "headurl VARCHAR(100)," // 头像
				+ "phone VARCHAR(100)," // 电话
				+ "email VARCHAR(100)," // 邮箱
				+ "type VARCHAR(10)" // 0登录，1未登录
				+ ");");
		// 订阅分类表
		db.execSQL("CREATE TABLE subscribeclassify("
				+ "classid VARCHAR(100),"// 分类id
				+ "classname VARCHAR(100),"// 分类名字
				+ "orderid VARCHAR(100)," // 分类排序
				+ "classbgcolor VARCHAR(100)," // 分类颜色
				+ "PRIMARY KEY (classid)" + ");");
		// 订阅栏目资源信息表
		db.execSQL("CREATE TABLE subscribeinfo("
				+ "tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "resourceid VARCHAR(100)," // 栏目id
				+ "resourcename VARCHAR(100)," // 栏目名称
				+ "resourcetype VARCHAR(10)," // 栏目类型
				+ "commontype VARCHAR(10)," // 排序类型
				+ "hudongtype VARCHAR(10)," // 互动类型
				+ "hudongurl VARCHAR(100)," // 互动地址
				+ "cateimgurl VARCHAR(255)," // 栏目图片地址
				+ "bannerid VARCHAR(100)," // 栏目id（用于判断是否要轮播）
				+ "islogin VARCHAR(100)," // 点击是否需要登录
				+ "orderid INTEGER(10)," // 排序的id
				+ "weibotype VARCHAR(10)," // 展示行数：0默认（单图显示），1五行（多图显示），2（分享专用只显示文字）
				+ "parid VARCHAR(100)," // 父id
				+ "classid VARCHAR(100)" // 分类id
				+ ");");
		// 我的已订阅栏目信息表(存储id和操作时间)
		db.execSQL("CREATE TABLE my_subscribelist("
				+ "resourceid VARCHAR(100)," // 栏目id
				+ "oprtime VARCHAR(100)," // 操作时间
				+ "topid INTEGER(10)," // 排序的id
				+ "PRIMARY KEY (resourceid)" + ");");
		// 卡片栏目标签表
		db.execSQL("CREATE TABLE card_tag("
				+ "tid INTEGER PRIMARY KEY AUTOINCREMENT," // 卡片自增id
				+ "tagid VARCHAR(100)," // 标签id
				+ "tagname VARCHAR(100)," // 标签名称
				+ "resourceid VARCHAR(100)," // 所属栏目id
				+ "resname VARCHAR(100)," // 所属栏目名称
				+ "orderid INTEGER(10)," // 排序的id
				+ "time VARCHAR(100)" // 数据拉取时间
				+ ");");
		// 卡片栏目信息表
		db.execSQL("CREATE TABLE card_info("
				+ "infoid VARCHAR(100) NOT NULL,"// 资讯id
				+ "resourceid VARCHAR(100),"// 资源id
				+ "tagid VARCHAR(100)," // 标签id
				+ "infotitle VARCHAR(255)," // 卡片标题
				+ "titlesubtext VARCHAR(255),"// 资讯子标题
				+ "subtitle VARCHAR(255),"// 资讯摘要
				+ "imageurl VARCHAR(255),"// 资讯图片
				+ "source VARCHAR(100)," // 来源
				+ "time VARCHAR(100)," // 发布时间
				+ "url VARCHAR(100)," // 链接
				+ "contenturl VARCHAR(100),"// 资讯内容
				+ "downurl VARCHAR(100),"// 下载地址
				+ "orderid INTEGER(10)," // 排序的id
				+ "topid INTEGER(10)," // 排序的id
				+ "poitype VARCHAR(100)," // 图片展示类型
				+ "address VARCHAR(100)," // 地址（地图位置）
				+ "poiLocation VARCHAR(100)," // 经纬度（地图专用）
				+ "ztid VARCHAR(10),"// 专题id（关联专题表的专题id，有值时才能对应）
				+ "zname VARCHAR(100),"// 专题名称
				+ "commentnum INTEGER(10)," // 评论的数量
				+ "infotype VARCHAR(100)," // 信息资源类型（卡片栏目使用）
				+ "listtype VARCHAR(100)," // 资源类型：0新闻，1卡片，2导入
				+ "commentcount VARCHAR(100)," // 评论数量（新加）
				+ "author VARCHAR(100)," // 作者名称（新加）
				+ "PRIMARY KEY (infoid)" + ");");
		// 互动文件上传表
		db.execSQL("CREATE TABLE HUDONGFILE(" + "tid INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "transactno VARCHAR(100) NOT NULL," // 事务编号
				+ "querycode VARCHAR(100) NOT NULL" // 查询码
				+ ");");
		// 专题资讯表
		db.execSQL("CREATE TABLE topic("
				+ "topicid VARCHAR(100) NOT NULL,"// 专题id
				+ "topicname VARCHAR(100),"// 专题名称
				+ "topicpic VARCHAR(255),"// 专题图片
				+ "topicbackgroundpic VARCHAR(255),"// 专题背景图片
				+ "topickey VARCHAR(100),"// 专题关键字
				+ "orderid INTEGER(100)," // 排序
				+ "showtype VARCHAR(100)," // 卡片专题返回展示类型1，0
				+ "nexttype VARCHAR(100)," // 卡片专题返回是否还有下一页
				+ "detail VARCHAR(100),"// 专题下存放的信息id，标签id,
				+ "PRIMARY KEY (topicid)" + ");");
		// 意见征集表
		db.execSQL("CREATE TABLE idealevy("
				+ "solicitationid VARCHAR(100) NOT NULL,"// 意见征集id
				+ "titleStr VARCHAR(100),"// 意见征集名称
				+ "startTime VARCHAR(100),"// 开始时间
				+ "endTime VARCHAR(100),"// 结束时间
				+ "state VARCHAR(10)," // 征集状态：1开启0关闭
				+ "orderid INTEGER(100)," // 排序
				+ "topid VARCHAR(100)," // 排序
				+ "time VARCHAR(100),"// 数据拉取时间
				+ "PRIMARY KEY (solicitationid)" + ");");
		// 调查表
		db.execSQL("CREATE TABLE survey("
				+ "surveyid VARCHAR(100) NOT NULL,"// 调查id
				+ "titleStr VARCHAR(100),"// 调查名称
				+ "startTime VARCHAR(100),"// 开始时间
				+ "endTime VARCHAR(100),"// 结束时间
				+ "surveyState VARCHAR(10)," // 调查状态：1开启0关闭
				+ "orderid INTEGER(100)," // 排序
				+ "topid VARCHAR(100)," // 排序
				+ "time VARCHAR(100),"// 数据拉取时间
				+ "PRIMARY KEY (surveyid)" + ");");
		// 调查关系表
		db.execSQL("CREATE TABLE survey_relation("
				+ "tid INTEGER PRIMARY KEY AUTOINCREMENT," // 调查公用表自增id
				+ " surveyid VARCHAR(100)" // 调查id
				+ ");");
	}

	/**
	 * From version 1 all three cases run in order; from version 3 only the flags wipe runs.
	 * newVersion is never read, and an oldVersion with no matching case changes nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 按旧版本逐级升级，各分支依次贯穿执行
		switch (oldVersion) {
		case 1:
			// 增加备注字段
			db.execSQL("ALTER TABLE channels  ADD  beizhu varchar(255)");
			db.execSQL("ALTER TABLE resource  ADD  beizhu varchar(255)");
		// Version-2 databases lack author and commentcount in the four info-style tables. SQLite
		// rejects ADD for a column that already exists, and a failing statement throws out of the
		// upgrade. So a case must never add a column that an earlier version already had.
		case 2:
			db.execSQL("ALTER TABLE info  ADD  author varchar(100)");
			db.execSQL("ALTER TABLE info  ADD  commentcount varchar(100)");
			db.execSQL("ALTER TABLE collection  ADD  commentcount varchar(100)");
			db.execSQL("ALTER TABLE collection  ADD  author varchar(100)");
			db.execSQL("ALTER TABLE message  ADD  commentcount varchar(100)");
			db.execSQL("ALTER TABLE message  ADD  author varchar(100)");
			db.execSQL("ALTER TABLE card_info  ADD  commentcount varchar(100)");
			db.execSQL("ALTER TABLE card_info  ADD  author varchar(100)");
		// Reached from every older version, so each upgrade empties flags while keeping the table.
		case 3:
			// 清空上次的数据
			db.execSQL("delete  from flags");
			// A case for the next version must go before this break, or databases at version 3
			// would stop here and skip it.
			break;
		}
	}
}
