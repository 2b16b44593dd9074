/*
 * Plain EditText subclass; it has only the two-argument constructor, the one that XML layout
 * inflation calls.
 */
package com.eldero.android.base.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 用户登录/注册页的输入框，在布局里按完整类名声明
 */
public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
