/*
 * Second phone-registration screen: it takes the phone number and an already issued code from the
 * launching Intent, runs a 60-second resend countdown, and enables submit only once the code has
 * exactly 6 characters and a password is entered. On submit, the typed code is compared locally
 * with the stored code before the registration request is sent through UserService. Server replies
 * come back as Handler messages. While the first registration screen is still open, its send
 * button is kept in step with this screen's countdown through UserPhoneRegisterOne.instance.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.base.user.view.MyEditText;
import com.eldero.android.zhhs.R;
import com.eldero.view.MyToast;

/**
 * 注册第2步
 */
public class UserPhoneRegisterSecond extends BaseActivity {
	public Button back, settingBtn, sendcodeBtn, submitBtn;
	public TextView top_text;
	private String phoneStr = "", codeStr = "", passwordStr = "", randcode;
	public MyEditText codeEdit,passwordEdit;
	private boolean isInputCode = false,isinputPassword=false;
	private MyCount myCount;
	public ProgressDialog pDialog;
	private UserService userService;
	public Handler handler;

	/**
	 * The order matters: the views must be found before initView attaches listeners, and
	 * initHandle must create the handler before initView passes it to the UserService constructor.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_register_writepass);
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}
	
	/**
	 * getStringExtra returns null for a missing key, so a missing "phone" or "randcode" replaces
	 * the empty default with null.
	 */
	public void prepareParams() {
		Intent intent = this.getIntent();
		if(intent != null) {
			phoneStr = intent.getStringExtra("phone");
			randcode=intent.getStringExtra("randcode");
		}
		
	}
	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		codeEdit = (MyEditText) findViewById(R.id.user_register_code);
		passwordEdit=(MyEditText) findViewById(R.id.user_register_password);
		sendcodeBtn = (Button) findViewById(R.id.sendcode_btn);
		submitBtn = (Button) findViewById(R.id.user_register_submit);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("请稍候...");
		top_text.setText("注册");
		back.setBackgroundResource(R.drawable.top_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		
		//如果上一个页面未关闭，则将按钮变为倒计时状态
		if(UserPhoneRegisterOne.instance!=null) {
			UserPhoneRegisterOne.instance.sendcodeBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
			UserPhoneRegisterOne.instance.sendcodeBtn.setEnabled(false);
		}
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		// The Handler is built in onCreate on the main thread, so replies from UserService are
		// handled there and may touch views.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Only "true" and "exist" are recognised after trimming; any other reply is shown
				// as a failure. The screen finishes in all three cases.
				if (msg.what == UserService.USER_REGISTER2) {
					// 注册
					pDialog.dismiss();
					String result = (String) msg.obj;
					if ("true".equals(result.trim())) {
						MyToast.getInstance().showToast("注册成功",
								UserPhoneRegisterSecond.this);
					} else if ("exist".equals(result.trim())) {
						MyToast.getInstance().showToast("该用户已存在",
								UserPhoneRegisterSecond.this);
					} else {
						MyToast.getInstance().showToast("注册失败",
								UserPhoneRegisterSecond.this);
					}
					finish();
				}else if(msg.what==UserService.USER_SENDCODE2) {
					//获取验证码
					String result = (String) msg.obj;
					// A non-empty reply becomes the new expected code, replacing the one from the
					// Intent, so later submits are checked against the latest code.
					if (!"".equals(result)) {
						randcode=result;
						sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
						sendcodeBtn.setEnabled(false);
						sendcodeBtn
								.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
						if(UserPhoneRegisterOne.instance!=null) {
							UserPhoneRegisterOne.instance.sendcodeBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
							UserPhoneRegisterOne.instance.sendcodeBtn.setEnabled(false);
						}
						// This restarts the same 60-second timer that was started in initView.
						myCount.start();
					}else {
						MyToast.getInstance().showToast("获取验证码失败",UserPhoneRegisterSecond.this);
					}
				}else if (msg.what == UserService.USER_LOGIN2) {
					// 登录
					pDialog.dismiss();
					// The login reply is a Bundle with "result", "message" and a serialized
					// "userInfoEntity".
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
					// On success the user is stored locally and the login flag is set. This
					// screen, the first registration screen and the login screen are then closed
					// if they are still open.
					if ("true".equals(result)) {
						UserDao userDao = new UserDao(UserPhoneRegisterSecond.this);
						userDao.insertUserInfo(userInfoEntity);
						UserLogin.isLogin = true;
						finish();
						if(UserPhoneRegisterOne.instance!=null) {
							UserPhoneRegisterOne.instance.finish();
						}
						if(UserLogin.instance!=null) {
							UserLogin.instance.finish();
						}
					}else{
						// On failure, a toast appears only when the server sent a non-empty
						// message.
						if (!(message == null || "".equals(message))) {
							MyToast.getInstance().showToast(message,UserPhoneRegisterSecond.this);
						}
					}
				}else {
					// Any other message code only dismisses the progress dialog.
					pDialog.dismiss();
				}
			};

		};

	}

	public void initView() {
		userService = new UserService(this, handler);
		
		// 60000 ms total with 1000 ms ticks, so onTick fires about once a second and the label
		// counts down to 1 before onFinish.
		myCount = new MyCount(60000, 1000);
		myCount.start();
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 隐藏虚拟键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden using the code field's window token, which belongs to the
				// same window as the password field.
				imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);

				onBackPressed();
			}
		});

		sendcodeBtn.setOnClickListener(sendClickListener);
		submitBtn.setOnClickListener(submitClickListener);
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later onTick or onFinish calls from updating buttons after the screen
		// is gone.
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroy();
	}
	

	public View.OnClickListener sendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Asks for a fresh code for the same phone; the reply arrives as USER_SENDCODE2.
			userService.requestSendCode2(phoneStr);
		}
	};

	public View.OnClickListener submitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 隐藏虚拟键盘
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
			
			codeStr = codeEdit.getText().toString();
			passwordStr=passwordEdit.getText().toString();
			
			// The check is local. If randcode is null, equals returns false and the error toast is
			// shown, so no request is sent.
			if (codeStr.equals(randcode)) {
				pDialog.show();
				UserInfoEntity userInfoEntity = new UserInfoEntity();
				// Type "1" is sent, and the phone number fills both the user name and the phone
				// field.
				userInfoEntity.setType("1");
				userInfoEntity.setUserName(phoneStr);
				userInfoEntity.setPassword(passwordStr);
				userInfoEntity.setCode(codeStr);
				userInfoEntity.setPhone(phoneStr);
				userService.requestRegister2(userInfoEntity);
			} else {
				MyToast.getInstance().showToast("验证码错误,请重新输入",UserPhoneRegisterSecond.this);
			}
		}
	};

	public TextWatcher codeTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable e) {
			// Exactly 6 characters counts as a complete code; 5 or 7 characters clears the flag.
			if (e.length() == 6) {
				isInputCode = true;
			} else {
				isInputCode = false;
			}
			
			// Both watchers share the two flags, so each one re-checks the combined condition
			// after its own field changes.
			if (isInputCode && isinputPassword) {
				submitBtn.setBackgroundResource(R.drawable.user_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setEnabled(false);
			}
		}
	};
	
	public TextWatcher passwordTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable e) {
			int passwordnum=e.length();
			
			// Any non-empty password is accepted here; length and content are not checked.
			if (passwordnum>0) {
				isinputPassword = true;
			} else {
				isinputPassword = false;
			}
			
			if (isInputCode && isinputPassword) {
				submitBtn.setBackgroundResource(R.drawable.user_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setEnabled(false);
			}
			
		}
	};
	
	/**
	 * Drives both this screen's send button and, if it is open, the first registration screen's
	 * button from one timer.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The text colour is rebuilt from a selector resource. The parser is closed in
			// finally; if parsing fails, only the stack trace is printed and the previous colour
			// stays.
			XmlResourceParser xrp = getResources().getXml(
					R.drawable.user_sendcode_text_selector);
			try {
				ColorStateList csl = ColorStateList.createFromXml(
						getResources(), xrp);
				sendcodeBtn.setTextColor(csl);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				xrp.close();
			}
			sendcodeBtn.setText("重新获取");
			sendcodeBtn.setEnabled(true);
			sendcodeBtn
					.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
			if(UserPhoneRegisterOne.instance!=null) {
				UserPhoneRegisterOne.instance.sendcodeBtn.setBackgroundResource(R.drawable.user_btn_selector);
				UserPhoneRegisterOne.instance.sendcodeBtn.setText("获取验证码");
				UserPhoneRegisterOne.instance.sendcodeBtn.setEnabled(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: 42300 ms left shows 42 followed by the resend
			// suffix.
			sendcodeBtn
					.setText(millisUntilFinished / 1000 + " 秒后重发");
			if(UserPhoneRegisterOne.instance!=null) {
				UserPhoneRegisterOne.instance.sendcodeBtn.setText(millisUntilFinished / 1000 + " 秒后重发");
			}
		}
	}
}
