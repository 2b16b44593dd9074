/*
 * Plain serializable holder for one comment, filled by CommentService.parserCommentList and read
 * by CommentListAdapter.
 */
package com.eldero.android.base.comment.method;

import java.io.Serializable;

/**
 * 一条评论
 */
public class CommentListEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as an empty string, so a key missing from the server reply yields ""
	 * instead of null; the adapter's TextUtils.isEmpty checks rely on this.
	 */
	private String commentId = "";// 评论ID
	private String name = "";// 评论人
	private String nameImage = "";// 评论人头像
	/**
	 * Despite its name, this field holds the comment text, taken from the "content" key.
	 */
	private String context = "";// 评论内容
	private String infoTime = "";// 评论时间（毫秒）

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameImage() {
		return nameImage;
	}

	public void setNameImage(String nameImage) {
		this.nameImage = nameImage;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getInfoTime() {
		return infoTime;
	}

	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}
}
