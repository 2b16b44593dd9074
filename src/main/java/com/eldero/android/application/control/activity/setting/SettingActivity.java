/*
 * Settings screen that stores the article font size, switches push notifications, shows and clears
 * the local cache, and opens the collection, help, about, feedback and two WrapFragmentActivity
 * pages. All clicks go through onClick. The font choice is saved under "font_pos" and applied by
 * settingFontSize, which writes MyContentAdapter.font_size and highlights one of three labels.
 * initCacheSize measures the cache size on a worker thread and the Handler shows it. Clearing runs
 * SettingBlf's ClearCache task, and a 789 message closes the progress dialog and measures again.
 * onResume reapplies the font, cache and push states each time the screen is shown.
 */
package com.eldero.android.application.control.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.application.model.blf.SettingBlf;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.collection.activity.CollectionListActivity;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends Activity implements View.OnClickListener {

    private Button back, tuisong_btn;
    private TextView xiao, zhong, da, cache_size;
    private RelativeLayout mycollection, relativeLayout3, relativeLayout4,
            relativeLayout5, relativeLayout6, relativeLayout7, relativeLayout8,
            relativeLayout_search;
    private SettingBlf settingService;
    private Handler handler;
    private int selectPos = 0;
    private ProgressDialog progressDialog;
    /**
     * Holds "font_pos": 0 is large, 1 is medium (the default) and 2 is small.
     */
    private SharedPreferences settingPreferences;
    /**
     * Holds "pushswitch", true by default, recording whether push registration is on.
     */
    private SharedPreferences sharedPreferencess;
    private DecimalFormat df;
    /**
     * Last measured cache size, which the handler treats as megabytes; the worker thread writes it
     * before posting what 1.
     */
    private double cacheLook;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_setting);
        findViewById();
        initView();
    }

    /**
     * 绑定布局文件中的控件
     */
    private void findViewById() {
        back = (Button) this.findViewById(R.id.back);
        xiao = (TextView) this.findViewById(R.id.xiao);
        zhong = (TextView) this.findViewById(R.id.zhong);
        da = (TextView) this.findViewById(R.id.da);
        cache_size = (TextView) this.findViewById(R.id.cache_size);
        mycollection = (RelativeLayout) this
                .findViewById(R.id.setting_mycollection);
        relativeLayout3 = (RelativeLayout) this
                .findViewById(R.id.relativeLayout_03);
        relativeLayout4 = (RelativeLayout) this
                .findViewById(R.id.relativeLayout_04);
        relativeLayout5 = (RelativeLayout) this
                .findViewById(R.id.relativeLayout_05);
        relativeLayout6 = (RelativeLayout) this
                .findViewById(R.id.relativeLayout_06);
        relativeLayout7 = (RelativeLayout) this
                .findViewById(R.id.relativeLayout_07);
        relativeLayout8 = (RelativeLayout) this
                .findViewById(R.id.relativeLayout_08);
        tuisong_btn = (Button) findViewById(R.id.tuisong_btn);
        relativeLayout_search = (RelativeLayout) findViewById(R.id.relativeLayout_search);

        sharedPreferencess = getSharedPreferences("push", MODE_PRIVATE);
    }

    /**
     * 监听器
     */
    @SuppressLint("HandlerLeak")
    private void initView() {
        // Created on the main thread in onCreate, so the results posted by the worker thread
        // update views here.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 789) {
                    // Only the clear-cache click creates progressDialog, so a 789 message must
                    // follow that click.
                    progressDialog.dismiss();
                    initCacheSize();
                } else if (msg.what == 1) {
                    // Sizes of 1 MB or more show in MB, and smaller non-zero sizes show in KB: 0.5
                    // gives "512.00KB" and 1234.5 gives "1,234.50MB". Zero leaves the label empty,
                    // which the clear-cache click reads as nothing to clear.
                    if (cacheLook >= 1) {
                        result = df.format(cacheLook);
                        cache_size.setText("当前缓存" + result + "MB");
                    } else {
                        if (cacheLook != 0) {
                            result = df.format(cacheLook * 1024);
                            cache_size.setText("当前缓存" + result + "KB");
                        } else {
                            cache_size.setText("");
                        }
                    }
                }
            }
        };

        // SettingBlf receives this handler so its work can report back to the screen.
        settingService = new SettingBlf(handler);

        settingPreferences = this.getSharedPreferences("weimenhu",
                MODE_PRIVATE);

        back.setOnClickListener(this);
        xiao.setOnClickListener(this);
        zhong.setOnClickListener(this);
        da.setOnClickListener(this);
        mycollection.setOnClickListener(this);
        relativeLayout3.setOnClickListener(this);
        relativeLayout4.setOnClickListener(this);
        relativeLayout5.setOnClickListener(this);
        relativeLayout6.setOnClickListener(this);
        relativeLayout7.setOnClickListener(this);
        relativeLayout8.setOnClickListener(this);
        relativeLayout_search.setOnClickListener(this);
        tuisong_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Created on every click; only the three font cases write through it.
        SharedPreferences.Editor editor = settingPreferences.edit();
        switch (v.getId()) {
            case R.id.back:
                SettingActivity.this.finish();
                break;
            case R.id.setting_mycollection:
                intent.setClass(SettingActivity.this,
                        CollectionListActivity.class);
                startActivity(intent);
                break;
            case R.id.xiao:
                editor.putInt("font_pos", 2);
                // commit writes synchronously, so settingFontSize below reads the new value back.
                editor.commit();
                settingFontSize();
                break;
            case R.id.zhong:
                editor.putInt("font_pos", 1);
                editor.commit();
                settingFontSize();
                break;
            case R.id.da:
                editor.putInt("font_pos", 0);
                editor.commit();
                settingFontSize();
                break;
            case R.id.relativeLayout_03: {
                intent.setClass(SettingActivity.this,
                        WrapFragmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("backType", 2);
                intent.putExtra("bundle", bundle);
                // Uses the same host activity as the search entry; only the "type" extra differs,
                // 7 here and 8 there, with backType 2 in both bundles.
                intent.putExtra("type", 7);
                startActivity(intent);
                break;
            }
            case R.id.tuisong_btn:

                // Flips the stored switch and the button icon together, then unregisters or
                // registers with XGPushManager; the icon shows the new state.
                if (sharedPreferencess.getBoolean("pushswitch", true)) {
                    tuisong_btn.setBackgroundResource(R.drawable.pushclose);
                    sharedPreferencess.edit().putBoolean("pushswitch", false)
                            .commit();
                    XGPushManager.unregisterPush(this);
                } else {
                    tuisong_btn.setBackgroundResource(R.drawable.pushopen);
                    sharedPreferencess.edit().putBoolean("pushswitch", true)
                            .commit();
                    XGPushManager.registerPush(this);
                }
                break;

            case R.id.relativeLayout_search://搜索设置
                intent.setClass(SettingActivity.this,
                        WrapFragmentActivity.class);

                intent.putExtra("type", 8);
                Bundle b = new Bundle();
                b.putInt("backType", 2);
                intent.putExtra("bundle", b);
                startActivity(intent);
                break;
            case R.id.relativeLayout_05:
                // An empty label means the cache measured zero or has not been measured yet, so no
                // clear task starts.
                if (TextUtils.isEmpty(String.valueOf(cache_size.getText()))) {
                    Toast.makeText(SettingActivity.this, "缓存已清空",
                            Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog = new ProgressDialog(SettingActivity.this);
                    progressDialog.setMessage("清空缓存中...");
                    progressDialog.show();
                    clearCache();
                }
                break;
            case R.id.relativeLayout_06: {// 关于我们
                intent.setClass(SettingActivity.this, AboutUs.class);
                startActivity(intent);
                break;
            }
            case R.id.relativeLayout_07: { // 帮助
                intent.setClass(SettingActivity.this, HelpGuidActivity.class);
                startActivity(intent);
                break;

            }
            case R.id.relativeLayout_08: // 意见反馈
                intent.setClass(SettingActivity.this, Opinion.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void settingFontSize() {
        // An unset value falls back to 1, the medium size. Each branch sets the shared font size
        // string used for content rendering and gives only the chosen label the selected
        // background and text color.
        selectPos = settingPreferences.getInt("font_pos", 1);
        if (selectPos == 1) {
            MyContentAdapter.font_size = "17px";
            xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
            // Color.parseColor throws on text it cannot parse, so these string resources must hold
            // color values.
            xiao.setTextColor(Color.parseColor(getString(com.baidu.navisdk.R.string.nsdk_string_rg_yawing)));
            da.setBackgroundResource(R.drawable.product_center_btn_bg);
            da.setTextColor(Color.parseColor(getString(com.baidu.navisdk.R.string.nsdk_string_rg_yawing)));
            zhong.setBackgroundResource(R.drawable.product_center_btn_bg_select);
            zhong.setTextColor(Color.parseColor(getString(com.baidu.navisdk.R.string.nsdk_string_rg_menu_straight_tip)));
        } else if (selectPos == 2) {
            MyContentAdapter.font_size = "15px";
            zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
            zhong.setTextColor(Color.parseColor(getString(com.baidu.navisdk.R.string.nsdk_string_rg_yawing)));
            da.setBackgroundResource(R.drawable.product_center_btn_bg);
            da.setTextColor(Color.parseColor(getString(com.baidu.navisdk.R.string.nsdk_string_rg_yawing)));
            xiao.setBackgroundResource(R.drawable.product_center_btn_bg_select);
            xiao.setTextColor(Color.parseColor(getString(com.baidu.navisdk.R.string.nsdk_string_rg_menu_straight_tip)));
        } else if (selectPos == 0) {
            MyContentAdapter.font_size = "19px";
            xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
            zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
            xiao.setTextColor(Color.parseColor(getString(com.baidu.navisdk.R.string.nsdk_string_rg_yawing)));
            zhong.setTextColor(Color.parseColor(getString(com.baidu.navisdk.R.string.nsdk_string_rg_yawing)));
            da.setBackgroundResource(R.drawable.product_center_btn_bg_select);
            da.setTextColor(Color.parseColor(getString(com.baidu.navisdk.R.string.nsdk_string_rg_menu_straight_tip)));
        }
    }

    private void clearCache() {
        // ClearCache is a non-static inner class of SettingBlf, so it is created through the
        // settingService instance.
        settingService.new ClearCache().execute();
    }

    /**
     * 计算并显示缓存大小
     */
    public void initCacheSize() {
        new Thread() {

            @Override
            public void run() {
                // df is set here before the message is sent, so the handler always finds it
                // initialized when it formats the size.
                df = new DecimalFormat("#,##0.00");
                File file = new File(Constant.SYSTEM_SDCARDPATH);
                // Creates the cache directory if it is missing, so the size walk starts from an
                // existing folder.
                if (!file.exists()) {
                    file.mkdirs();
                }
                double size = FileUtil.getDirSize(file);
                cacheLook = size;
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        settingFontSize();
        initCacheSize();
        // Shows the stored push state on every return to the screen, defaulting to on.
        if (sharedPreferencess.getBoolean("pushswitch", true)) {
            tuisong_btn.setBackgroundResource(R.drawable.pushopen);
        } else {
            tuisong_btn.setBackgroundResource(R.drawable.pushclose);
        }
    }
}
