// Stand-in for the Tencent XG push service (an outside SDK, not rebuilt here).
// A broadcast to the receiver reaches its callbacks as a push would: extra "type" is "clicked", "showed" or
// "text"; a click carries "actionType" (long) and "customContent" (String).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if ("clicked".equals(type)) {
			onNotifactionClickedResult(context,
					new XGPushClickedResult(intent.getLongExtra("actionType", 0L), intent.getStringExtra("customContent")));
		} else if ("showed".equals(type)) {
			onNotifactionShowedResult(context, new XGPushShowedResult());
		} else if ("text".equals(type)) {
			onTextMessage(context, new XGPushTextMessage());
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
