/*
 * Drives NetRequestOnThread's GET and POST helpers against a local PortalServer whose echo handler
 * replies with the request method and the name and mail fields. Both listener callbacks go through
 * done(), which stores the success flag, the JSON_BACK string and the request code in fields.
 * await() polls until that string is set. Each test makes a request, waits, then checks those
 * fields.
 */
package com.eldero.util.httpRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eldero.util.Constant;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class NetRequestOnThreadTest {
	private PortalServer portal;
	private String result;
	private int resultCode;
	private boolean success;

	/**
	 * Both callbacks feed one set of fields, so each assertion only checks the success flag to
	 * tell them apart.
	 */
	private final NetRequestListener listener = new NetRequestListener() {
		public void onSuccess(Bundle values, int requestCode) {
			done(true, values, requestCode);
		}

		public void onFail(Bundle values, int requestCode) {
			done(false, values, requestCode);
		}
	};

	private void done(boolean ok, Bundle values, int requestCode) {
		success = ok;
		// A non-null result is what ends the await() loop.
		result = values.getString(Constant.JSON_BACK);
		resultCode = requestCode;
	}

	@Before
	public void setUp() throws Exception {
		portal = PortalServer.start(null);
		// The assertions expect a missing or null field to come back empty, leaving a trailing
		// space, as in "GET 黄石 12路 ".
		portal.on("echo.do", req -> req.method + " " + req.get("name") + " " + req.get("mail"));
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	/**
	 * Waits at most 1000 rounds of 20 ms, about 20 seconds, then returns anyway, so a missing
	 * callback fails the assertions instead of hanging.
	 */
	private void await() throws InterruptedException {
		for (int i = 0; i < 1000 && result == null; i++) {
			Thread.sleep(20);
			// Idling the main looper runs tasks queued to the main thread, which is where the
			// listener callbacks can be delivered under Robolectric.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void getReachesTheServerWithItsQueryEncoded() throws Exception {
		// The query keeps its space and Chinese characters unescaped; the echoed text shows they
		// reach the server as the same characters.
		NetRequestOnThread.getRequestOnThread("http://app.portal.example/jmportal/interfaces/echo.do?name=黄石 12路", 111, listener);
		await();
		assertEquals(true, success);
		assertEquals(111, resultCode);
		assertEquals("GET 黄石 12路 ", result);
	}

	@Test
	public void postSendsTheFieldsAsAFormWithNullAsEmpty() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", "a&b");
		// The test expects this null to arrive as an empty field, not as the text "null".
		params.put("mail", null);
		NetRequestOnThread.postRequestOnThread("http://app.portal.example/jmportal/interfaces/echo.do", params, 222, listener);
		await();
		assertEquals(true, success);
		assertEquals("POST a&b ", result);
	}

	@Test
	public void failuresEndInOnFailWithTheirCode() throws Exception {
		NetRequestOnThread.getRequestOnThread("http://app.portal.example/jmportal/interfaces/none.do", 1, listener);
		await();
		assertEquals(false, success);
		assertEquals(Constant.SERVER_ERROR, result);

		// Cleared before each further request because await() returns at once while result is
		// still set from the last call.
		result = null;
		NetRequestOnThread.getRequestOnThread(null, 2, listener);
		await();
		assertEquals(false, success);
		assertEquals(Constant.SERVER_ERROR, result);
		assertEquals(2, resultCode);

		result = null;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the test expects BAD_NetWork rather than SERVER_ERROR.
		shadowOf(cm).setActiveNetworkInfo(null);
		NetRequestOnThread.getRequestOnThread("http://app.portal.example/jmportal/interfaces/echo.do", 3, listener);
		await();
		assertEquals(false, success);
		assertEquals(Constant.BAD_NetWork, result);
	}
}
