/*
 * Receives login outcomes, tagged with the platform where one applies; Baidu login also sends
 * error_code/error_message maps through onUserInfo.
 */
package com.dramevel.snslib.auth;

import com.dramevel.snslib.share2.PlatformType;

import java.util.Map;

public interface LoginResultListener {
	/**
	 * 登录成功
	 */
	void onSuccess(Map<String, Object> retMap, PlatformType platformType);
	/**
	 * 登录失败
	 */
	void onFailure(String message, PlatformType platformType);
	/**
	 * 登录放弃或者中断
	 */
	void onAbort();
	/**
	 * 注销
	 */
	void onLogout();
	
	/**
	 * 获取用户信息
	 */
	void onUserInfo(Map<String, Object> retMap, PlatformType platformType);

}
