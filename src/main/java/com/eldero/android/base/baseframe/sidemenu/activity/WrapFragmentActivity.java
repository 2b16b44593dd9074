/*
 * Wraps a single content fragment in its own activity, chosen from intent extras. A non-empty
 * "from" value builds it through FragmentFactory from a serialized entity; otherwise a non-zero
 * "type" code picks a fragment class and hands it the "bundle" extra. Attached fragments that
 * implement OnBackLinstener receive back presses instead of the activity finishing.
 */
package com.eldero.android.base.baseframe.sidemenu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.sidemenu.FragmentFactory;
import com.eldero.android.base.classifyList.fragment.ClassifyLevelFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyMultFragment;
import com.eldero.android.base.classifyList.fragment.ClassifyTabFragment;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.base.content.activity.ContentSingleFragment;
import com.eldero.android.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.messageCenter.fragment.MessageCenterFragment;
import com.eldero.android.base.search.fragment.SearchInfoFragment;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.zhhs.R;

public class WrapFragmentActivity extends FragmentActivity {
	
	private OnBackLinstener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidemenu_frame_center);
		
		String from = getIntent().getStringExtra("from");
		int type = getIntent().getIntExtra("type", 0);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// On recreation the fragment manager restores the earlier fragment, so adding one again
		// would stack a duplicate.
		if (savedInstanceState != null) return;
		if (from != null && !"".equals(from)) {
			addFragmentByFrom(from);
		} else if (type != 0) {
			addFragmentByType(type, bundle);
		}
		}

	private void addFragmentByFrom(String from) {
		Fragment target = null;
		if ("home".equals(from)) {
			// backType 2 is the value pages get when opened inside this activity; the null context
			// means interactive pages opened here send no click count.
			target = FragmentFactory.getfromBaseFrame((BaseFrameEntity)getIntent().getSerializableExtra("baseFrameEntity"),2,null);
		} else if("classify".equals(from)) {
			target = FragmentFactory.getfromClassify((ClassifyEntity)getIntent().getSerializableExtra("classifyEntity"),true,2);
		}
		getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target).commit();
	}
	
	private void addFragmentByType(int type, Bundle bundle) {
		Fragment target = null;
		switch (type) {
		case 1:
			target = new ClassifyTabFragment();
			break;
		case 2:
			target = new ClassifyMultFragment();
			break;
		case 3:
			target = new ClassifyLevelFragment();
			break;
		case 4:
			target = new InfoListFragment();
			break;
		case 5: 
			target = new ContentSingleFragment();
			break;
		case 6:
			target = new WeatherHome();
			break;
		case 7:
			target = new MessageCenterFragment();
			break;
		case 8: 
			target = new SearchInfoFragment();
			break;
		case 9:
			target = new InfoListBannerFragment();
			break;
		default:
			break;
		}
		// Unknown type codes fall back to SlideMainFragment so the container always gets a page.
		if (target == null) {
			target = new SlideMainFragment();
		}
		// The bundle extra may be absent, in which case the fragment gets null arguments.
		target.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target).commit();
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// The last attached fragment that implements the interface becomes the listener; other
		// fragments fail the cast, the exception is ignored and the earlier listener stays.
		try {
			mListener = (OnBackLinstener)fragment;
		} catch(Exception e) {
		} 
	}

	@Override  
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back goes to the listener when one is set, otherwise the activity finishes. Other keys
		// reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mListener != null) {
				mListener.onBackPress();
			} else {
				finish();
			}
			// Consuming the back key here keeps the default handling from also acting on it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Implemented by fragments that handle the back key themselves.
	 */
	public interface OnBackLinstener {
		public void onBackPress();
	}
	
}
