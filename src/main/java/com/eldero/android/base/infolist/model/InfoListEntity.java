/*
 * Holds one list item as a plain bean: each field is private and is reached only through its
 * getter or setter, with no validation, conversion or derived value anywhere. Most fields are
 * Strings, so type codes, times and counts travel as text; only commentnum is an int, and read and
 * collection are booleans. Because the class implements Serializable, a whole item can be put into
 * an Intent or Bundle extra and read back on the other side.
 */
package com.eldero.android.base.infolist.model;

import java.io.Serializable;

/**
 * One list item: the row type of the info, card_info, collection and message tables. Serializable, so it
 * goes into Intent and Bundle extras (listEntity, infoListEntity, infolist).
 */
public class InfoListEntity implements Serializable {

	/**
	 * Fixed, so the serialized form carries a set class version instead of one the runtime would
	 * compute from the field list; a stream written by one build can then be read by another as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Identifier fields such as this one are opaque text; nothing in this class parses or compares
	 * them.
	 */
	private String resourceId;
	private String resName;
	private String infoId;
	private String infotitle;
	private String titleSubtext;
	//副标题
	private String subTilte;
	//图片地址, 多张以逗号分隔
	private String imageurl;
	private String source;
	//发布时间, 毫秒数的十进制文本
	private String time;
	private String url;
	private String contentUrl;
	private String downUrl;
	private String orderId;
	private String topId;
	private String poitype;
	private String address;
	//街景坐标 "a,b"
	private String poiLocation;
	private String ztid;
	private String zname;
	//信息类型: 4图集 5链接 6视频 7街景 8专题 9频道, 其他为文章
	private String infoType;
	//列表样式 1-9
	private String listType;
	private String commentcount;
	private String author;
	//卡片标签 (card_info)
	private String tagid;
	private String tagname;
	/**
	 * This is the only int field, so it reads 0 when never set, while the text field commentcount
	 * stays null until its setter runs.
	 */
	private int commentnum;
	//已读
	private boolean read;
	//已收藏
	private boolean collection;
	//收藏时间 (collection)
	private String collectionTime;
	//推送时间 (message)
	private String sendtime;

	/**
	 * Getters return the stored value as is; a String field is null until its setter has been
	 * called.
	 */
	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	public String getTitleSubtext() {
		return titleSubtext;
	}

	public void setTitleSubtext(String titleSubtext) {
		this.titleSubtext = titleSubtext;
	}

	public String getSubTilte() {
		return subTilte;
	}

	public void setSubTilte(String subTilte) {
		this.subTilte = subTilte;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTopId() {
		return topId;
	}

	public void setTopId(String topId) {
		this.topId = topId;
	}

	public String getPoitype() {
		return poitype;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPoiLocation() {
		return poiLocation;
	}

	public void setPoiLocation(String poiLocation) {
		this.poiLocation = poiLocation;
	}

	public String getZtid() {
		return ztid;
	}

	public void setZtid(String ztid) {
		this.ztid = ztid;
	}

	public String getZname() {
		return zname;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	/**
	 * The code is returned as text, so callers compare it with strings such as "4" rather than the
	 * int 4.
	 */
	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	/**
	 * Both flags default to false, so a freshly built item counts as unread and not collected
	 * until setRead or setCollection runs.
	 */
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isCollection() {
		return collection;
	}

	public void setCollection(boolean collection) {
		this.collection = collection;
	}

	public String getCollectionTime() {
		return collectionTime;
	}

	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
}
