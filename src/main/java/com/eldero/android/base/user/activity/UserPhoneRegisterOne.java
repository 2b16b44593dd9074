/*
 * Runs the first registration step: the send-code button is enabled only while the phone field
 * holds exactly 11 characters. A click disables the button, captures the number and asks
 * UserService, which holds this screen's handler, to send a verification code. When a
 * USER_SENDCODE2 message arrives, a non-empty result opens UserPhoneRegisterSecond with the phone
 * number and the returned code, then finishes this screen. An empty result shows a failure toast.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.base.user.view.MyEditText;
import com.eldero.android.zhhs.R;
import com.eldero.view.MyToast;

public class UserPhoneRegisterOne extends BaseActivity {
	public Button back, settingBtn;
	public Button sendcodeBtn;//发送验证码的按钮
	public MyEditText phoneEdit;
	private String phonenum="";
	private UserService userService;
	public TextView top_text;
	/**
	 * Points at the latest created screen; onDestroy clears it only if it still refers to this
	 * one.
	 */
	public static UserPhoneRegisterOne instance = null;
	public Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_register_writephone);
		instance=this;
		findViewById();
		// The handler is created before initView, which hands it to UserService.
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * 实例化各种组件
	 */
	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		phoneEdit = (MyEditText) findViewById(R.id.user_register_phone);
		sendcodeBtn = (Button) findViewById(R.id.user_sendcode_btn);
		top_text.setText("注册");
		back.setBackgroundResource(R.drawable.top_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化handler
	 */
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// Re-enables the button for any incoming message, undoing the disable in the click
				// listener, so a new request can be sent after a reply.
				sendcodeBtn.setEnabled(true);
				if(msg.what==UserService.USER_SENDCODE2){//发送验证码返回结果

					String result=(String)msg.obj;
					// The empty string is the only failure marker checked; any other text is taken
					// as the code and carried forward as "randcode".
					if(!"".equals(result)){
						//转入注册第二页写验证码
						Intent intent=new Intent(UserPhoneRegisterOne.this,UserPhoneRegisterSecond.class);
						// phonenum was captured at click time, so edits made while waiting do not
						// change the number passed on.
						intent.putExtra("phone", phonenum);//手机号
						intent.putExtra("randcode", result);//验证码
						startActivity(intent);
						finish();
					}else{//发送验证码失败
						MyToast.getInstance().showToast("获取验证码失败", UserPhoneRegisterOne.this);
					}
				}
			};
		};
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		userService=new UserService(this, handler);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
				onBackPressed();
			}
		});
		phoneEdit.addTextChangedListener(phoneTextWatcher);//手机号改变的监听器
		sendcodeBtn.setOnClickListener(sendcodeClickListener);//发送验证码的监听器
	}

	/**
	 * 手机号EditText文字监听器
	 */
	public TextWatcher phoneTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
		                          int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
		                              int arg3) {
		}

		@Override
		public void afterTextChanged(Editable e) {
			// An exact length of 11 is required; 10 or 12 characters keep the button disabled.
			if (e.length()==11) {
				sendcodeBtn.setBackgroundResource(R.drawable.user_btn_selector);
				sendcodeBtn.setEnabled(true);
			} else {
				sendcodeBtn.setEnabled(false);
			}
		}
	};

	/**
	 * 发送验证码按钮的监听器
	 */
	public View.OnClickListener sendcodeClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Disabling here blocks repeated requests until the handler receives a reply.
			sendcodeBtn.setEnabled(false);
			phonenum=phoneEdit.getText().toString();
			userService.requestSendCode2(phonenum);//发送验证码请求
		}
	};
}
