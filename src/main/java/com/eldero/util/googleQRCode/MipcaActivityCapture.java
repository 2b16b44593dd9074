/*
 * A QR scanning screen. It opens the rear camera once the preview surface exists and camera
 * permission is held, whichever happens last. It asks for one preview frame at a time and decodes
 * each on a background HandlerThread with zxing, limited to QR codes. Results come back on the
 * main thread: a failed frame requests the next one, and a success stops the camera. An http or
 * https result opens a viewer and finishes. Any other text is shown in a dialog that finishes the
 * screen when dismissed.
 */
package com.eldero.util.googleQRCode;

import java.io.IOException;
import java.util.EnumSet;
import java.util.EnumMap;
import java.util.Map;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.eldero.util.OtherUtil;
import com.eldero.android.zhhs.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫：相机预览的每一帧交给 zxing 解码，直到认出二维码。
 * 网址用浏览器打开，其他内容弹框显示。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * The request code matched in onRequestPermissionsResult. This screen sends only one request.
	 */
	private static final int REQUEST_CAMERA = 1;

	private SurfaceHolder holder;
	/**
	 * Tracks whether the surface exists, because the camera cannot start previewing without it and
	 * permission may arrive before or after it.
	 */
	private boolean surfaceReady;
	private Camera camera;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Created on the main thread, so results posted here run on the UI thread alongside the camera
	 * calls.
	 */
	private final Handler mainHandler = new Handler();
	/**
	 * Used only from the decode thread. Since only one frame is in flight at a time, it is never
	 * used by two threads at once.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qrcode_capture);
		findViewById(R.id.qrcode_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Limiting the formats to QR codes makes each decode attempt cheaper than trying every
		// format.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// Frame decoding runs on this thread so that the UI thread stays responsive while a frame
		// is analysed.
		decodeHandler = new Handler(decodeThread.getLooper());
		holder = ((SurfaceView) findViewById(R.id.qrcode_preview)).getHolder();
		holder.addCallback(this);
		if (!hasCameraPermission()) {
			// The camera opens from onRequestPermissionsResult once the user grants access. Below
			// API 23 the permission comes from the manifest.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeCamera();
		// Quitting stops the decode looper. A frame still decoding finishes, and its posted result
		// returns early because camera is already null.
		decodeThread.quit();
	}

	private boolean hasCameraPermission() {
		return Build.VERSION.SDK_INT < 23
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, which happens when the request is interrupted, is treated as a
		// denial and closes the screen.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			Toast.makeText(this, "没有相机权限，无法扫描", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surfaceReady = true;
		// openCamera's own guards make this call safe when permission has not yet been granted.
		// The permission callback opens the camera later.
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
		closeCamera();
	}

	private void openCamera() {
		// Does nothing if the camera is already open, the surface is missing, or permission is
		// missing. This lets both the surface and permission callbacks call it freely.
		if (camera != null || !surfaceReady || !hasCameraPermission()) {
			return;
		}
		camera = Camera.open();
		// Rotates the preview 90 degrees for a portrait screen. The frames passed to the decoder
		// are not rotated.
		camera.setDisplayOrientation(90);
		Camera.Parameters parameters = camera.getParameters();
		// Continuous focus is set only when the device lists it, because setParameters with an
		// unsupported mode throws.
		if (parameters.getSupportedFocusModes() != null
				&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			closeCamera();
			return;
		}
		camera.startPreview();
		// Asks for exactly one frame. The next request is made only after this frame's decode
		// fails, so at most one frame is processed at a time.
		camera.setOneShotPreviewCallback(this);
	}

	private void closeCamera() {
		if (camera != null) {
			// The frame request is cleared before release so no callback arrives for a released
			// camera.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 在解码线程里解一帧，解出来就处理结果，否则再取下一帧 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// The preview size is read on the main thread, where the camera was opened, and captured
		// for the decode thread.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final Result result = decode(data, size.width, size.height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The camera may have closed while the frame was decoding, for example
						// after the surface was destroyed. In that case the result is dropped and
						// no new frame is requested.
						if (camera == null) {
							return;
						}
						if (result != null) {
							handleDecode(result.getText());
						} else {
							// A failed frame asks for the next one. This repeats until a code is
							// found or the camera closes.
							camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
						}
					}
				});
			}
		});
	}

	private Result decode(byte[] data, int width, int height) {
		// Treats the whole frame as luminance data, starting at the top-left with the full width
		// and height and no horizontal flip. The Y plane at the start of the preview buffer is
		// what zxing reads.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			// decodeWithState uses the hints set in onCreate instead of passing them again on each
			// call.
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			return null;
		} finally {
			// reset clears state left from the previous attempt so each frame is decoded
			// independently.
			reader.reset();
		}
	}

	private void handleDecode(String text) {
		// The camera stops first so no more frames arrive while the result is shown or opened.
		closeCamera();
		if (text.startsWith("http://") || text.startsWith("https://")) {
			// If no app can handle the address, nothing opens, but the screen still finishes.
			OtherUtil.startActivityIfHandled(MipcaActivityCapture.this, new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
			finish();
			return;
		}
		// The dialog cannot be cancelled, so the only way out is the button, which finishes the
		// screen.
		new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(text).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}
}
