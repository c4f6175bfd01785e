package com.drararia.browser.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dramevel.snslib.auth.LoginHelper;

/** Where the WeChat SDK delivers WeChat's answer: it goes to the login in progress. */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoginHelper.current != null) {
            LoginHelper.current.onNewIntent(getIntent());
        }
        finish();
    }
}
