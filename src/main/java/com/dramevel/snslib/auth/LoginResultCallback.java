package com.dramevel.snslib.auth;

/**
 * 登陆回调结果
 */
public interface LoginResultCallback {
    /**
     * True when a session token is stored (logged in).
     */
    public void onResult(boolean value);
}
