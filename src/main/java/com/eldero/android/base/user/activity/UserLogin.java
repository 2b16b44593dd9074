/*
 * Handles sign-in: the account and password fields enable the login button only when the account
 * is exactly 11 characters and the password is non-empty. A click sends both through UserService,
 * which is built with this screen's handler. handleMessage then reads the reply for USER_LOGIN2.
 * On "true" it stores the credentials through UserDao, sets the static isLogin flag and closes the
 * screen. When the screen was opened with from="shopcontent", it first forwards the carried entity
 * and tid to ShopSubmit. Any other reply leaves the user here with an error toast.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import com.eldero.android.base.shop.activity.ShopSubmit;
import com.eldero.android.base.shop.model.ShopContentEntity;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.base.user.view.MyEditText;
import com.eldero.android.zhhs.R;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;

/**
 * 登录Activity
 *
 */
public class UserLogin extends BaseActivity {
	/**
	 * Process-wide flag, set to true after a successful login; nothing in this class sets it back
	 * to false.
	 */
	public static boolean isLogin = false;
	public TextView top_text;
	public Button back;
	private MyEditText accountEdit, passwordEdit;
	private TextView registerTxt;
	private Button loginBtn;
	/**
	 * Points at the most recently created screen and is cleared in onDestroy.
	 */
	public static UserLogin instance = null;
	private String account, password;
	public Handler handler;
	public ProgressDialog pDialog;
	private UserService userService;
	private String from;
	private String tid;
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	/**
	 * Each watcher updates only its own flag and then re-checks both, so typing in either field
	 * can enable or disable the button.
	 */
	private boolean isInputAccount = false, isinputPassword = false;//是否输入账号/密码
	private ShopContentEntity shopContentEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		instance = this;
		// Views and pDialog must exist before the handler can dismiss the dialog. The handler must
		// exist before initView, which passes it to UserService, or the service would receive
		// null.
		findViewById();
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending replies so handleMessage does not touch the dialog or start screens after
		// this activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		// The check keeps a newer screen's reference when an older instance is destroyed after it.
		if (instance == this) {
			instance = null;
		}
	}

    /**
     * 实例化各种组件
     */
	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		accountEdit = (MyEditText) findViewById(R.id.user_login_account);
		passwordEdit = (MyEditText) findViewById(R.id.user_login_password);
		loginBtn = (Button) findViewById(R.id.user_login_btn);
		registerTxt = (TextView) findViewById(R.id.user_register_txt);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("请稍候...");
		top_text.setText("登录");
	}

	/**
	 * 初始化handler
	 */
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// The dialog is dismissed for every message, whatever its what value.
				pDialog.dismiss();
				if (msg.what == UserService.USER_LOGIN2) {
					// Only the exact text "true" after trimming counts as success; any other reply
					// goes to the failure branch.
					if ("true".equals(((String) msg.obj).trim())) {//登录成功
						MyToast.getInstance().showToast("登录成功", UserLogin.this);
						UserDao userDao = new UserDao(UserLogin.this);
						// The fields account and password hold the values captured at click time,
						// so the saved record matches what was sent even if the fields were edited
						// during the request.
						userInfoEntity = new UserInfoEntity();
						userInfoEntity.setUserName(account);
						userInfoEntity.setPassword(password);
						userInfoEntity.setType("1");
						userDao.insertUserInfo(userInfoEntity);
						isLogin = true;
						OtherUtil.closeSoftInput(UserLogin.this);
						// tid and shopContentEntity are read in initView only for this origin, so
						// they are never used when null here.
						if("shopcontent".equals(from)){
							Intent intent=new Intent(UserLogin.this,ShopSubmit.class);
							intent.putExtra("entity",shopContentEntity);
							intent.putExtra("tid",tid);
							startActivity(intent);
							finish();
						}else{
							finish();
						}
					} else {//登录失败
						MyToast.getInstance().showToast("用户名或密码错误", UserLogin.this);
					}
				}
			}
		};
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		Intent intent=getIntent();
		from=intent.getStringExtra("from");
		// Only a "shopcontent" origin carries the extras needed to resume the order after login.
		if("shopcontent".equals(from)) {
			tid = intent.getStringExtra("tid");
			shopContentEntity=(ShopContentEntity) intent.getSerializableExtra("entity");
		}
		userService = new UserService(this, handler);
		loginBtn.setOnClickListener(loginClickListener);//登录按钮的监听器
		registerTxt.setOnClickListener(registerClickListener);//注册的监听器
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	            imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
				onBackPressed();
			}
		});
		accountEdit.addTextChangedListener(accountTextWatcher);//用户名的文字监听器
		passwordEdit.addTextChangedListener(passwordTextWatcher);//密码的文字监听器
	}

	/**
	 * 登录按钮的监听器
	 */
	public View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			account = accountEdit.getText().toString();
			password = passwordEdit.getText().toString();
			// The dialog stays up until the handler receives a message.
			pDialog.show();
			userService.requestLogin2(account, password, "2");//登录请求
		}
	};
	
    /**
     * 用户名EditText文字监听器
     */
	public TextWatcher accountTextWatcher = new TextWatcher() {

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
			// Only an exact length of 11 counts: 11 characters enables the button, while 10 or 12
			// disable it.
			if (e.length() == 11) {
				isInputAccount = true;
			} else {
				isInputAccount = false;
			}
			if (isInputAccount && isinputPassword) {
				// The selector background is applied only on enabling; disabling leaves the last
				// background in place.
				loginBtn.setBackgroundResource(R.drawable.user_btn_selector);
				loginBtn.setEnabled(true);
			} else {
				loginBtn.setEnabled(false);
			}
		}
	};
	
	/**
	 * 密码EditText文字监听器
	 */
	public TextWatcher passwordTextWatcher = new TextWatcher() {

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
			int num = e.length();
			// Any non-empty password counts. For example, an 11-character account plus password
			// "a" enables the button.
			if (num > 0) {
				isinputPassword = true;
			} else {
				isinputPassword = false;
			}
			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.user_btn_selector);
				loginBtn.setEnabled(true);
			} else {
				loginBtn.setEnabled(false);
			}
		}
	};

	/**
	 * 注册按钮的监听器
	 */
	public View.OnClickListener registerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(UserLogin.this,
					UserPhoneRegisterOne.class);
			startActivity(intent);
		}
	};
}
