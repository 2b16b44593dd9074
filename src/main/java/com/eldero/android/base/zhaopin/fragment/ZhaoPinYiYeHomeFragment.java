/*
 * Shows a page of three clickable rows. onCreateView inflates the zhaopin_qiye layout and keeps
 * its root. onActivityCreated then finds the three rows in that root and gives each its own click
 * listener. The lookups depend on onCreateView having run first, which the fragment lifecycle
 * ensures.
 */
package com.eldero.android.base.zhaopin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldero.android.zhhs.R;

public class ZhaoPinYiYeHomeFragment extends Fragment {


	private View root;
	private RelativeLayout zhaopin_qiye_xinxi;
	private RelativeLayout zhaopin_qiye_rencailaixin;
	private RelativeLayout zhaopin_qiye_fabuzhaopin;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the XML root's layout parameters are not applied against
		// the container.
		root = inflater.inflate(R.layout.zhaopin_qiye, null);
		return root;
		
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Each id must exist in zhaopin_qiye; a missing one leaves its field null, and the
		// setOnClickListener call below then throws.
		zhaopin_qiye_xinxi=(RelativeLayout)root.findViewById(R.id.zhaopin_qiye_xinxi);
		zhaopin_qiye_rencailaixin=(RelativeLayout)root.findViewById(R.id.zhaopin_qiye_rencailaixin);
		zhaopin_qiye_fabuzhaopin=(RelativeLayout)root.findViewById(R.id.zhaopin_qiye_fabuzhaopin);
		zhaopin_qiye_xinxi.setOnClickListener(new View.OnClickListener() {   //点击事件
			@Override
			public void onClick(View v) {
			  
			}
		});
zhaopin_qiye_rencailaixin.setOnClickListener(new View.OnClickListener() {   //点击事件
			
			@Override
			public void onClick(View v) {
			  
			}
		})	;
   
		
		zhaopin_qiye_fabuzhaopin.setOnClickListener(new View.OnClickListener() {								//点击事件
				@Override
			    public void onClick(View v) {
					
											}
		});
}
	}
