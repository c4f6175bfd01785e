/*
 * Receives the outcome of the Baidu authorization dialog for a BaiduLogin and turns it into calls
 * on that login's result listener. On success it requests the logged-in user's info, and the reply
 * goes to BaiduLogin.UserInfoRequestListener. SDK and dialog errors are reported as an
 * error_code/error_message map through onUserInfo, and a cancelled dialog is reported as onLogout.
 */
package com.dramevel.snslib.auth;

import android.os.Bundle;
import android.util.Log;

import com.dramevel.snslib.share2.PlatformType;
import com.dramevel.snslib.baiduapi.BaiduDialog;
import com.dramevel.snslib.baiduapi.BaiduException;
import com.dramevel.snslib.baiduapi.BaiduRequester;
import com.dramevel.snslib.baiduapi.DialogError;

import java.util.HashMap;
import java.util.Map;

class BaiduAuthListener implements BaiduDialog.DialogListener {
		final BaiduLogin baiduLogin;
		
		BaiduAuthListener(BaiduLogin baiduLogin) {
			this.baiduLogin = baiduLogin;
		}
		
		@Override
		public void onComplete(Bundle values) {
			Log.i("baidu---", values.toString());
			// The requester reuses the Baidu instance that login created and just authorized.
			BaiduRequester baiduRequester = new BaiduRequester(baiduLogin.baidu);
			baiduRequester.request("https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser", null,
				"POST", baiduLogin.new UserInfoRequestListener());
		}
		
		@Override
		public void onBaiduException(BaiduException e) {
			Map<String, Object> userInfo = new HashMap<String, Object>();
			userInfo.put("error_code", e.getErrorCode());
			userInfo.put("error_message", e.getMessage());
			baiduLogin.listener.onUserInfo(userInfo, PlatformType.BAIDU);
			
			// This runs after the listener call because reset sets the listener field to null.
			baiduLogin.reset();
		}
		
		@Override
		public void onError(DialogError e) {
			Map<String, Object> userInfo = new HashMap<String, Object>();
			userInfo.put("error_code", e.getErrorCode());
			userInfo.put("error_message", e.getMessage());
			baiduLogin.listener.onUserInfo(userInfo, PlatformType.BAIDU);
		}
		
		@Override
		public void onCancel() {
			baiduLogin.listener.onLogout();
		}
	}
