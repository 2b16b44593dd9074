/*
 * Shows the personal page that ZhaoPinLoginFragment places in its frame after the login button is
 * tapped. onCreateView inflates and keeps the root. onActivityCreated then looks up the two rows
 * in that root and attaches their click listeners, and the first row shows a long toast.
 */
package com.eldero.android.base.zhaopin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.zhhs.R;

public class ZhaoPinSelfHomeFragment extends Fragment {

	private View root;
	private RelativeLayout zhaopin_geren_yaoqing;
	private RelativeLayout zhaopin_geren_jianli;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.zhaopin_geren, null);
		return root;

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on the root from onCreateView, which the fragment lifecycle runs before
		// onActivityCreated.
		zhaopin_geren_yaoqing = (RelativeLayout) root
				.findViewById(R.id.zhaopin_geren_yaoqing);
		zhaopin_geren_jianli = (RelativeLayout) root
				.findViewById(R.id.zhaopin_geren_jianli);
		zhaopin_geren_yaoqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "111111111111111", Toast.LENGTH_LONG).show();
			}
		});
		zhaopin_geren_jianli.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
}
