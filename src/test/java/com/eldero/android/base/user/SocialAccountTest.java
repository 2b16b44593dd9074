/*
 * Tests social login and the profile screen against a PortalServer seeded in start with two social
 * users. start also clears the QQ platform's account, so a test logs in only after
 * ShareSDK.setAccount gives it one. UserPlatformLogin sends the account to regist.do and returns
 * it in its result intent; UserZiLiaoWanShan, built by profile with a title, sends the SMS code
 * request and saves phone and name through modify.do. The tests check the results handed back, the
 * rows stored on the server, local checks on input, and refusals from the server.
 */
package com.eldero.android.base.user;

import static com.eldero.android.base.user.UserTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.base.user.activity.UserZiLiaoWanShan;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.zhhs.R;

import portal.PortalServer;

/** Social login (regist.do through the ShareSDK stand-in) and the profile screen (appgetsms, modify.do). */
@RunWith(RobolectricTestRunner.class)
public class SocialAccountTest {
	private PortalServer portal;

	@Before
	public void start() throws Exception {
		// qq-1 has no phone yet; sina-9 already owns the phone 13700000009, which the last test
		// tries to reuse.
		portal = portal("{'users':[{'loginid':'qq-1','name':'小明','type':'2'},"
				+ "{'loginid':'sina-9','name':'老王','type':'3','phone':'13700000009','realname':'王九'}]}");
		Platform qq = ShareSDK.getPlatform(null, QQ.NAME);
		// The account is removed and the field set to null, so no account carries over from an
		// earlier test.
		qq.removeAccount();
		ReflectionHelpers.setField(qq, "account", null);
	}

	@After
	public void stop() {
		portal.stop();
	}

	/** Opened as the right menu's avatar opens it: for a result, no extras. */
	private static UserPlatformLogin platformLogin() {
		return Robolectric.buildActivity(UserPlatformLogin.class).setup().get();
	}

	/** Opened as the right menu opens it after a login ("完善资料") or from its "修改资料" row. */
	private static UserZiLiaoWanShan profile(String title, String loginid) {
		UserInfoEntity user = new UserInfoEntity();
		user.setUserId(loginid);
		// The entity is passed as the userInfoEntity extra, with the title extra choosing between
		// completing and modifying the profile.
		user.setType("2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserZiLiaoWanShan.class)
				.putExtra("userInfoEntity", user).putExtra("title", title);
		return Robolectric.buildActivity(UserZiLiaoWanShan.class, intent).setup().get();
	}

	@Test
	public void qqLoginRegistersTheAccountAndHandsItBack() throws Exception {
		// Gives the QQ platform an account with id qq-2, name 小红 and an avatar url.
		ShareSDK.setAccount(QQ.NAME, "qq-2", "小红", "http://app.portal.example/head/2.png");
		UserPlatformLogin a = platformLogin();
		click(a, R.id.qq_login);
		await(a::isFinishing);
		// The result comes back with code 33; its isfinish "0" marks a login, whereas completing
		// the profile returns "1".
		assertEquals(33, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("readok", result.getStringExtra("result"));
		assertEquals("0", result.getStringExtra("isfinish"));
		UserInfoEntity user = (UserInfoEntity) result.getSerializableExtra("userInfoEntity");
		assertEquals("qq-2", user.getUserId());
		assertEquals("小红", user.getUserName());
		assertEquals("2", user.getType());
		// regist.do stored the new account on the server with its name and type "2".
		JSONObject stored = portal.store.find("users", "loginid", "qq-2");
		assertEquals("小红", stored.optString("name"));
		assertEquals("2", stored.optString("type"));
	}

	@Test
	public void aLoginWithoutAnAccountOrRefusedByTheServerGoesNowhere() throws Exception {
		UserPlatformLogin a = platformLogin();
		// With no account set, the click sends no regist.do request and the screen stays open.
		click(a, R.id.qq_login);
		settle();
		assertFalse(asked(portal, "regist.do"));
		assertFalse(a.isFinishing());
		// An account with an empty id reaches the server and is refused: a toast, the screen stays
		// and the platform account is no longer valid.
		ShareSDK.setAccount(QQ.NAME, "", "无名", "");
		click(a, R.id.qq_login);
		awaitToast("登录失败");
		assertFalse(a.isFinishing());
		assertFalse(ShareSDK.getPlatform(a, QQ.NAME).isValid());
	}

	@Test
	public void completingTheProfileSavesPhoneAndName() throws Exception {
		UserZiLiaoWanShan a = profile("完善资料", "qq-1");
		// Under the 完善资料 title the back button is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.top_back_btn).getVisibility());
		type(a, R.id.ziliao_phones, "13700000001");
		click(a, R.id.yanzhengma_btn);
		// The first wait sees the SMS recorded on the server; the second sees the button switch to
		// its countdown text.
		await(() -> portal.store.find("sms", "tel", "13700000001") != null);
		await(() -> text(a, R.id.yanzhengma_btn).endsWith("秒后重发"));
		type(a, R.id.ziliao_name, "王五");
		click(a, R.id.ziliao_login_btn);
		await(a::isFinishing);
		assertEquals(33, shadowOf(a).getResultCode());
		assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("isfinish"));
		JSONObject user = portal.store.find("users", "loginid", "qq-1");
		assertEquals("13700000001", user.optString("phone"));
		assertEquals("王五", user.optString("realname"));
		// The real name is also kept locally in the huangshi preferences.
		assertEquals("王五", a.getSharedPreferences("huangshi", Context.MODE_PRIVATE).getString("realname", ""));
	}

	@Test
	public void modifyingTheProfileStartsFromTheSavedOne() throws Exception {
		// The modify screen fills its phone field from these saved preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("huangshi", Context.MODE_PRIVATE).edit()
				.putString("phone", "13700000009").putString("realname", "王九").commit();
		UserZiLiaoWanShan a = profile("修改资料", "sina-9");
		// Under 修改资料 the save button is labelled with the title itself.
		assertEquals("修改资料", text(a, R.id.ziliao_login_btn));
		assertEquals("13700000009", text(a, R.id.ziliao_phones));
		type(a, R.id.ziliao_name, "王十");
		click(a, R.id.ziliao_login_btn);
		awaitToast("资料保存成功");
		assertEquals("王十", portal.store.find("users", "loginid", "sina-9").optString("realname"));
	}

	@Test
	public void theProfileNeedsAFullPhoneANameAndAFreePhone() throws Exception {
		UserZiLiaoWanShan a = profile("完善资料", "qq-1");
		type(a, R.id.ziliao_name, "王五");
		click(a, R.id.ziliao_login_btn);
		// Input is checked in this order: an empty phone, a 10-digit phone, a blank name; none of
		// these checks reaches the server, as the modify.do check below confirms.
		awaitToast("手机号码不能为空");
		type(a, R.id.ziliao_phones, "1370000000");
		click(a, R.id.ziliao_login_btn);
		awaitToast("请输入正确的手机号码");
		type(a, R.id.ziliao_phones, "13700000009");
		type(a, R.id.ziliao_name, " ");
		click(a, R.id.ziliao_login_btn);
		awaitToast("姓名不能为空");
		assertFalse(asked(portal, "modify.do"));
		type(a, R.id.ziliao_name, "王五");
		click(a, R.id.ziliao_login_btn);
		// 13700000009 belongs to sina-9, so the server refuses it, the screen stays open and qq-1
		// keeps an empty phone.
		awaitToast("此号码已被使用，请使用其他号码");
		assertFalse(a.isFinishing());
		assertEquals("", portal.store.find("users", "loginid", "qq-1").optString("phone"));
	}
}
