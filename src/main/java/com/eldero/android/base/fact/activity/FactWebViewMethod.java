/*
 * JavaScript bridge for the fact detail page. It keeps the fact's id and classify id, given at
 * construction, for the comment screen. The video call instead reads the address from the static
 * BaseConfig.videourl when it runs, so that value must be set before the script calls it.
 */
package com.eldero.android.base.fact.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldero.util.OtherUtil;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.config.base.BaseConfig;

/**
 * 爆料详情页面js接口（js1）：method打开该爆料的评论列表，method1播放列表中点开的视频
 */
public class FactWebViewMethod {
	private Activity activity;
	private String infoId;
	private String resourceId;

	public FactWebViewMethod(Activity activity, String infoId, String resourceId) {
		this.activity = activity;
		this.infoId = infoId;
		this.resourceId = resourceId;
	}

	/**
	 * 更多评论
	 */
	@JavascriptInterface
	public void method() {
		Intent intent = new Intent(activity, CommentWrapActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("titleid", infoId);
		bundle.putString("resourceid", resourceId);
		// ctype "2" marks a fact comment, unlike "1" for articles; resourceid is the fact's
		// classify id.
		bundle.putString("ctype", "2");
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}

	/**
	 * 播放视频，地址由列表点击时放进BaseConfig.videourl
	 */
	@JavascriptInterface
	public void method1() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(BaseConfig.videourl), "video/*");
		OtherUtil.startActivityIfHandled(activity, intent);
	}
}
