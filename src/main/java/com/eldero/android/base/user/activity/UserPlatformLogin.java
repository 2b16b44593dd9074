/*
 * Third-party social login through ShareSDK for Sina Weibo, Tencent Weibo and QQ, which send type
 * codes "3", "4" and "2". A tap authorizes the platform; the completion callback fills the shared
 * userInfoEntity and posts message 0. The handler then calls requestRegister, and the
 * USER_REGISTER reply stores realname and phone in preferences. On success it returns result code
 * 33 with the entity and flags to the caller; on failure it removes the platform authorization.
 */
package com.eldero.android.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.base.user.model.UserService;
import com.eldero.android.zhhs.R;
import com.eldero.view.MyToast;

import java.util.HashMap;

/**
 * 第三方社交账户登录
 */
@SuppressLint("HandlerLeak")
public class UserPlatformLogin extends BaseActivity {
	public Button back, settingBtn;
	public RelativeLayout top_rl;
	public TextView top_text;
	protected RelativeLayout sinalogin, tencentlogin, qqlogin;
	public ProgressDialog pDialog;
	private UserService userService;
	private Platform platform;
	/**
	 * Filled by the authorization callback, sent in the registration request, and passed back to
	 * the caller in the result Intent, so all three steps see the same object.
	 */
	private UserInfoEntity userInfoEntity=new UserInfoEntity();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_platform_login);
		findViewById();
		initView();
	}

	/**
	 * Dropping queued messages keeps a late reply from showing dialogs or finishing an activity
	 * that is already destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_rl = (RelativeLayout) findViewById(R.id.top_rl);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		sinalogin = (RelativeLayout) findViewById(R.id.sina_login);
		tencentlogin = (RelativeLayout) findViewById(R.id.tencent_login);
		qqlogin = (RelativeLayout) findViewById(R.id.qq_login);
		top_text.setText("社交网络登录");
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("请稍候...");
		back.setBackgroundResource(R.drawable.top_backbtn_selector);
		settingBtn.setVisibility(View.GONE);

	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 0 comes from onComplete; posting it moves the registration request onto the
			// handler's thread.
			if (msg.what==0)//第三方用户信息存至账户管理数据库
			{
				pDialog.show();
				userService.requestRegister(userInfoEntity);
			} else {
				pDialog.dismiss();
				// Every non-zero message dismisses the dialog, but only USER_REGISTER is processed
				// further.
				if (msg.what == UserService.USER_REGISTER) {
					// 第三方登录
					Bundle bundle = (Bundle) msg.obj;
					if (bundle != null) {
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						String isfinish=bundle.getString("isfinish");
						String isrepeat=bundle.getString("isrepeat");
						String realname = bundle.getString("realname");
						String phone = bundle.getString("phone");
						// realname and phone are saved before the result is checked, so they are
						// written even when login fails.
						SharedPreferences sp=getSharedPreferences("huangshi", MODE_PRIVATE);
						SharedPreferences.Editor edit=sp.edit();
						edit.putString("realname", realname);
						edit.putString("phone", phone);
						edit.commit();
						
						if (!(message == null || "".equals(message))) {
							MyToast.getInstance().showToast(message,UserPlatformLogin.this);
						}
						// The launching Intent is reused as the result Intent, so its original
						// extras go back to the caller together with the new ones.
						if ("true".equals(result)) {
							UserLogin.isLogin=true;
							Intent intent = getIntent();
							intent.putExtra("result", "readok");
							intent.putExtra("userInfoEntity",userInfoEntity);
							intent.putExtra("isfinish", isfinish);
							intent.putExtra("isrepeat", isrepeat);
							setResult(33, intent);
							finish();
						}else{
							// Removing the account makes the next tap go through a fresh
							// authorization instead of reusing this one.
							if (platform.isValid()) {
				                platform.removeAccount();
				            }
						}
					}
				}
			}
		};

	};

	public View.OnClickListener sinaClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			platfomLogin(SinaWeibo.NAME, "3");
		}
	};

	public View.OnClickListener tencentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			platfomLogin(TencentWeibo.NAME, "4");
		}
	};

	public View.OnClickListener qqClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			platfomLogin(QQ.NAME, "2");
		}
	};

	private void initView() {
		userService = new UserService(this, handler);
		sinalogin.setOnClickListener(sinaClickListener);
		tencentlogin.setOnClickListener(tencentClickListener);
		qqlogin.setOnClickListener(qqClickListener);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	/**
	 * An existing authorization is removed first and the method calls itself again, so the second
	 * pass takes the authorize branch. A login therefore always goes through authorize and
	 * onComplete.
	 */
	private void platfomLogin(String weiboName, final String type) {
		
		platform = ShareSDK.getPlatform(this, weiboName);

        if (!platform.isValid()) {
            platform.SSOSetting(false);

            platform.setPlatformActionListener(new PlatformActionListener() {

                // Errors and cancels post nothing, so the dialog never appears and no registration
                // request is sent.
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                	
                }

                public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                	// The id, the "nickname" entry and the icon come from the platform's stored
                	// data. The type comes from the button that was tapped.
                	userInfoEntity.setUserId(plat.getDb().getUserId());
                	userInfoEntity.setUserName(plat.getDb().get("nickname"));
                	userInfoEntity.setHeadUrl(plat.getDb().getUserIcon());
                	userInfoEntity.setType(type);
                	handler.sendEmptyMessage(0);
                }

                public void onCancel(Platform arg0, int arg1) {
                	
                }
            });
            
            // 发起授权
            platform.authorize();

        }else{
        	platform.removeAccount();
        	platfomLogin(weiboName, type);
        }

	}

}
