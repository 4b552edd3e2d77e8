/*
 * Carries the credentials and options for logging in or changing a password. It holds the mobile
 * number, password, SMS code, login mode and new password as plain strings with no checks.
 */
package com.pribeza.marking.bean;

/**
 * 登录/改密用户信息
 */
public class User {
	private String userid; // 手机号
	private String password; // 密码
	private String checkcode; // 短信验证码
	/**
	 * The field and its accessors use the spelling loginTpye, so any mapping by property name sees
	 * that spelling. The mode is free text; nothing restricts it to the two listed values.
	 */
	private String loginTpye; // 登录方式 password | code
	private String newPassword; // 新密码

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public String getLoginTpye() {
		return loginTpye;
	}

	public void setLoginTpye(String loginTpye) {
		this.loginTpye = loginTpye;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
