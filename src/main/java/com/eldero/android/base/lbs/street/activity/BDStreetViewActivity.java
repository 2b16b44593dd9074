/*
 * Shows a panorama at a location passed as "lon,lat" text in the poilocation extra, with a back
 * button that finishes the activity.
 */
package com.eldero.android.base.lbs.street.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.eldero.android.zhhs.R;
import com.eldero.view.MyToast;

/**
 * 街景：extra poilocation为"经度,纬度"，在该点显示全景
 */
public class BDStreetViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.street_view);
		findViewById(R.id.street_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// String.valueOf turns a missing extra into the text "null", which fails to parse below
		// instead of throwing here.
		String[] location = String.valueOf(getIntent().getStringExtra("poilocation")).split(",");
		try {
			// Input such as "12.5" with no comma fails on location[1] with an index error, and
			// non-numeric parts throw NumberFormatException. Both are RuntimeExceptions, so the
			// catch shows a toast and closes the screen.
			double lon = Double.parseDouble(location[0].trim());
			double lat = Double.parseDouble(location[1].trim());
			PanoramaView panoramaView = new PanoramaView(this);
			panoramaView.setPanorama(lon, lat);
			((FrameLayout) findViewById(R.id.street_container)).addView(panoramaView);
		} catch (RuntimeException e) {
			MyToast.getInstance().showToast("无法显示该位置的街景", this);
			finish();
		}
	}
}
