/*
 * Plain holder for one feedback entry, filled by OpinionBlf from the vc_createtime and vc_feedback
 * fields of the list reply.
 */
package com.eldero.android.application.model.entity;

/**
 * 意见反馈：vc_createtime为提交时间（毫秒），vc_feedback为反馈内容
 */
public class OpinionEntity {

	private String vc_createtime;
	private String vc_feedback;

	public String getVc_createtime() {
		return vc_createtime;
	}

	public void setVc_createtime(String vc_createtime) {
		this.vc_createtime = vc_createtime;
	}

	public String getVc_feedback() {
		return vc_feedback;
	}

	public void setVc_feedback(String vc_feedback) {
		this.vc_feedback = vc_feedback;
	}
}
