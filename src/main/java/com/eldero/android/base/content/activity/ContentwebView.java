/*
 * Shows a web page in a fragment, with a header bar and back, forward and refresh buttons, loading
 * the "url" argument with the device UUID added as a query parameter. onCreateView first decides
 * from the host (a SlideMenuActivity or not, a nested fragment or not) whether to show the menu
 * button and the header. onActivityCreated then reads the arguments, binds the views, configures
 * the WebView and starts the load, in that order. The two inner clients handle location prompts,
 * script alerts, external links, load errors and page-finished button state. A script bridge lets
 * the page switch the WebView's layer type.
 */
package com.eldero.android.base.content.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.content.model.CheckIsInstallUtil;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.zhhs.R;
import com.eldero.util.LogUtil;
import com.eldero.util.OtherUtil;

/**
 * 栏目内容webView显示
 */
@SuppressLint("NewApi")
public class ContentwebView extends Fragment implements OnClickListener {
    /**
     * Created and configured in findViewById, so any use before onActivityCreated (for example
     * onClick, onPause or a client callback) depends on that having run.
     */
    private WebView webView;
    /**
     * Shown only when a non-empty url is loaded; dismissed by both onReceivedError and
     * onPageFinished, whichever comes first.
     */
    private ProgressDialog pDialog;
    private View root;
    /**
     * Both start empty but are overwritten from the arguments in prepareParams, and can become
     * null if a key is absent.
     */
    private String title = "";
    private String url = "";
    private Button backBtn;
    private Button backBtn2;
    private TextView titleTxt;

    /**
     * These three are re-pointed in onPageFinished at the host activity's buttons when the
     * fragment is nested, so after the first page they may no longer be views of root.
     */
    private Button gobackBtn;
    private Button forwordBtn;
    private Button refresh_btn;
    private ProgressBar progressBar;

    private Button top_setting_btn;
    /**
     * Decided in onCreateView from the host, before findViewById reads them to hide the header or
     * swap the back buttons.
     */
    protected boolean isShowTop = true;
    protected boolean isShowMenu = true;


