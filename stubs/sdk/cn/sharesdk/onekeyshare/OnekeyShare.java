// Stand-in for the ShareSDK sign-in and share service (an outside SDK, not rebuilt here).
// show() shares nothing and says so.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
	private String text;

	public void setTitle(String title) {
	}

	public void setTitleUrl(String url) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String url) {
	}

	public void setImagePath(String path) {
	}

	public void setUrl(String url) {
	}

	public void setAddress(String address) {
	}

	public void setShareCountUrl(String url) {
	}

	public void setSilent(boolean silent) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void show(Context context) {
		Toast.makeText(context, "分享服务不可用，未分享：" + text, Toast.LENGTH_SHORT).show();
	}
}
