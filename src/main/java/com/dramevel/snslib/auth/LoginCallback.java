/*
 * Callback for logout, reporting either success or cancellation.
 */
package com.dramevel.snslib.auth;

public interface LoginCallback {
	/**
	 * 成功
	 */
	public void onSuccess();
	
	/**
	 * 取消
	 */
	public void onCancel();
}
