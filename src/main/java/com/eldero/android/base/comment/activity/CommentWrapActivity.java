/*
 * Hosts CommentListFragment in the main_fram container and passes the launching intent's "bundle"
 * extra to it as the fragment's arguments.
 */
package com.eldero.android.base.comment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.zhhs.R;

public class CommentWrapActivity extends FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidemenu_frame_center);
        Bundle bundle = new Bundle();
        Fragment centerfragment = null;
        
        Intent intent = getIntent();
        if (null != intent) {
            // getBundleExtra gives null when the extra is absent, and the fragment then keeps its
            // default empty ids.
            bundle = intent.getBundleExtra("bundle");//从上一界面传进来的参数
        }
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
        centerfragment = new CommentListFragment();

        centerfragment.setArguments(bundle);      
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_fram, centerfragment).commit();
        }
    }
}
