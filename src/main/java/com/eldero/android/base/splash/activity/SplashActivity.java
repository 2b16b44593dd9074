/*
 * Shows SplashFragment in the main_fram container of the shared frame layout.
 */
package com.eldero.android.base.splash.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.base.splash.fragment.SplashFragment;
import com.eldero.android.zhhs.R;

/**
 * 启动页，承载SplashFragment
 */
public class SplashActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidemenu_frame_center);
        // Only on first creation: after recreation the fragment manager restores SplashFragment,
        // so adding it again would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.main_fram, new SplashFragment())
                .commit();
        }
    }
}
