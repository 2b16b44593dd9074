/*
 * Decides what happens when a link is tapped inside an article WebView, choosing the action by the
 * URL's ending. Every branch returns true, so the WebView itself never navigates; links go to a
 * dialog, to other apps through OtherUtil.startActivityIfHandled, or nowhere.
 */
package com.eldero.android.base.content;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.util.OtherUtil;
import com.eldero.android.zhhs.R;

/**
 * 正文中链接的处理：附件询问后下载，图片不跳转，视频和其他链接交给外部应用
 */
public class MyWebViewClient extends WebViewClient {

	private Activity activity;

	public MyWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		// The suffix tests cover the whole URL, so a query string after the extension (for example
		// "a.pdf?x=1") skips these branches and ends in the generic ACTION_VIEW case.
		if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")) {
			// The download starts only when the user confirms; it opens the URL with ACTION_VIEW.
			// The cancel button has no listener and only closes the dialog.
			new AlertDialog.Builder(activity).setTitle("是否下载此附件")
					.setPositiveButton(R.string.check_version_btn_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							OtherUtil.startActivityIfHandled(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					}).setNegativeButton(R.string.check_version_btn_cancle, null).show();
		} else if (url.endsWith("jpg") || url.endsWith("png")) {
			return true;
		} else if (url.endsWith(".mp4")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// An explicit video/mp4 type lets video players, not only browsers, offer to handle
			// the link.
			intent.setDataAndType(Uri.parse(url), "video/mp4");
			OtherUtil.startActivityIfHandled(activity, intent);
		} else {
			OtherUtil.startActivityIfHandled(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		return true;
	}
}
