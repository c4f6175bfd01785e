/*
 * Operations each login platform offers: log in, log out, and check for an existing session.
 */
package com.dramevel.snslib.auth;

public interface LoginListener {
	/**
	 * 登陆
	 */
	public void login(LoginResultListener listener);
	
	/**
	 * 注销
	 */
	public void logout(LoginCallback callback);
	
	/**
	 * 检查登陆
	 */
	public void checkLogin(LoginResultCallback callback);
}
