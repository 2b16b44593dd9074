// Stand-in for the street-view panorama view of an outside map SDK (a renderer, not rebuilt here).
// It shows no panorama and says which point was asked for.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class PanoramaView extends TextView {

	public PanoramaView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setPanorama(double lon, double lat) {
		setText("全景服务不可用：" + lon + "," + lat);
	}
}
