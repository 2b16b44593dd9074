/*
 * Holds one user's account fields as nine Strings with plain getters and setters and no
 * validation.
 */
package com.eldero.android.base.user.model;

import java.io.Serializable;

/**
 * 用户信息：一行 userinfo 表，也随 Intent/Bundle 传递
 */
public class UserInfoEntity implements Serializable {

	/**
	 * A fixed 1L keeps earlier serialized copies readable after fields are added; new fields come
	 * back null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * userId is kept as a String, so ids from other platforms are stored unchanged whatever their
	 * form.
	 */
	private String userId;// 用户ID（第三方平台uid）
	private String userName;// 用户名/昵称
	private String headUrl;// 头像
	private String phone;
	private String email;
	/**
	 * type is a String code, so compare it by value, for example "2".equals(type), not with ==.
	 */
	private String type;// 1手机 2QQ 3新浪微博 4腾讯微博 5微信
	private String password;
	private String code;// 验证码
	private String realname;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}
}
