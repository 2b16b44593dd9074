/*
 * Shows a social insurance record as a styled HTML page in a WebView. The record arrives in the
 * hosting activity's intent extra "shebaoEntity". onCreateView inflates and keeps the root view.
 * onActivityCreated then finds the WebView in that root, applies its settings, and builds and
 * loads the page. That order matters, because the lookup reads root, which is set only by
 * onCreateView.
 */
package com.eldero.android.base.shebaoInfo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldero.android.base.shebaoInfo.model.SheBaoInfoEntity;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;

public class SheBaoInfoFragment extends Fragment {

	private WebView webView;
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because the WebView is looked up later, in onActivityCreated, rather
		// than here.
		root = inflater.inflate(R.layout.shebaoinfowebview, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webView = (WebView) root.findViewById(R.id.shebaoinfo_webview);
		initView();
	}

	private void initView() {
		// webview设置
		WebSettings Webset = webView.getSettings();
		// SINGLE_COLUMN lays content out in one column that fits the view width.
		Webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setUseWideViewPort(true);// 设置适应屏幕,不然图片太大，不会自动缩放 ，左右移动
		webView.getSettings().setLoadWithOverviewMode(true);
		// This is only the WebView default. The page's own CSS sets the body to 16px.
		Webset.setDefaultFontSize(17);
		Webset.setLoadsImagesAutomatically(true);
		// Color value 0 is fully transparent.
		webView.setBackgroundColor(0);
		webView.setLongClickable(true);
		setWebView();
	}

	private void setWebView() {
		SheBaoInfoEntity entity = (SheBaoInfoEntity) getActivity().getIntent().getSerializableExtra("shebaoEntity");

		// Every value is passed through text(). The &nbsp runs pad the labels so the colons line
		// up, four per missing character: 4-character labels get 8, 2-character labels 16, and the
		// 5-character label 4.
		String html = "<html>" + "<meta name='viewport' content='width=device-width, minimum-scale=0, maximum-scale=1, user-scalable=no??target-densitydpi= device-width'>" + "<head><style type=text/css>" + "body {" + "text-align: justify;"
				+ "text-justify: inter-word;" + "background-color: #eeeeee;" + "font-family: 'LTHYSZK';" + "margin-top: -20px;" + "margin-left: 10px;" + "margin-right: 10px;" + "line-height: 27px;"
				+ "color: #959595;" + "font-size: 16px;" + "word-wrap: break-word;" + "overflow: hidden;" + "}" + ".hr1 {height: 1px;border: none;border-top: 1px solid #dcdcdc;}" + "</style>"
				+ "</head><body>" + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "个人编号：" + text(entity.getGrbh()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"
				+ "单位：" + text(entity.getDw()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "身份证号：" + text(entity.getSfzh()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"
				+ "姓名：" + text(entity.getXm()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "性别：" + text(entity.getXb()) + "<br>"
				+ "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "名族：" + text(entity.getMz()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "出生日期："
				+ text(entity.getCsrq()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "工作日期：" + text(entity.getGzrq()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "人员状态："
				+ text(entity.getRyzt()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "户口性质：" + text(entity.getHkxz()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp" + "户口所在地：" + text(entity.getHkszd())
				+ "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "文化程度：" + text(entity.getWhcd()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "个人身份：" + text(entity.getGrsf()) + "<br>"
				+ "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "专业技术：" + text(entity.getZyjs()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "联系电话：" + text(entity.getLxdh()) + "<br>"
				+ "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "地址：" + text(entity.getDz()) + "<br>" + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "参保类型："
				+ text(entity.getCblx()) + "</body></html>";
		// Blanks any earlier page before the new HTML is loaded.
		webView.clearView();
		// baseURL填写本地文件的目录路径
		webView.loadDataWithBaseURL("file://"+Constant.APP_UPDATEPATH, html, "text/html", "utf-8", "");

	}

	/**
	 * null becomes the literal text "null". Markup characters are escaped, e.g. "a<b" becomes
	 * "a&lt;b".
	 */
	private static String text(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
}
