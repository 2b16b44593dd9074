/*
 * Shows one survey as an HTML form in a WebView and sends the user's answers back to the server.
 * onCreate sets up the views, then initView reads the surveyid extra, creates the Handler and
 * OnlineService, and asks for the survey content. An ONLINE_DETAIL reply loads that HTML. The
 * submit button runs a function in the loaded page, and the page can hand answers back through the
 * JavaScript interface registered as "method". An ONLINE_SUBMIT reply either opens the result
 * screen or shows the server's message.
 */
package com.eldero.android.base.researchOnLine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.researchOnLine.model.OnlineService;
import com.eldero.android.zhhs.R;

@SuppressLint("HandlerLeak")
public class ReSearchOnlineDetail extends BaseActivity implements View.OnClickListener {
	private Button btn_back, okBtn;
	private OnlineService onlineService;
	private String content, surveyid;
	private TextView titleTxt;
	private Handler handler;
	private WebView webView;

	// 网上调查参数获取 供网站上JS传递到本地使用JAVA
	private WebViewJSInterface webViewJSInterface = new WebViewJSInterface();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.research_online_detail);
		findViewById();
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void findViewById() {
		btn_back = (Button) findViewById(R.id.top_back_btn);
		okBtn = (Button) findViewById(R.id.top_submit_btn);
		titleTxt = (TextView) findViewById(R.id.top_title_txt);
		webView = (WebView) findViewById(R.id.online_detail_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		// 添加调查结果反馈到客户端的接口
		webView.addJavascriptInterface(webViewJSInterface, "method");
		webView.setBackgroundColor(0);
		webView.setLongClickable(true);
		webView.setWebChromeClient(new WebChromeClient() {
		});
		titleTxt.setText("网上调查");
		okBtn.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	private void initView() {
		surveyid = getIntent().getStringExtra("surveyid");
		// Replies from OnlineService arrive here, and the what field selects the branch.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == OnlineService.ONLINE_DETAIL) {
					content = (String) msg.obj;
					showView();
				} else if (msg.what == OnlineService.ONLINE_SUBMIT) {
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					if ("success".equals(result)) {
						// On success the survey is recorded with insertSurveyRelation. This screen
						// is then replaced by the result screen for the same survey.
						onlineService.insertSurveyRelation(surveyid);
						Intent intent = new Intent(ReSearchOnlineDetail.this, ReSearchOnlineResult.class);
						intent.putExtra("surveyid", surveyid);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(ReSearchOnlineDetail.this, bundle.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		// The service is built after the handler because it reports back by posting Messages to
		// it.
		onlineService = new OnlineService(this, handler);
		onlineService.requestOnlineDetail(surveyid);
	}

	private void showView() {
		webView.clearView();
		// The HTML comes as a string from the ONLINE_DETAIL reply, so it is loaded as data with an
		// empty base URL.
		webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			finish();
			break;
		case R.id.top_submit_btn:
			// Only runs the page's getinputvalues function. Nothing is sent from Java at this
			// point.
			webView.loadUrl("javascript:getinputvalues()");
			break;
		default:
			break;
		}
	}

	class WebViewJSInterface {
		public WebViewJSInterface() {
		}

		@android.webkit.JavascriptInterface
		public void submitResult(String result) {
			if (result == null || "".equals(result)) {
				Toast.makeText(ReSearchOnlineDetail.this, "请选择", Toast.LENGTH_SHORT).show();
			} else {
				String submitStr = "{\"surveyID\": \"" + surveyid + "\"," + result + "}";
				onlineService.requestOnlineSubmit(submitStr);
			}
		}
	}
}
