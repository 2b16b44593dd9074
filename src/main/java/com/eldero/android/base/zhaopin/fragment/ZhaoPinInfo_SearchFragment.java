/*
 * Shows the search form for one pager page. Once the activity exists, it finds the search button
 * in the inflated root and makes it show a short toast reading "-----搜索------".
 */
package com.eldero.android.base.zhaopin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.eldero.android.zhhs.R;

public class ZhaoPinInfo_SearchFragment extends Fragment {
	private View root;
	private Button search_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in root because findViewById runs later, from onActivityCreated, and looks up its
		// views in this root.
		root = inflater.inflate(R.layout.zhapin_search, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();

	}

	public void findViewById() {
		search_btn = (Button) root.findViewById(R.id.zhanpin_search_btn);
		search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "-----搜索------", Toast.LENGTH_SHORT).show();
			}
		});

	}
}
