/*
 * Wraps one String, starting empty, that toString returns unchanged.
 */
package com.eldero.android.base.shop.view;

public class CustemObject {

	public String data = "";
	
	@Override
	public String toString() {
		return data;
	}
}
