/*
 * Shows an advert page in a WebView. prepareParams builds the final URL from the "url" argument.
 * findViewById configures the WebView and starts loading it behind a progress dialog. The back,
 * forward and refresh buttons drive the WebView's history. MyWebViewClient routes special links
 * and swaps the loading and refresh indicators, and MyWebChromeClient answers geolocation prompts
 * and JavaScript alerts. onActivityCreated must run prepareParams before findViewById, because the
 * load reads the url field.
 */
package com.eldero.android.base.splash.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eldero.util.OtherUtil;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.content.model.CheckIsInstallUtil;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.zhhs.R;
import com.eldero.util.LogUtil;

public class SplashAdvertiseFragment extends Fragment implements View.OnClickListener{

    private View root;
    private Button gobackBtn;
    private Button forwordBtn;
    private Button refresh_btn;
    private ProgressDialog pDialog;
    private ProgressBar progressBar;
    private WebView webView;
    
    /**
     * Starts empty but becomes null when the arguments carry no "url" key; both cases skip
     * loading.
     */
    private String url = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.idata("SplashAdvertiseFragment");
        root = inflater.inflate(R.layout.splash_webview_lanmu, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come first: findViewById loads whatever url holds at that moment.
        prepareParams();
        findViewById();
    }

    private void prepareParams() {
        Bundle bdl = getArguments();
        if(bdl != null){
            url = bdl.getString("url");
            if (url != null) {
                url = url + (url.contains("?") ? "&" : "?") + "imei=" + BaseConfig.UUID;
            }
        }
        LogUtil.idata("url:"+url);
    }
    
