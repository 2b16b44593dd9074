/*
 * Feeds synthetic camera frames to the QR scanner screen. openScreen grants the camera permission,
 * starts the activity, reports the preview surface as created and takes the private camera field;
 * frame draws a QR code into an all-white preview buffer, which the shadow camera hands to the
 * preview callback. Decoding finishes asynchronously, so waitFor alternates real sleeps with
 * main-looper time until the expected finish or dialog appears.
 */
package com.eldero.util.googleQRCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import com.eldero.android.zhhs.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {
	private MipcaActivityCapture screen;
	private Camera camera;

	private void openScreen() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		screen = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		SurfaceView preview = (SurfaceView) screen.findViewById(R.id.qrcode_preview);
		// surfaceCreated is called directly so the screen opens its camera before the field is
		// read.
		screen.surfaceCreated(preview.getHolder());
		camera = ReflectionHelpers.getField(screen, "camera");
	}

	/** A preview frame (NV21: luminance plane first) showing the code, or a blank frame for null. */
	private byte[] frame(String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds one luminance byte per pixel plus half as many chroma bytes; for 640x480 that
		// is 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(data, (byte) 255);
		if (text != null) {
			// The code is 20 pixels smaller than the shorter side and drawn at offset 10, leaving
			// a 10-pixel white margin; 640x480 gives a 460-pixel square covering x and y 10 to
			// 469.
			int side = Math.min(size.width, size.height) - 20;
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			// Non-ASCII text is encoded as UTF-8 so the scanner reads back the same characters.
			if (!text.matches("\\p{ASCII}*")) hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
			for (int y = 0; y < side; y++)
				for (int x = 0; x < side; x++)
					if (m.get(x, y)) data[(y + 10) * size.width + x + 10] = 0;
		}
		return data;
	}

	private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of 50 ms, about five seconds of real and looper time, ending early
		// once done holds; callers assert afterwards, so a timeout shows up as a failed assertion.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void aScannedLinkOpensInTheBrowser() throws Exception {
		openScreen();
		shadowOf(camera).invokePreviewCallback(frame("http://app.portal.example/jmportal/app.html"));
		// A scanned http link finishes the screen, starts a VIEW intent for it and releases the
		// camera.
		waitFor(() -> screen.isFinishing());
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://app.portal.example/jmportal/app.html", opened.getDataString());
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void otherTextIsShownAndABlankFrameKeepsScanning() throws Exception {
		openScreen();
		shadowOf(camera).invokePreviewCallback(frame(null));
		// A blank frame gives no result; after the pause, no dialog may have appeared.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(camera).invokePreviewCallback(frame("黄石市民卡 12345"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("黄石市民卡 12345", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Confirming the dialog finishes the screen without starting another activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
