/*
 * Wraps the Baidu SDK as a login platform. login opens the authorization dialog, and its
 * BaiduAuthListener fetches user info, whose reply UserInfoRequestListener posts back through the
 * handler. login must run before those callbacks fire, since it sets the listener and handler they
 * use, and reset clears both when a flow ends in an SDK or IO error. logout and checkLogin each
 * build a fresh Baidu client from the app key.
 */
package com.dramevel.snslib.auth;

import android.os.Handler;

import com.dramevel.snslib.share2.PlatformType;
import com.dramevel.snslib.baiduapi.Baidu;
import com.dramevel.snslib.baiduapi.BaiduException;
import com.dramevel.snslib.baiduapi.BaiduRequester;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 百度登陆的包装类
 */
public class BaiduLogin extends AbstractLoginPlatform {
	
	Baidu baidu = null;
	
	LoginResultListener listener;
	
	private boolean cancelled = false;
	
	/**
	 * 是否SSO登陆
	 */
	private boolean ssoEnabled = true;
	
	private Handler handler = null;

	@Override
	public void login(LoginResultListener listener) {
		super.login(listener);
		this.listener = listener;
		// Handler() binds to the calling thread's Looper, so user-info replies are later handled
		// on the thread that called login.
		handler = new Handler();
		baidu = new Baidu(getAppKey(), getActivity());
		
		baidu.authorize(getActivity(), getRedirectUrl(), cancelled, ssoEnabled, new BaiduAuthListener(this));
	}
	
	
	@Override
	public void logout(LoginCallback callback) {
		super.logout(callback);
		baidu = new Baidu(getAppKey(), getActivity());
		baidu.logout();
		callback.onSuccess();
	}
	
	@Override
	public void checkLogin(LoginResultCallback callback) {
		super.checkLogin(callback);
		baidu = new Baidu(getAppKey(), getActivity());
		
		String token = baidu.getSession()
				.getAccessToken();
		// A null token and an empty token both count as logged out.
		if ("".equals(token) || token == null) {
			callback.onResult(false);
		} else {
			callback.onResult(true);
		}
	}
	
	final void reset() {
		baidu = null;
		handler = null;
		listener = null;
	}
	
	public class UserInfoRequestListener implements BaiduRequester.RequestListener {
		final BaiduLogin baiduLogin = BaiduLogin.this;

		@Override
		public void onIOException(IOException e) {
			// String.valueOf turns a null exception message into the text "null" instead of
			// throwing.
			listener.onFailure(String.valueOf(e.getMessage()), PlatformType.BAIDU);
			reset();
		}

		@Override
		public void onException(BaiduException e) {
			Map<String, Object> userInfo = new HashMap<String, Object>();
			userInfo.put("error_code", e.getErrorCode());
			userInfo.put("error_message", e.getMessage());
			listener.onUserInfo(userInfo, PlatformType.BAIDU);
			
			reset();
		}

		@Override
		public void onComplete(String response) {
			handler.post(new PlatformTask(this, response));
		}
	}
}
