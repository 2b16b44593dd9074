/*
 * Shows the advert web page in SplashAdvertiseFragment, passing on the "url" extra it was started
 * with. Leaving by the back key always ends at HomeSlideActivity.
 */
package com.eldero.android.base.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.splash.fragment.SplashAdvertiseFragment;
import com.eldero.android.zhhs.R;

public class SplashAdvertiseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidemenu_frame_center);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second copy in main_fram.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = new SplashAdvertiseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", getIntent().getStringExtra("url"));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
            .add(R.id.main_fram, fragment)
            .commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(SplashAdvertiseActivity.this, HomeSlideActivity.class);
        // CLEAR_TOP closes any activities above an existing HomeSlideActivity in the task, so the
        // user returns to it rather than to a new copy stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
