package com.eldero.android.base.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alipay.android.msp.demo.MyAlipay;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;

import portal.PortalServer;

/** The mall tests' portal stand-in, seeded with shop.json, and their waits and screen reads. */
public abstract class ShopTestBase {
	protected static final String USER = "13800000000";
	protected PortalServer portal;

	@Before
	public void startPortal() throws Exception {
		portal = PortalServer.start("src/test/resources/com/eldero/android/base/shop/shop.json");
		new UserDao(RuntimeEnvironment.getApplication()).deleteUserInfo();
	}

	@After
	public void stopPortal() {
		portal.stop();
		MyAlipay.setPaid(false);
	}

	/** The user is stored as UserLogin stores a mall login. */
	protected static void login() {
		UserInfoEntity user = new UserInfoEntity();
		user.setUserName(USER);
		user.setType("1");
		new UserDao(RuntimeEnvironment.getApplication()).insertUserInfo(user);
	}

	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Every visible text under root, joined by "|". */
	protected static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	protected JSONObject row(String table, String key, String value) {
		return portal.store.find(table, key, value);
	}
}
