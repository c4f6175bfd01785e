package com.dramevel.snslib.auth;

/**
 * 登陆回调结果
 */
public interface LoginResultCallback {
    /**
     * Sina reports true when the stored session token is empty.
     */
    public void onResult(boolean value);
}
