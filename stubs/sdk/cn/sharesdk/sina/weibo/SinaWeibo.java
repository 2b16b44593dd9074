// Stand-in for the ShareSDK sign-in and share service (an outside SDK, not rebuilt here).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
