/*
 * Shows the detail web page for the product tid passed in the intent, in a WebView with JavaScript
 * turned on; the back button just finishes the activity.
 */
package com.eldero.android.base.shop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.zhhs.R;

public class ShopWebView extends BaseActivity {
	private Button back;
	private WebView webview;
	private String tid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_webview);
		findViewById();
		initView();
	}
	private void findViewById() {
		back=(Button)findViewById(R.id.back);
		webview=(WebView)findViewById(com.baidu.navisdk.R.style.NSDK_NewerGuideDialog);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		tid=getIntent().getStringExtra("tid");
		webview.getSettings().setJavaScriptEnabled(true);
		// String concatenation turns a missing tid extra into the text null in the query.
		webview.loadUrl("http://www.shop.example/detail.html?tid="+tid);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
