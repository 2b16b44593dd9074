/*
 * Collects a delivery address from four text fields and submits it through ShopService, together
 * with the user id read from preferences. onCreate binds the views and reads the id first;
 * initView then builds the handler and the buttons, so the handler exists before the submit button
 * passes it to ShopService.getaddplace. The reply arrives on the main thread as a message with
 * what 444, whose bundle carries "result" and "message". Success closes the screen; anything else
 * shows the returned message.
 */
package com.eldero.android.base.shop.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.zhhs.R;

public class ShopAddPlace extends BaseActivity {

	private ShopService shopService;
	private SharedPreferences sharedPreferences;
	/**
	 * Open id read from the "hongze" preferences; it is the empty string when nothing was stored
	 * there, and it is sent as is.
	 */
	private String userid;
	
	private Button back;
	private Button addplace;//添加地址
	private EditText e_name;//收货人姓名
	private EditText e_phones;//手机号
	private EditText e_place;//详细地址
	private EditText e_postcode;//邮政编码
	//--------------------以下地区字段始终为空
	private String s_province;
	private String s_city;
	private String s_dc;
	//----------------
	private String s_name;
	private String s_phones;
	private String s_place;
	private String s_postcode;
	private String result;
	private String message;
	private Handler handler;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_addplace);
		findViewById();
		initView();
	}
	
	/**
	 * Overloads the Activity method with no arguments, so the calls inside, which take an int,
	 * reach the framework view lookup rather than this method.
	 */
	private void findViewById() {
		sharedPreferences = getSharedPreferences("hongze", MODE_PRIVATE);
		userid = sharedPreferences.getString("openId", "");
		
		back = (Button) findViewById(R.id.back);
		addplace = (Button) findViewById(R.id.addplace);
		e_name = (EditText) findViewById(R.id.e_name);
		e_phones = (EditText) findViewById(R.id.e_phones);
		e_postcode = (EditText) findViewById(R.id.e_postcode);
		e_place = (EditText) findViewById(R.id.e_place);
		s_province = "";
		s_city = "";
		s_dc = "";
	}
	
	@SuppressLint("HandlerLeak")
	private void initView() {
		shopService = new ShopService(this);
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 444) {
					Bundle data1 = msg.getData();
					result = data1.getString("result");
					message = data1.getString("message");
					// Only a result of exactly "success" counts; a missing result (null) falls to
					// the else branch and shows the message text.
					if ("success".equals(result)) {
						Toast.makeText(ShopAddPlace.this, "添加收货地址成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(ShopAddPlace.this, message,
								Toast.LENGTH_SHORT).show();
					}
				}
				super.handleMessage(msg);
			}
		};
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		addplace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_name = e_name.getText().toString();
				s_phones = e_phones.getText().toString();
				s_place = e_place.getText().toString();
				s_postcode = e_postcode.getText().toString();
				// Fields are compared only with the empty string, so input made of spaces alone
				// counts as filled in.
				if (!"".equals(s_name) && !"".equals(s_phones)
						&& !"".equals(s_place) && !"".equals(s_postcode)) {
					shopService.getaddplace(handler, userid, s_name, s_phones,
							s_province, s_city, s_dc, s_place, s_postcode);
				} else {
					Toast.makeText(ShopAddPlace.this, "请输入所有信息！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
}
