package com.eldero.android.base.zhaopin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eldero.android.zhhs.R;

/**
 * Third home page. The login button swaps a ZhaoPinSelfHomeFragment into the R.id.login frame.
 */
public class ZhaoPinLoginFragment extends Fragment implements View.OnClickListener {

	private Button login_btn;
	private View root;
	private FrameLayout frag;

	/**
	 * fragment切换按钮和布局
	 */
	public void findViewById() {
		login_btn = (Button) root.findViewById(R.id.zhanpin_login_btn);
		frag = (FrameLayout) root.findViewById(R.id.login);
		// A page view built again keeps the personal page that was already added to the frame.
		if (getChildFragmentManager().findFragmentById(R.id.login) != null) {
			frag.setVisibility(View.VISIBLE);
		}
		login_btn.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.zhapindenglu, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhanpin_login_btn:
			Fragment newFragment = new ZhaoPinSelfHomeFragment();

			// Execute a transaction, replacing any existing fragment
			// with this one inside the frame.
			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			// The frame is shown before the commit, so the incoming fragment lands in a visible
			// container.
			frag.setVisibility(View.VISIBLE);
			// replace removes whatever fragment is already in R.id.login, so each tap leaves one
			// fresh ZhaoPinSelfHomeFragment there. The commit runs asynchronously.
			transaction.replace(R.id.login, newFragment);

			// Commit the transaction
			transaction.commit();
			break;

		}
	}
}
