/*
 * Collects an account and password, sends them through SheBaoService, and opens SheBaoSearchResult
 * with the result. The parsed record does not travel in the message. The handler reads it from the
 * static field SheBaoParser.shebao when message 111 arrives and passes it on as the "shebaoEntity"
 * extra. onCreate wires the views and click listeners, then creates the handler, so the handler
 * exists before any click can start a request.
 */
package com.eldero.android.base.shebaoInfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shebaoInfo.model.SheBaoEntity;
import com.eldero.android.base.shebaoInfo.model.SheBaoParser;
import com.eldero.android.base.shebaoInfo.model.SheBaoService;
import com.eldero.android.zhhs.R;
import com.eldero.util.OtherUtil;

public class SheBaoSearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText accounts;// 账号

	private EditText passwords;// 密码

	private ImageView search;// 查询按钮

	protected Button back;

	protected RelativeLayout top_layout;

	protected TextView top_text;

	private SheBaoService shebaoService;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shebao_search);
		findViewById();
		modifyTopLayout();
		initView();
	}

	/**
	 * Empty hook, called from onCreate after the views are found.
	 */
	public void modifyTopLayout() {

	}

	/**
	 * Only sets the target class. The caller adds the extras and starts the intent.
	 */
	public void actionStart(Intent it) {
		it.setClass(this, SheBaoSearchResult.class);
	}

	public void initView() {
		// A no-argument Handler binds to the current thread's looper. It is created in onCreate,
		// so messages are handled on the main thread, where toasts and startActivity are allowed.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				// 111 means success and 0 means timeout. Any other code gets the same "no data"
				// toast used when the record is null.
				if (msg.what == 111) {
					SheBaoEntity shebao = new SheBaoEntity();
					// The new entity above is discarded. A null static value means nothing was
					// parsed, and the user gets a toast instead of the result screen.
					shebao = SheBaoParser.shebao;
					if (shebao != null) {
						Intent intent = new Intent();
						actionStart(intent);
						Bundle bundle = new Bundle();
						bundle.putSerializable("shebaoEntity", shebao);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Toast.makeText(SheBaoSearchActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 0) {
					Toast.makeText(SheBaoSearchActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SheBaoSearchActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
				}
			}
		};

	}

	/**
	 * A no-argument overload. The calls inside resolve to Activity.findViewById(int).
	 */
	public void findViewById() {
		accounts = (EditText) findViewById(R.id.account);
		passwords = (EditText) findViewById(R.id.password);
		search = (ImageView) findViewById(R.id.search);
		back = (Button) findViewById(R.id.back);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		top_layout = (RelativeLayout) findViewById(R.id.top);
		top_text = (TextView) findViewById(R.id.top_text);
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		if (v.getId() == R.id.search) {
			// Rapid repeat taps are ignored so that one search does not send several requests.
			if (OtherUtil.isFastDoubleClick()) {
				return;
			}
			String account = accounts.getText().toString().trim();
			String password = passwords.getText().toString().trim();
			// Both fields are trimmed first, so input made only of spaces counts as empty.
			if ("".equals(account) || "".equals(password)) {
				Toast.makeText(this, "您还有项目未填写，请完成填写", Toast.LENGTH_SHORT).show();
			} else {
				if ("".equals(account)) {
					Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				} else if ("".equals(password)) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// A new service per search, given the activity's handler so its reply reaches
					// handleMessage above.
					shebaoService = new SheBaoService(handler);
					shebaoService.requestSheBaoInfoTask(account, password);
				}

			}
		}
		if (v.getId() == R.id.back) {
			finish();
		}

	}

}
