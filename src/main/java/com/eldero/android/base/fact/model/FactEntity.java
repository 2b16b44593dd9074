/*
 * Serializable record for one fact item, with getters and setters only.
 */
package com.eldero.android.base.fact.model;

import java.io.Serializable;

/**
 * 爆料条目。id为数字串（列表翻页用作maxid），classify为分类id（评论的resourceid），
 * createtime/replaytime为毫秒时间串，content为HTML。没有回复时replaycontent为null。
 */
public class FactEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the other entities here, every field starts as null, so readers must check for null
	 * or empty values, as FactPublicListAdapter does.
	 */
	private String id;
	private String classify;
	private String name;
	/**
	 * headurl, videopath and audiopath hold addresses as strings; none of the shown adapters reads
	 * them.
	 */
	private String headurl;
	private String createtime;
	/**
	 * replaytime, like createtime, is a millisecond string, and it is set apart from
	 * replaycontent.
	 */
	private String replaytime;
	private String replaycontent;
	private String content;
	private String videopath;
	private String audiopath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getReplaytime() {
		return replaytime;
	}

	public void setReplaytime(String replaytime) {
		this.replaytime = replaytime;
	}

	public String getReplaycontent() {
		return replaycontent;
	}

	public void setReplaycontent(String replaycontent) {
		this.replaycontent = replaycontent;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVideopath() {
		return videopath;
	}

	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}

	public String getAudiopath() {
		return audiopath;
	}

	public void setAudiopath(String audiopath) {
		this.audiopath = audiopath;
	}
}
