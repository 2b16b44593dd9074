/*
 * Collects a phone number and real name, optionally asks the server for a verification code, and
 * submits the profile through UserService, returning the updated entity to the caller. onCreate
 * binds the views before initView wires them, because initView's listeners and the title-based
 * setup read those fields. UserService reports back only through the Handler built in initView,
 * which shows toasts and, when registration succeeds, finishes with result code 33. MyCount and
 * phoneTextWatcher both change the send-code button, so its enabled state depends on the phone
 * length and on any countdown that is running.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.zhhs.R;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;

@SuppressLint("HandlerLeak")
public class UserZiLiaoWanShan extends BaseActivity {
	public Button back;
	public TextView top_text;
	private EditText phone;
	private String phonenum = "";
	private Handler handler;
	private EditText name;
	private Button login_btn;
	private String username = "";
	public ProgressDialog pDialog;
	private UserService userService;
	private String result = "";
	private Button yanzhengma_btn;
	private MyCount myCount;
	private UserInfoEntity userInfoEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userziliao);
		findViewById();
		initView();
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		phone = (EditText) findViewById(R.id.ziliao_phones);
		name = (EditText) findViewById(R.id.ziliao_name);
		login_btn = (Button) findViewById(R.id.ziliao_login_btn);
		yanzhengma_btn = (Button) findViewById(R.id.yanzhengma_btn);
		phone.addTextChangedListener(phoneTextWatcher);
		// The selector XML is parsed into a ColorStateList by hand, and the parser is closed in
		// finally whether parsing works or not; if parsing fails, the button keeps its default
		// text colour.
		XmlResourceParser xrp = getResources().getXml(
				R.drawable.user_sendcode_text_selector);
		try {
			ColorStateList csl = ColorStateList.createFromXml(getResources(),
					xrp);
			yanzhengma_btn.setTextColor(csl);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			xrp.close();
		}
		yanzhengma_btn.setText("获取验证码");
		yanzhengma_btn
				.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the soft keyboard each time the screen comes to the front.
		OtherUtil.closeSoftInput(UserZiLiaoWanShan.this);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks do not keep changing the button after the activity is
		// gone.
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is dismissed for every message, including send-code replies for which
				// it was never shown, before the message type is checked.
				pDialog.dismiss();
				if (msg.what == UserService.USER_REGISTER) {
					Bundle bundle = (Bundle) msg.obj;
					OtherUtil.closeSoftInput(UserZiLiaoWanShan.this);
					if (bundle != null) {
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						String isfinish = bundle.getString("isfinish");
						String isrepeat = bundle.getString("isrepeat");
						if (message != null && !"".equals(message)) {
							MyToast.getInstance().showToast(message,
									UserZiLiaoWanShan.this);
						}
						// Only the exact string "true" counts as success; any other value, or
						// none, keeps the user on this screen with at most the server's toast
						// message.
						if ("true".equals(result)) {
							UserLogin.isLogin = true;
							// Reuses the intent this activity was started with, so its original
							// extras, such as the title, go back together with the new ones.
							Intent intent = getIntent();
							intent.putExtra("result", "readok");
							intent.putExtra("isfinish", isfinish);
							intent.putExtra("isrepeat", isrepeat);
							// The entity already carries the phone and name set in the submit
							// handler before the request was sent.
							intent.putExtra("userInfoEntity", userInfoEntity);
							setResult(33, intent);
							finish();
						}
					}
				}
				if (msg.what == UserService.USER_SENDCODE2) {
					// An empty string is what UserParserJson.parserSendCode returns when there is
					// no randcode, so empty is treated as failure.
					result = (String) msg.obj;
					if (!"".equals(result)) {
						Log.i("ckk", "---------验证码-------->received");
					} else {
						MyToast.getInstance().showToast("获取验证码失败",
								UserZiLiaoWanShan.this);
					}

				}
			}
		};
		userService = new UserService(this, handler);
		// 60000 ms with 1000 ms ticks gives about sixty ticks, so the button counts down from
		// roughly 59 seconds to 0 before it becomes usable again.
		myCount = new MyCount(60000, 1000);
		userService = new UserService(this, handler);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("请稍候...");
		Intent intent = getIntent();
		userInfoEntity = (UserInfoEntity) intent
				.getSerializableExtra("userInfoEntity");
		String title = intent.getStringExtra("title");
		top_text.setText(title);

		// The title extra picks the mode: the first one hides the back button so the user cannot
		// leave, and the second pre-fills both fields from the saved preferences.
		if ("完善资料".equals(title)) {
			back.setVisibility(View.GONE);
		}

		if ("修改资料".equals(title)) {
			login_btn.setText("修改资料");
			SharedPreferences sharedPreferences = getSharedPreferences(
					"huangshi", MODE_PRIVATE);
			phone.setText(sharedPreferences.getString("phone", ""));
			name.setText(sharedPreferences.getString("realname", ""));
		}

		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty phone, then length not 11, then empty name. For
				// example "138" fails the second check, and a valid 11-digit phone with a blank
				// name fails the third.
				phonenum = phone.getText().toString().trim();
				username = name.getText().toString().trim();
				if ("".equals(phonenum)) {
					Toast.makeText(UserZiLiaoWanShan.this, "手机号码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (!"".equals(phonenum) && !(phonenum.length() == 11)) {
					Toast.makeText(UserZiLiaoWanShan.this, "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(username)) {
					Toast.makeText(UserZiLiaoWanShan.this, "姓名不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					pDialog.show();
					SharedPreferences sharedPreferences = getSharedPreferences(
							"huangshi", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("realname", username);
					editor.putString("phone", phonenum);
					// commit writes the values synchronously before the request goes out, so the
					// preferences hold them even if the server later rejects the registration.
					editor.commit();

					userInfoEntity.setPhone(phonenum);
					userInfoEntity.setRealname(username);
					userService.requestRegisterNew(userInfoEntity);

				}
			}

		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OtherUtil.closeSoftInput(UserZiLiaoWanShan.this);
				finish();
			}
		});
		yanzhengma_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown starts as soon as the request is sent, without waiting for the
				// server's reply.
				phonenum = phone.getText().toString();
				userService.requestSendCode2New(phonenum);
				myCount.start();
			}
		});

	}

	/**
	 * Count-down timer that locks the send-code button and shows the remaining seconds until it
	 * can be pressed again.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			XmlResourceParser xrp = getResources().getXml(
					R.drawable.user_sendcode_text_selector);
			try {
				ColorStateList csl = ColorStateList.createFromXml(
						getResources(), xrp);
				yanzhengma_btn.setTextColor(csl);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				xrp.close();
			}
			// Restores the normal colours and background, then makes the button clickable and
			// enabled again with retry text.
			yanzhengma_btn.setClickable(true);
			yanzhengma_btn.setText("重新获取");
			yanzhengma_btn.setEnabled(true);
			yanzhengma_btn
					.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			yanzhengma_btn.setClickable(false);
			// Integer division truncates, so 59500 ms remaining is shown as 59.
			yanzhengma_btn.setText(millisUntilFinished / 1000 + " 秒后重发");
			yanzhengma_btn
					.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
		}
	}

	public TextWatcher phoneTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable e) {
			// The raw, untrimmed length is checked, so spaces count toward the 11 characters.
			if (e.length() == 11) {
				yanzhengma_btn.setEnabled(true);
			} else {
				yanzhengma_btn.setEnabled(false);
			}
		}
	};
}
