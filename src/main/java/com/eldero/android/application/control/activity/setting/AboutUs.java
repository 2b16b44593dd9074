/*
 * About screen: shows the installed version name read from the package manager, with a back button
 * and an update check that shows a progress dialog and hands it to CheckVersion under the "about"
 * tag.
 */
package com.eldero.android.application.control.activity.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.base.checkVersion.CheckVersion;
import com.eldero.android.zhhs.R;

/**
 * 关于我们：显示版本号，可检查更新
 */
public class AboutUs extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        TextView version = (TextView) findViewById(R.id.about_version);
        try {
            // If the package is not found, the label keeps its layout text and only the stack
            // trace is printed.
            version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.about_back).setOnClickListener(this);
        findViewById(R.id.about_check_version).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only two views register this listener, so any id other than back is the check-version
        // view.
        if (v.getId() == R.id.about_back) {
            finish();
        } else {
            // A new dialog is built on each click.
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在检查新版本...");
            progressDialog.show();
            CheckVersion.getInstance().requestNewVersion("about", this, progressDialog);
        }
    }
}
