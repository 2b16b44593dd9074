// Stand-in for the ShareSDK sign-in and share service (an outside SDK, not rebuilt here).
package cn.sharesdk.framework;

public class PlatformDb {
	private final String userId;
	private final String nickname;
	private final String userIcon;

	PlatformDb(String userId, String nickname, String userIcon) {
		this.userId = userId;
		this.nickname = nickname;
		this.userIcon = userIcon;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String get(String key) {
		return "nickname".equals(key) ? nickname : null;
	}
}
