// Stand-in for the FFmpeg camera recorder (a device, not rebuilt here). It records nothing and finishes with no
// result, unless a test's own call to setVideo gave it a video file to return.
package com.qd.recorder;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class FFmpegRecorderActivity extends Activity {
	private static File video;

	/** For a test's own call only. */
	public static void setVideo(File file) {
		video = file;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (video != null) {
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		}
		finish();
	}
}
