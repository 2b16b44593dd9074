/*
 * Hosts a single PicBrowseFragment, passes it the launching intent's "bundle" extra as its
 * arguments, and sends the back key to it through OnBackLinstener.
 */
package com.eldero.android.base.pictureBrowse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.eldero.android.zhhs.R;

import java.util.ArrayList;

/**
 * 正文图集
 */
public class PicBrowseWrapActivity extends FragmentActivity{

	private OnBackLinstener mListener;
	String resourceid = "";
	String titleid  = "";
	ArrayList<String> list = new ArrayList<String>();
	int curPosition = 0;
	String subContent = "";
	String title="";
	String url = "";
	public interface OnBackLinstener{
		 void onBackPress();
		}
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.slidemenu_frame_center);
	  // On recreation the fragment manager restores the existing fragment, so adding another would
	  // stack a second browser.
	  if (savedInstanceState != null) return;
	  Intent intent = getIntent();
	  Bundle bundle = new Bundle();
	  if(intent != null){
	  		bundle = intent.getBundleExtra("bundle");
	  }
	 Fragment fragment = new PicBrowseFragment();
	 fragment.setArguments(bundle);
	 getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
	 }
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
	  // The back key is consumed and handed to the fragment, which sets the result and finishes
	  // the activity.
	  if (keyCode == KeyEvent.KEYCODE_BACK)
	  {
	    mListener.onBackPress();
	    return true;
	  }
	  // Other keys are passed on to the default handling.
	  return super.onKeyDown(keyCode, event);
	 }
	 
	 @Override
	 public void onAttachFragment(Fragment fragment)
	 {
	  super.onAttachFragment(fragment);
	  try
	  {
	   // Any attached fragment that does not implement the interface is skipped, and the previous
	   // listener stays in place.
	   mListener = (OnBackLinstener) fragment;
	  } catch (Exception e)
	  {
	  }
	 }
}
