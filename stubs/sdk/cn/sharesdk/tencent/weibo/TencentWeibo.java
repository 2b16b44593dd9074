// Stand-in for the ShareSDK sign-in and share service (an outside SDK, not rebuilt here).
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
