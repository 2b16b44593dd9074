/*
 * One row of survey results: the question title, one option name, and its vote count kept as the
 * server's text.
 */
package com.eldero.android.base.researchOnLine.model;

/**
 * 调查结果的一行：题目、选项与选择人数
 */
public class OnlineDetailEntity {
	private String title;
	private String option;
	private String count;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
