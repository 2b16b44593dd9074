package com.eldero.android.base.shop;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.alipay.android.msp.demo.MyAlipay;
import com.eldero.android.AppTesting;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;

import portal.PortalServer;

/** The mall tests' portal stand-in, seeded with shop.json, and their waits and screen reads. */
public abstract class ShopTestBase extends AppTesting {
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

	protected JSONObject row(String table, String key, String value) {
		return portal.store.find(table, key, value);
	}
}
