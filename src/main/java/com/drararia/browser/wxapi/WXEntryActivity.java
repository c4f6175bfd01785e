package com.drararia.browser.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dramevel.snslib.auth.WeixinLogin;

/** Where the WeChat SDK delivers WeChat's answer: it goes to the login in progress. */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no login in progress the answer is dropped; finish always runs, so this activity
        // never stays on screen.
        if (WeixinLogin.current != null) {
            WeixinLogin.current.onNewIntent(getIntent());
        }
        finish();
    }
}
