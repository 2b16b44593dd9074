/*
 * Binds AbstractSpinerAdapter to CustemObject items and adds nothing beyond passing the Context
 * up.
 */
package com.eldero.android.base.shop.view;

import android.content.Context;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject>{

	public CustemSpinerAdapter(Context context) {
		super(context);
	}
}
