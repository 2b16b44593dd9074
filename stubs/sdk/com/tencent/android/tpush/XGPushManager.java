// Stand-in for the Tencent XG push service (an outside SDK, not rebuilt here).
// registerPush/unregisterPush only record the switch.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	private static boolean registered;

	public static void registerPush(Context context) {
		registered = true;
	}

	public static void unregisterPush(Context context) {
		registered = false;
	}

	public static boolean isRegistered() {
		return registered;
	}
}
