/*
 * Holds one start-up advert as three strings set separately; nothing here checks that the image or
 * link values are present.
 */
package com.eldero.android.base.splash.model;

/**
 * 启动广告：图片地址、文字和点击链接
 */
public class SplashEntity {

	private String infoImg;
	private String text;
	private String link;

	public String getInfoImg() {
		return infoImg;
	}

	public void setInfoImg(String infoImg) {
		this.infoImg = infoImg;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
