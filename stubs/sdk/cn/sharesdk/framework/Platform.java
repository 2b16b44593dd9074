// Stand-in for the ShareSDK sign-in and share service (an outside SDK, not rebuilt here).
// authorize() reports an error unless a test's own call (ShareSDK.setAccount) gave the platform an account.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	private final String name;
	PlatformDb account;
	private PlatformDb db;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isValid() {
		return db != null;
	}

	public void removeAccount() {
		db = null;
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void authorize() {
		if (account == null) {
			if (listener != null) {
				listener.onError(this, ACTION_AUTHORIZING, new Throwable("no account for " + name + " in the ShareSDK stand-in"));
			}
			return;
		}
		db = account;
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}
}
