/*
 * Runnable that shows a short toast on the WeixinLogin's activity asking the user to install the
 * WeChat client first.
 */
package com.dramevel.snslib.auth;

import android.widget.Toast;

class WeixinInstallToast implements Runnable {
	final WeixinLogin weixinLogin;
	
	WeixinInstallToast(WeixinLogin weixinLogin) {
		this.weixinLogin = weixinLogin;
	}
	
	@Override
	public void run() {
		Toast.makeText(weixinLogin.getActivity(),
                "请先安装微信客户端再操作", Toast.LENGTH_SHORT).show();
	}
}