    private void findViewById() {
        pDialog = new ProgressDialog(getActivity());
        gobackBtn  = (Button)root.findViewById(R.id.goback_btn);
        forwordBtn = (Button)root.findViewById(R.id.forword_btn);
        refresh_btn = (Button)root.findViewById(R.id.refresh_btn);
        progressBar = (ProgressBar)root.findViewById(R.id.head_progressBar);
        webView = (WebView)root.findViewById(R.id.content_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        // User settings
        webSettings.setSupportZoom(true);//设置此属性，支持缩放
        webSettings.setBuiltInZoomControls(true);//设置此属性，启用内置缩放控件
        webSettings.setDefaultFontSize(17);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Private app directory named "database", used below as the geolocation permission store.
        final String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        // enable navigator.geolocation
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);

        // enable Web Storage: localStorage, sessionStorage
        webSettings.setDomStorageEnabled(true);
        // Colour 0 is fully transparent ARGB, so the layout behind shows through until the page
        // paints.
        webView.setBackgroundColor(0);
        webView.setLongClickable(true);
        // Downloads are not saved inside the WebView. The URL goes out as an ACTION_VIEW intent
        // through OtherUtil.startActivityIfHandled.
        webView.setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OtherUtil.startActivityIfHandled(getActivity(), intent);
            }
        });
        webView.setWebViewClient(new MyWebViewClient(){
            
        });
        // webview设置WebChromeClient  
        webView.setWebChromeClient(new MyWebChromeClient());
        // With a null or empty url nothing loads and no dialog is shown, but the buttons are still
        // wired.
        if(url!=null && !"".equals(url)){
            pDialog.setMessage("请稍候...");
            pDialog.show();
            webView.loadUrl(url);
        }
        gobackBtn.setOnClickListener(this);
        forwordBtn.setOnClickListener(this);
        refresh_btn.setOnClickListener(this);
        // Loading state: the progress bar shows and refresh stays hidden until onPageFinished
        // swaps them.
        progressBar.setVisibility(View.VISIBLE);
        refresh_btn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Steps back in page history. With no history left it opens HomeSlideActivity (clearing
        // activities above it) and finishes the host activity.
        case R.id.goback_btn:
            LogUtil.idata("goback_btn");
            if (webView.canGoBack()) {
                LogUtil.idata("goback_btn canGoBack");
                webView.goBack();
            }else{
                Intent intent = new Intent(getActivity(),HomeSlideActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
            break;
        case R.id.forword_btn:
            LogUtil.idata("forword_btn");
            if (webView.canGoForward()) {
                LogUtil.idata("goback_btn canGoForward");
                webView.goForward();
            }
            break;
        // Restores the loading state. It also makes the WebView visible again, because
        // onReceivedError hides it.
        case R.id.refresh_btn:
            progressBar.setVisibility(View.VISIBLE);
            refresh_btn.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
            break;
        }
    }

    /**
     * Decides which link URLs leave the WebView and keeps the progress dialog, progress bar and
     * refresh button in step with page loading.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to load the URL itself. Links ending in ".apk"
            // are always consumed this way and handed to an ACTION_VIEW intent.
            boolean result = true;
            if (url.endsWith(".apk")) {

                Intent intent_apk = new Intent();
                intent_apk.setAction("android.intent.action.VIEW");
                Uri content_url_apk = Uri.parse(url);
                intent_apk.setData(content_url_apk);
                OtherUtil.startActivityIfHandled(getActivity(), intent_apk);

            }else if("baidumap://map/".equals(url)||url.endsWith("addrlistpg.default.navbottombtn")||url.endsWith("carroutelistpg.default.navbottombtn")){
                // Map links open the installed map app by package name. If it is missing, the
                // default handling applies.
                if(CheckIsInstallUtil.isInstall(getActivity(), "com.baidu.BaiduMap")){
                    CheckIsInstallUtil.startApp(getActivity(), "com.baidu.BaiduMap");
                }else{
                    // The base WebViewClient returns false here, so the WebView loads the URL
                    // itself.
                    result = super.shouldOverrideUrlLoading(view, url);
                }
            }else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On any error the dialog closes and the page is hidden, leaving refresh as the way
            // back. Only a failed host lookup shows the bad_net toast.
            pDialog.dismiss();
            webView.setVisibility(View.INVISIBLE);
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.bad_net),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Swaps the progress bar for the refresh button once a page completes.
            progressBar.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.VISIBLE);
            pDialog.dismiss();
            super.onPageFinished(view, url);
        }

    }

    /**
     * Answers the page's geolocation requests with a user dialog and shows JavaScript alerts as
     * native dialogs.
     */
    class MyWebChromeClient extends WebChromeClient {  
        @Override  
        public void onGeolocationPermissionsShowPrompt(final String origin,  
                final GeolocationPermissions.Callback callback) {  
            // Once detached there is no activity to show a dialog on, so the request is denied.
            // The third argument false means the answer is not remembered and the origin will be
            // asked again.
            if (getActivity() == null) {
                callback.invoke(origin, false, false);
                return;
            }
            // The dialog cannot be cancelled, so the callback is answered only through the allow
            // or deny button.
            new AlertDialog.Builder(getActivity())
                    .setTitle("系统提示")
                    .setMessage(origin + " 请求获取您的位置信息，是否允许？")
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
                    .setCancelable(false)
                    .create().show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);  
        }  

        @Override
        public void onExceededDatabaseQuota(String url,
                String databaseIdentifier, long quota,
                long estimatedDatabaseSize, long totalQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize,
                    totalQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
        
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final  JsResult result)  
        {  
            // Shows the page's alert text in a native dialog whose single button only dismisses
            // it.
            new AlertDialog.Builder(view.getContext())  
                    .setTitle("系统提示")  
                    .setMessage(message)  
                    .setPositiveButton("确定", null)  
                    .create().show();  
            result.confirm();//对话框按钮未绑定事件，需要直接confirm
            // Returning true tells the WebView the alert was handled, so it shows no dialog of its
            // own. Because confirm already ran, the page's script continues without waiting for
            // the button.
            return true;  
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Keeps the WebView's pause and resume in step with the fragment lifecycle.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
    
}
