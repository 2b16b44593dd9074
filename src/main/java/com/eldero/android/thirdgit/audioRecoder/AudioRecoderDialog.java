/*
 * A dialog built in code with a time label and two buttons. The first press of the record button
 * starts a MediaRecorder writing AMR to a timestamped file under the audio folder. The second
 * press stops it, closes the dialog and hands the path to the callback, but only when something
 * was recorded. The recorder field doubles as the state, with null meaning idle. Cancelling or
 * closing while recording stops the recorder and deletes the file through onStop.
 */
package com.eldero.android.thirdgit.audioRecoder;

import java.io.File;
import java.io.IOException;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.util.Constant;

/**
 * 录音对话框：点“开始录音”用 MediaRecorder 录成 amr 文件，点“完成”把文件路径交给回调；
 * 取消或关闭时丢弃正在录的文件。
 */
public class AudioRecoderDialog extends Dialog implements View.OnClickListener {

	public interface RecorderCallback {
		void getAudioUrl(String filePath);
	}

	private final RecorderCallback callback;
	private final TextView timeText;
	private final Button recordBtn, cancelBtn;
	/**
	 * Created on the thread that builds the dialog, so the tick runs there and can update the
	 * label.
	 */
	private final Handler handler = new Handler();
	/**
	 * Non-null only while a recording is in progress; onClick and onStop branch on it.
	 */
	private MediaRecorder recorder;
	private String filePath;
	private long startTime;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Elapsed whole seconds; 75 s shows as 01:15.
			long seconds = (System.currentTimeMillis() - startTime) / 1000;
			timeText.setText(String.format("正在录音 %02d:%02d", seconds / 60, seconds % 60));
			// Reposts itself every second until stopRecord removes it.
			handler.postDelayed(this, 1000);
		}
	};

	public AudioRecoderDialog(Context context, RecorderCallback callback) {
		super(context);
		this.callback = callback;
		setTitle("录音");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 20 dp converted to pixels by the screen density.
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		timeText = new TextView(context);
		timeText.setText("点击开始录音");
		recordBtn = new Button(context);
		recordBtn.setText("开始录音");
		recordBtn.setOnClickListener(this);
		cancelBtn = new Button(context);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(this);
		layout.addView(timeText);
		layout.addView(recordBtn);
		layout.addView(cancelBtn);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the cancel button is the record button, which toggles on the
		// recorder state.
		if (v == cancelBtn) {
			dismiss();
		} else if (recorder == null) {
			startRecord();
		} else {
			finishRecord();
		}
	}

	private void startRecord() {
		File dir = new File(Constant.SYSTEM_SDCARDPATH, "audio");
		dir.mkdirs();
		// Named by the current time in milliseconds, so each recording gets a new file.
		filePath = new File(dir, System.currentTimeMillis() + ".amr").getPath();
		recorder = new MediaRecorder();
		try {
			// MediaRecorder needs this order: source, format, encoder, output file, prepare,
			// start; a different order throws IllegalStateException.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			// 没有录音权限或麦克风被占用
			recorder.release();
			// Back to null so the next press tries again from the idle state.
			recorder = null;
			timeText.setText("无法录音");
			return;
		}
		// The timer starts only after a successful start.
		startTime = System.currentTimeMillis();
		recordBtn.setText("完成");
		handler.post(tick);
	}

	private void finishRecord() {
		// Stops before dismissing, because dismissing runs onStop, which would delete the file
		// while recorder is still non-null.
		boolean saved = stopRecord();
		dismiss();
		if (saved) {
			// Called after the dialog is gone, and only with a file that holds data.
			callback.getAudioUrl(filePath);
		}
	}

	/** 停止录音；录到内容返回 true，否则删掉文件 */
	private boolean stopRecord() {
		// Stops the timer first so the label no longer updates.
		handler.removeCallbacks(tick);
		boolean saved = true;
		try {
			// stop throws a RuntimeException when no valid audio was captured.
			recorder.stop();
		} catch (RuntimeException e) {
			// 刚开始就停止时没有录到数据
			saved = false;
		}
		// Released on both paths so the microphone is freed.
		recorder.release();
		recorder = null;
		if (!saved) {
			new File(filePath).delete();
		}
		return saved;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (recorder != null) {
			stopRecord();
			// Closing mid-recording discards the file even when stop succeeded.
			new File(filePath).delete();
		}
	}
}
