/*
 * Serializable holder for one microblog row, with one string per column of the microblog table and
 * plain accessors. MicroBlogService fills it from the database, and both microblog adapters read
 * it for display. weibotime holds epoch milliseconds as text, which the adapters parse with
 * Long.valueOf.
 */
package com.eldero.android.base.microBlog.model;

import java.io.Serializable;

/**
 * 一条微博，对应microblog表。weibotime为毫秒时间串。
 */
public class MicroBlogEntity implements Serializable {
	/**
	 * A fixed value keeps serialized instances compatible while the field set stays the same.
	 */
	private static final long serialVersionUID = 1L;
	private String weiboid;
	private String weibotitle;// 发布者
	private String weibofrom;
	/**
	 * Small picture for the list row; weibobigpic is the full-width image used on the detail page.
	 */
	private String weibopic;
	private String weibobigpic;
	private String weibocontext;
	private String weibotime;
	/**
	 * Avatar address, drawn only on the detail page.
	 */
	private String weiboheadUrl;

	public String getWeiboid() {
		return weiboid;
	}

	public void setWeiboid(String weiboid) {
		this.weiboid = weiboid;
	}

	public String getWeibotitle() {
		return weibotitle;
	}

	public void setWeibotitle(String weibotitle) {
		this.weibotitle = weibotitle;
	}

	public String getWeibofrom() {
		return weibofrom;
	}

	public void setWeibofrom(String weibofrom) {
		this.weibofrom = weibofrom;
	}

	public String getWeibopic() {
		return weibopic;
	}

	public void setWeibopic(String weibopic) {
		this.weibopic = weibopic;
	}

	public String getWeibobigpic() {
		return weibobigpic;
	}

	public void setWeibobigpic(String weibobigpic) {
		this.weibobigpic = weibobigpic;
	}

	public String getWeibocontext() {
		return weibocontext;
	}

	public void setWeibocontext(String weibocontext) {
		this.weibocontext = weibocontext;
	}

	public String getWeibotime() {
		return weibotime;
	}

	public void setWeibotime(String weibotime) {
		this.weibotime = weibotime;
	}

	public String getWeiboheadUrl() {
		return weiboheadUrl;
	}

	public void setWeiboheadUrl(String weiboheadUrl) {
		this.weiboheadUrl = weiboheadUrl;
	}
}
