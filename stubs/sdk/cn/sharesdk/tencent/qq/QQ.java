// Stand-in for the ShareSDK sign-in and share service (an outside SDK, not rebuilt here).
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
