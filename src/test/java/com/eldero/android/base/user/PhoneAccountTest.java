/*
 * Tests the phone-account screens against a PortalServer seeded in start with one user whose login
 * id, name and phone are all USER. One group of tests logs in through UserLogin: a good login is
 * stored locally, and bad input, a wrong password or a stopped server is refused. The other group
 * registers through UserPhoneRegisterOne and UserPhoneRegisterSecond: a good run uses the code the
 * server saved for the SMS, and bad runs cover a bad phone, a wrong code and a phone already
 * known. Step two is built either from step one's started intent or directly by second with chosen
 * extras.
 */
package com.eldero.android.base.user;

import static com.eldero.android.base.user.UserTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eldero.android.base.user.activity.UserLogin;
import com.eldero.android.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.base.user.activity.UserPhoneRegisterSecond;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

/** Phone accounts: the mall's login (loginUserPopAction) and the two registration steps (getsms, appRegAdd). */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountTest {
	/**
	 * An 11-digit phone number that also serves as the seeded user's login id.
	 */
	private static final String USER = "13800000001";
	private PortalServer portal;

	@Before
	public void start() throws Exception {
		portal = portal("{'users':[{'loginid':'" + USER + "','name':'" + USER + "','phone':'" + USER
				+ "','password':'abc123','type':'1'}]}");
	}

	@After
	public void stop() {
		portal.stop();
	}

	/** Opened as the shop's login button opens it (no extras). */
	private static UserLogin login() {
		// setup() runs the whole start-up lifecycle, so the screen is ready for typing.
		return Robolectric.buildActivity(UserLogin.class).setup().get();
	}

	@Test
	public void loginStoresTheUserForTheOtherScreens() throws Exception {
		UserLogin a = login();
		type(a, R.id.user_login_account, USER);
		type(a, R.id.user_login_password, "abc123");
		click(a, R.id.user_login_btn);
		awaitToast("登录成功");
		// A good login shows a toast, finishes the screen and saves the user locally through
		// UserDao.
		assertTrue(a.isFinishing());
		assertEquals(USER, new UserDao(a).queryUserInfo("1").getUserName());
	}

	@Test
	public void loginIsRefusedWithoutAFullPhoneOrWithAWrongPassword() throws Exception {
		UserLogin a = login();
		// Ten digits keep the login button disabled even with a password; an empty password also
		// keeps it disabled.
		type(a, R.id.user_login_account, "1380000000");
		type(a, R.id.user_login_password, "abc123");
		assertFalse(a.findViewById(R.id.user_login_btn).isEnabled());
		type(a, R.id.user_login_account, USER);
		type(a, R.id.user_login_password, "");
		assertFalse(a.findViewById(R.id.user_login_btn).isEnabled());
		type(a, R.id.user_login_password, "wrong");
		// A wrong password reaches the server and is refused: the screen stays open and nothing is
		// stored.
		click(a, R.id.user_login_btn);
		awaitToast("用户名或密码错误");
		assertFalse(a.isFinishing());
		assertNull(new UserDao(a).queryUserInfo("1"));
		// With the server stopped the same click fails with the bad_net toast.
		portal.stop();
		click(a, R.id.user_login_btn);
		awaitToast(a.getString(R.string.bad_net));
		assertNull(new UserDao(a).queryUserInfo("1"));
	}

	@Test
	public void registerWithTheCodeTheSmsBrought() throws Exception {
		UserLogin login = login();
		click(login, R.id.user_register_txt);
		UserPhoneRegisterOne one = next(login, UserPhoneRegisterOne.class);
		type(one, R.id.user_register_phone, "13900000002");
		click(one, R.id.user_sendcode_btn);
		// Step 1 starts step 2 only after the server's reply, so the test waits for the intent.
		await(() -> shadowOf(one).peekNextStartedActivity() != null);
		UserPhoneRegisterSecond two = next(one, UserPhoneRegisterSecond.class);
		// The code is read from the server's sms row for this phone, as the SMS would bring it.
		String code = portal.store.find("sms", "tel", "13900000002").optString("code");
		type(two, R.id.user_register_code, code);
		type(two, R.id.user_register_password, "pw2");
		click(two, R.id.user_register_submit);
		awaitToast("注册成功");
		assertEquals("pw2", portal.store.find("users", "loginid", "13900000002").optString("password"));
		assertTrue(two.isFinishing());
	}

	@Test
	public void aBadPhoneAWrongCodeOrAKnownPhoneIsRefused() throws Exception {
		UserPhoneRegisterOne one = Robolectric.buildActivity(UserPhoneRegisterOne.class).setup().get();
		// A number starting with 2 is refused: the send button is enabled again for a retry and
		// step 2 is never started.
		type(one, R.id.user_register_phone, "23900000002");
		click(one, R.id.user_sendcode_btn);
		awaitToast("获取验证码失败");
		assertTrue(one.findViewById(R.id.user_sendcode_btn).isEnabled());
		assertNull(shadowOf(one).getNextStartedActivity());

		// Step 2 built with the code 123456 but given 654321 refuses locally; after settling,
		// appRegAdd has never been asked for.
		UserPhoneRegisterSecond two = second("13900000003", "123456");
		type(two, R.id.user_register_code, "654321");
		type(two, R.id.user_register_password, "pw3");
		click(two, R.id.user_register_submit);
		awaitToast("验证码错误,请重新输入");
		settle();
		assertFalse(asked(portal, "appRegAdd"));

		// The right code for a phone already registered reaches the server, which refuses it and
		// keeps the old password.
		two = second(USER, "123456");
		type(two, R.id.user_register_code, "123456");
		type(two, R.id.user_register_password, "pw3");
		click(two, R.id.user_register_submit);
		awaitToast("该用户已存在");
		assertEquals("abc123", portal.store.find("users", "loginid", USER).optString("password"));
	}

	/** Step 2 as step 1 hands it on. */
	private static UserPhoneRegisterSecond second(String phone, String randcode) {
		// Step 1 hands the phone and the code to step 2 as the extras phone and randcode.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPhoneRegisterSecond.class)
				.putExtra("phone", phone).putExtra("randcode", randcode);
		return Robolectric.buildActivity(UserPhoneRegisterSecond.class, intent).setup().get();
	}
}
