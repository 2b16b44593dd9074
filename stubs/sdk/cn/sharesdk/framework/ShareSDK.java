// Stand-in for the ShareSDK sign-in and share service (an outside SDK, not rebuilt here).
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}

	/** For a test's own call only: gives the platform an account, so that authorize() succeeds. */
	public static void setAccount(String name, String userId, String nickname, String userIcon) {
		getPlatform(null, name).account = new PlatformDb(userId, nickname, userIcon);
	}
}
