/*
 * Passes the activity and flag straight to LeaderMailboxBottomPopwindow and adds no behaviour of
 * its own.
 */
package com.eldero.android.base.fact.view;

import android.app.Activity;

import com.eldero.android.base.leaderBox.view.LeaderMailboxBottomPopwindow;

/**
 * 爆料的底部选择框，与领导信箱的相同；爆料页面按这里的请求码（继承而来）区分回传的图片、视频、录音。
 */
public class Fact_BottomPopwindow extends LeaderMailboxBottomPopwindow {

	public Fact_BottomPopwindow(Activity activity, String flag) {
		super(activity, flag);
	}
}
