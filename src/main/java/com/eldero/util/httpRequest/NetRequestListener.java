package com.eldero.util.httpRequest;

import android.os.Bundle;

/**
 * 网络请求回调：返回内容在 values.getString(Constant.JSON_BACK)
 */
public interface NetRequestListener {
	void onSuccess(Bundle values, int requestCode);

	/** values.getString(Constant.JSON_BACK) 为 Constant.BAD_NetWork 或 Constant.SERVER_ERROR */
	void onFail(Bundle values, int requestCode);
}
