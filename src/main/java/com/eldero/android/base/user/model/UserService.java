/*
 * Sends user login, registration and verification-code requests through NetRequestOnThread and
 * turns the replies into Messages for the Handler given at construction. Each request method
 * builds a parameter map or URL and passes one of the static codes, with this object as listener.
 * onSuccess then switches on that same code, parses the reply with UserParserJson where needed,
 * and posts a Message whose what equals the code. Failures go through onFail, which may show a
 * toast and then posts BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.base.user.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.zhhs.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;
import com.eldero.view.MyToast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class UserService implements NetRequestListener {

	private Context context;
	/**
	 * Receives every result Message; callers tell the results apart by Message.what.
	 */
	private Handler handler;
	/**
	 * Each code is both the request code given to NetRequestOnThread and the what of the Message
	 * posted back, so the values must stay distinct from one another.
	 */
	public static int USER_REGISTER = 111;
	public static int USER_LOGIN = 222;
	public static int USER_SENDCODE = 333;
	public static int USER_REGISTER2 = 444;
	public static int USER_LOGIN2 = 555;
	public static int USER_SENDCODE2 = 666;

	public UserService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Returns whatever UserDao.queryUserInfo reads; the freshly built entity is replaced by that
	 * result.
	 */
	public UserInfoEntity getUserInfo() {
		UserDao userDao = new UserDao(context);
		UserInfoEntity userInfo = new UserInfoEntity();
		userInfo = userDao.queryUserInfo();
		return userInfo;
	}

	/**
	 * Posts the login form along with the site, client, uuid and version values from BaseConfig;
	 * the reply is parsed by parserUserLogin under USER_LOGIN.
	 */
	public void requestLogin(String loginid, String password, String type) {
		String requestUrl = BaseRequestUrl.getInstance().getUserLoginUrl();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("siteid", BaseConfig.SITEID);
		paramsMap.put("clienttype", BaseConfig.CLIENTTYPE);
		paramsMap.put("uuid", BaseConfig.UUID);
		paramsMap.put("version", BaseConfig.VERSION);
		paramsMap.put("loginid", trim(loginid));
		// The password is sent as its MD5 hex digest, so a null or empty password is sent as an
		// empty string.
		paramsMap.put("password", md5(password));
		paramsMap.put("type", type);
		NetRequestOnThread.postRequestOnThread(requestUrl, paramsMap,
				USER_LOGIN, this);
	}

	/**
	 * Passes the entity's fields through unchanged, the password included, whereas requestLogin
	 * hashes it.
	 */
	public void requestRegister(UserInfoEntity userInfo) {
		String requestUrl = BaseRequestUrl.getInstance().getUserRegisterUrl();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("siteid", BaseConfig.SITEID);
		paramsMap.put("clienttype", BaseConfig.CLIENTTYPE);
		paramsMap.put("uuid", BaseConfig.UUID);
		paramsMap.put("version", BaseConfig.VERSION);
		paramsMap.put("loginid", userInfo.getUserId());
		paramsMap.put("type", userInfo.getType());
		paramsMap.put("name", userInfo.getUserName());
		paramsMap.put("headurl", userInfo.getHeadUrl());
		paramsMap.put("phone", userInfo.getPhone());
		paramsMap.put("password", userInfo.getPassword());
		paramsMap.put("phonecode", userInfo.getCode());
		paramsMap.put("email", userInfo.getEmail());
		paramsMap.put("extraattrs", "");
		NetRequestOnThread.postRequestOnThread(requestUrl, paramsMap,
				USER_REGISTER, this);
	}

	
	//互联网新版用户注册
		public void requestRegisterNew(UserInfoEntity userInfo) {
			// Same form as requestRegister plus realname, posted to the newer URL but under
			// USER_REGISTER, so its reply is handled exactly like requestRegister's.
			String requestUrl = BaseRequestUrl.getInstance().getUserRegisterUrlNew();
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("siteid", BaseConfig.SITEID);
			paramsMap.put("clienttype", BaseConfig.CLIENTTYPE);
			paramsMap.put("uuid", BaseConfig.UUID);
			paramsMap.put("version", BaseConfig.VERSION);
			paramsMap.put("loginid", userInfo.getUserId());
			paramsMap.put("type", userInfo.getType());
			paramsMap.put("name", userInfo.getUserName());
			paramsMap.put("headurl", userInfo.getHeadUrl());
			paramsMap.put("phone", userInfo.getPhone());
			paramsMap.put("password", userInfo.getPassword());
			paramsMap.put("phonecode", userInfo.getCode());
			paramsMap.put("email", userInfo.getEmail());
			paramsMap.put("realname", userInfo.getRealname());
			paramsMap.put("extraattrs", "");
			NetRequestOnThread.postRequestOnThread(requestUrl, paramsMap,
					USER_REGISTER, this);
		}
		
	public void requestSendCode(String phoneNum) {
		String requestUrl = BaseRequestUrl.getInstance().getSendCode(
				trim(phoneNum));
		NetRequestOnThread.getRequestOnThread(requestUrl, USER_SENDCODE, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		// Reads the raw reply stored under Constant.JSON_BACK; a request code not matched below
		// posts no Message.
		String back = values.getString(Constant.JSON_BACK);
		UserParserJson userParserJson = new UserParserJson(context);
		// The first set of codes gets parsed results: a Bundle for register and login, a String
		// for the send-code reply.
		if (requestCode == USER_REGISTER) {
			Bundle bundle = userParserJson.parserUserRegister(back);
			Message message = new Message();
			message.what = USER_REGISTER;
			message.obj = bundle;
			handler.sendMessage(message);
		} else if (requestCode == USER_LOGIN) {
			Bundle bundle = userParserJson.parserUserLogin(back);
			Message message = new Message();
			message.what = USER_LOGIN;
			message.obj = bundle;
			handler.sendMessage(message);
		} else if (requestCode == USER_SENDCODE) {
			System.out.println("===========USER_SENDCODE========>" + back);
			String mess = userParserJson.parserSendCode(back);
			Message message = new Message();
			message.what = USER_SENDCODE;
			message.obj = mess;
			handler.sendMessage(message);
		} else if (requestCode == USER_REGISTER2) {
			Message message = new Message();
			message.what = USER_REGISTER2;
			message.obj = back;
			handler.sendMessage(message);
		} else if (requestCode == USER_LOGIN2) {
			Message message = new Message();
			message.what = USER_LOGIN2;
			message.obj = back;
			handler.sendMessage(message);
		} else if (requestCode == USER_SENDCODE2) {
			String mess = userParserJson.parserSendCode(back);
			Message message = new Message();
			message.what = USER_SENDCODE2;
			message.obj = mess;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String back = values.getString(Constant.JSON_BACK);
		// A network failure shows the bad_net toast for any request code; a server error shows a
		// toast only for register and login codes, so send-code failures stay silent.
		if (Constant.BAD_NetWork.equals(back)) {
			MyToast.getInstance().showToast(
					context.getString(R.string.bad_net),
					context);
		} else if (Constant.SERVER_ERROR.equals(back)) {
			if (requestCode == USER_REGISTER || requestCode == USER_REGISTER2) {
				MyToast.getInstance().showToast("用户注册失败",
						context);
				
				} else if (requestCode == USER_LOGIN || requestCode == USER_LOGIN2) {
					MyToast.getInstance().showToast("登录失败",
							context);
				}
			
		}
		// Posted after every failure, toast or not; it carries no request code, so the Handler
		// cannot tell which request failed.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);

	}

	/**
	 * Sends only username, userpass and type without the BaseConfig values, and the password goes
	 * out as given rather than hashed.
	 */
	public void requestLogin2(String loginid, String password, String type) {
		String requestUrl = BaseRequestUrl.getInstance().getUserLoginUrl2();
		Log.i("ckk", "-----requestUrl-------->" + requestUrl);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("username", trim(loginid));
		paramsMap.put("userpass", password);
		paramsMap.put("type", type);
		NetRequestOnThread.postRequestOnThread(requestUrl, paramsMap,
				USER_LOGIN2, this);
	}

	/**
	 * The verification code goes under dealsms; the raw reply reaches the Handler under
	 * USER_REGISTER2.
	 */
	public void requestRegister2(UserInfoEntity userInfo) {
		String requestUrl = BaseRequestUrl.getInstance().getUserRegisterUrl2();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", userInfo.getType());
		paramsMap.put("username", userInfo.getUserName());
		paramsMap.put("userpass", userInfo.getPassword());
		paramsMap.put("dealsms", userInfo.getCode());
		NetRequestOnThread.postRequestOnThread(requestUrl, paramsMap,
				USER_REGISTER2, this);
	}

	/**
	 * Same URL builder as requestSendCode but reported under USER_SENDCODE2; the reply is still
	 * parsed by parserSendCode.
	 */
	public void requestSendCode2(String phoneNum) {
		String requestUrl = BaseRequestUrl.getInstance().getSendCode(
				trim(phoneNum));
		NetRequestOnThread.getRequestOnThread(requestUrl, USER_SENDCODE2, this);
	}
	
	/**
	 * 互联网新版获取验证码
	 * @param phoneNum
	 */
	public void requestSendCode2New(String phoneNum) {
		String requestUrl = BaseRequestUrl.getInstance().getSendCodeNew(
				trim(phoneNum));
		NetRequestOnThread.getRequestOnThread(requestUrl, USER_SENDCODE2, this);
	}

	/**
	 * Returns the lowercase 32-character hex MD5 of the UTF-8 bytes, or an empty string for null
	 * or empty input.
	 */
	public String md5(String string) {
		if (string == null || "".equals(string))
			return "";
		byte[] hash = null;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Rethrown unchecked because every Java platform must provide MD5 and UTF-8.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Integer.toHexString drops leading zeros, so values below 0x10 get a 0 prefix: byte
			// 0x0A gives 0a, not a; masking with 0xFF turns the signed byte -1 into 255, giving
			// ff.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * 去掉空格
	 * @param str
	 * @return
	 */
	public String trim(String str){
		// Strips leading and trailing whitespace, then every remaining ASCII space, so " a b "
		// becomes "ab"; tabs inside the text stay, and a null argument throws
		// NullPointerException.
		return str.trim().replaceAll(" ", "");
	}
}