    private RelativeLayout top_rl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.idata("ContentwebView");
        root = inflater.inflate(R.layout.content_webview_lanmu, container, false);
        // A menu button only makes sense when the host can open a side menu; onClick later casts
        // getActivity() to SlideMenuActivity on that basis.
        if (getActivity() instanceof SlideMenuActivity) {
            //宿主是侧滑菜单Activity时显示菜单按钮
            isShowMenu = true;
        } else {
            isShowMenu = false;
        }
        if (getParentFragment() == null) {
            isShowTop = true;
        } else {
            //如果这个webView时被其他fragment包装了,则不需要显示
            isShowTop = false;
        }


        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // prepareParams must run first: findViewById sets the title text and calls loadUrl with
        // the values it fills in.
        prepareParams();
        findViewById();
    }

    /**
     * 解析参数
     */
    private void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("url");
            if (url != null) {
                // Appends with "&" when a query already exists, otherwise with "?". For example
                // "page?id=3" becomes "page?id=3&imei=" + UUID, and "page" becomes "page?imei=" +
                // UUID. If the url was null it stays null and nothing is loaded.
                url = url + (url.contains("?") ? "&" : "?") + "imei=" + BaseConfig.UUID;
            }
        }
        LogUtil.idata("url:" + url);
    }

    /**
     * 绑定界面控件及初始化界面
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void findViewById() {
        pDialog = new ProgressDialog(getActivity());
        backBtn = (Button) root.findViewById(R.id.top_back_btn);
        backBtn2 = (Button) root.findViewById(R.id.top_back_btn2);
        titleTxt = (TextView) root.findViewById(R.id.top_title_txt);
        gobackBtn = (Button) root.findViewById(R.id.goback_btn);
        forwordBtn = (Button) root.findViewById(R.id.forword_btn);
        refresh_btn = (Button) root.findViewById(R.id.refresh_btn);
        top_setting_btn = (Button) root.findViewById(R.id.top_setting_btn);
        progressBar = (ProgressBar) root.findViewById(R.id.head_progressBar);
        titleTxt.setText(title);
        top_rl = (RelativeLayout) root.findViewById(R.id.top_rl);

        // When nested inside another fragment the whole header is hidden, and onPageFinished later
        // uses the host activity's navigation buttons instead.
        if (!isShowTop) {
            //如果这个webView时被其他fragment包装了,则不需要显示
            top_rl.setVisibility(View.GONE);
        }
        // In a side-menu host the left button gets the menu drawable. Otherwise it is replaced by
        // backBtn2 and the settings button, which opens the secondary menu, is hidden.
        if (isShowMenu) {
            backBtn.setBackgroundResource(R.drawable.top_backbtn_selector2);
        } else {
            backBtn.setVisibility(View.GONE);
            backBtn2.setVisibility(View.VISIBLE);
            top_setting_btn.setVisibility(View.GONE);
        }

        webView = (WebView) root.findViewById(R.id.content_webview);
        WebSettings webSettings = webView.getSettings();
        //这是让webview支持meta标签的viewport属性的
        webSettings.setUseWideViewPort(true);
        // Together with wide viewport, this fits pages without a viewport tag to the screen width;
        // zoom stays available through the built-in controls.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultFontSize(17);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The geolocation database lives in the app-private "database" directory (mode 0 is
        // Context.MODE_PRIVATE).
        String dir = getActivity().getApplicationContext().getDir("database", 0).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);

        // A background colour of 0 is fully transparent, so the layout behind the WebView shows
        // through until the page paints.
        webView.setBackgroundColor(0);
        webView.setLongClickable(true);

        // 下载链接交给外部应用打开
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download is not handled in-app: the URL goes out as an ACTION_VIEW intent
                // through OtherUtil.startActivityIfHandled.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OtherUtil.startActivityIfHandled(getActivity(), intent);

            }
        });

        // The trailing braces create an anonymous subclass that adds nothing to MyWebViewClient.
        webView.setWebViewClient(new MyWebViewClient() {});
        webView.setWebChromeClient(new MyWebChromeClient());//解决Alert问题,地理位置

        // Page scripts reach InJavaScriptLocalObj under the name local_obj, from API 17 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        }

        // Skips the spinner and the load for a null or empty url, leaving a blank WebView.
        if (url != null && !"".equals(url)) {
            pDialog.setMessage("请稍候...");
            pDialog.show();
            webView.loadUrl(url);

        }

        backBtn.setOnClickListener(this);
        backBtn2.setOnClickListener(this);
        gobackBtn.setOnClickListener(this);
        forwordBtn.setOnClickListener(this);
        refresh_btn.setOnClickListener(this);
        top_setting_btn.setOnClickListener(this);
        // The progress bar shows and refresh hides from the start; onPageFinished reverses both
        // when the first page is done.
        progressBar.setVisibility(View.VISIBLE);
        refresh_btn.setVisibility(View.INVISIBLE);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn: {
                // Closes the keyboard before leaving or opening the menu, so it is not left over
                // the next screen.
                OtherUtil.closeSoftInput(getActivity());

                if (isShowMenu) {
                    SlideMenuActivity slideMenuActivity = ((SlideMenuActivity) getActivity());
                    slideMenuActivity.showMenu();
                } else {
                    getActivity().finish();
                }
            }
            break;
            case R.id.top_back_btn2: {
                // Delegates to the first back button, so both buttons share one behaviour even
                // though backBtn itself is hidden in this mode.
                backBtn.performClick();
            }
            break;
            case R.id.goback_btn:
                LogUtil.idata("goback_btn");
                if (webView.canGoBack()) {
                    LogUtil.idata("goback_btn canGoBack");
                    webView.goBack();
                }
                break;
            case R.id.forword_btn:
                LogUtil.idata("forword_btn");
                if (webView.canGoForward()) {
                    LogUtil.idata("goback_btn canGoForward");
                    webView.goForward();
                }
                break;
            case R.id.refresh_btn:
                // Visibility is restored because onReceivedError hides the WebView; the progress
                // bar and refresh button then swap back until onPageFinished.
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                refresh_btn.setVisibility(View.INVISIBLE);
                webView.reload();
                break;
            case R.id.top_setting_btn: {
                // Reached only when top_setting_btn is visible, which findViewById allows only for
                // a side-menu host, so the cast matches the check made in onCreateView.
                SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                homeActivity.showSecondaryMenu();
            }

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment lifecycle so the WebView pauses and resumes its page work along
        // with the screen.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }


    /**
     * WebChromeClient类起到辅助WebView处理Javascript的对话框，网站图标，网站标题以及网页加载进度等的作用。
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // With no attached activity no dialog can be shown, so the request is denied at once
            // and the page's callback is not left waiting.
            if (getActivity() == null) {
                callback.invoke(origin, false, false);
                return;
            }
            // Each of allow, deny and cancel (back or outside tap) invokes the callback exactly
            // once. The third argument false means the choice is not remembered, so the page asks
            // again next time.
            new AlertDialog.Builder(getActivity())
                    .setTitle("系统提示")
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .create().show();
        }

        @Override
        public void onExceededDatabaseQuota(String url,
                                            String databaseIdentifier, long quota,
                                            long estimatedDatabaseSize, long totalQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            // Both quota callbacks only defer to the default, which leaves the quota unchanged.
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota,
                    estimatedDatabaseSize, totalQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // Shows the script's message in a native dialog instead of the WebView's default
            // alert.
            new AlertDialog.Builder(view.getContext())
                    .setTitle("系统提示")
                    .setMessage(message)
                    .setPositiveButton(
                            "确定",
                            null)
                    .create().show();
            // Confirming immediately lets the script continue while the dialog is still up;
            // returning true tells the WebView the alert was handled, so it shows none of its own.
            result.confirm();// 因为没有绑定事件，需要强行confirm
            return true;
        }
    }

    /**
     * WebViewClient就是帮助WebView处理各种通知、请求事件的
     */
    class MyWebViewClient extends WebViewClient {



        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true, so the WebView does not load the URL, for the .apk and map cases.
            // Otherwise it returns the default decision, which lets the WebView load the page
            // itself.
            boolean handled = true;
            // Any URL ending in ".apk" is handed to the system as a VIEW intent, so the file is
            // installed or downloaded outside the WebView.
            if (url.endsWith(".apk")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url2 = Uri.parse(url);
                intent.setData(content_url2);
                OtherUtil.startActivityIfHandled(getActivity(), intent);
            } else if (("baidumap://map/".equals(url)
                    || url.endsWith("addrlistpg.default.navbottombtn")
                    || url.endsWith(
                    "carroutelistpg.default.navbottombtn"))
                    && CheckIsInstallUtil.isInstall(getActivity(),
                    "com.baidu.BaiduMap")) {
                // Launches the installed map app only when the URL matches one of the three map or
                // navigation patterns and that package is present. If it is missing, the URL falls
                // through to the default branch and loads in the WebView.
                CheckIsInstallUtil.startApp(getActivity(),
                        "com.baidu.BaiduMap");

            } else {
                handled = super.shouldOverrideUrlLoading(view, url);
            }
            return handled;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hiding the WebView leaves the error page out of sight until the refresh button
            // reloads it.
            pDialog.dismiss();
            webView.setVisibility(View.INVISIBLE);
            // Code -2 is WebViewClient.ERROR_HOST_LOOKUP, so the network toast appears only when
            // the host cannot be resolved; other errors just hide the page.
            if (errorCode == -2) {
                Toast.makeText(getActivity(),
                        getString(R.string.bad_net), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The load is done, so the progress bar gives way to the refresh button and the
            // loading dialog is closed.
            progressBar.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.VISIBLE);
            pDialog.dismiss();
            // Back, forward and refresh are shown only once the page has history to go back to;
            // the drawables below mark which direction is currently available.
            if (webView.canGoBack()) {
                LogUtil.idata("webview可以返回");
                if (!isShowTop && getActivity() != null) {
                    // When nested, the buttons live in the host activity's layout, so they are
                    // looked up there and given listeners bound to this WebView. This is redone on
                    // every finished page that has history.
                    gobackBtn = ((Button) getActivity().findViewById(
                            R.id.goback_btn));
                    forwordBtn = ((Button) getActivity().findViewById(
                            R.id.forword_btn));
                    refresh_btn = ((Button) getActivity().findViewById(
                            R.id.refresh_btn));
                    gobackBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (webView.canGoBack()) {

                                webView.goBack();

                            }
                        }
                    });
                    forwordBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (webView.canGoForward()) {

                                webView.goForward();
                            }
                        }
                    });
                    refresh_btn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            webView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            refresh_btn.setVisibility(View.INVISIBLE);
                            webView.reload();

                        }
                    });
                }
                // This drawable marks back as available, and the pressed variant in the else
                // branch marks it as unavailable.
                gobackBtn.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal);
                gobackBtn.setVisibility(View.VISIBLE);
                forwordBtn.setVisibility(View.VISIBLE);
                refresh_btn.setVisibility(View.VISIBLE);
            } else {
                // The lookup is repeated here without new listeners so the background below goes
                // to the host's button rather than the hidden one in root.
                if (!isShowTop && getActivity() != null) {
                    gobackBtn = ((Button) getActivity().findViewById(
                            R.id.goback_btn));
                    forwordBtn = ((Button) getActivity().findViewById(
                            R.id.forword_btn));
                    refresh_btn = ((Button) getActivity().findViewById(
                            R.id.refresh_btn));
                }
                gobackBtn.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed);
            }
            // Same scheme for forward: one drawable when there is forward history and another when
            // there is none.
            if (webView.canGoForward()
                    ) {
                forwordBtn
                        .setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);

            } else {
                forwordBtn
                        .setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal_night);
            }
            super.onPageFinished(view, url);
        }

    }

    /**
     * 根据页面源码是否含视频切换webview的layertype类型
     */

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            if (!TextUtils.isEmpty(html)) {
                if (html.contains(".mp4") || html.contains(".swf")) {

                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                }
            }
        }
    }

}
