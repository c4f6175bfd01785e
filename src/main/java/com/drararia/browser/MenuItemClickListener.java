/*
 * Dispatches toolbar menu choices for the browser activity: two WeChat share targets, a plain text
 * share, reload, clearing web view data, and closing the activity.
 */
package com.drararia.browser;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.drararia.browser.utils.ShareLauncher;
import com.dramevel.snslib.share.WeixinScene;

/**
 * 菜单点击
 */
class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final BrowerseActivity activity;
    final String appId;

    /**
     * appId is only tested for emptiness, so either WeChat item with a null or empty appId shows a
     * toast instead of sharing.
     */
    MenuItemClickListener(BrowerseActivity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_share:
                if (!TextUtils.isEmpty(appId)) {
                    // Shares the current page title and URL and leaves the other two text
                    // arguments empty.
                    ShareLauncher.startShare(activity, WeixinScene.WEIXIN, activity.webView.getTitle(), "", activity.webView.getUrl(), "");
                } else {
                    Toast.makeText(activity, "appID不能为空", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.menu_sharefrinds:
                if (!TextUtils.isEmpty(appId)) {
                    ShareLauncher.startShare(activity, WeixinScene.WEIXIN_FRIENDS, activity.webView.getTitle(), "", activity.webView.getUrl(), "");
                } else {
                    Toast.makeText(activity, "appID不能为空", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.share:
                // The generic share sends title and URL through the activity's static helper and
                // does not check appId.
                BrowerseActivity.shareText(activity, activity.webView.getTitle(), activity.webView.getUrl());
                break;
            case R.id.menu_reflash:
                activity.browserView.reload();
                break;
            case R.id.clean_webview:
                activity.browserView.clearWebViewData();
                break;
            case R.id.menu_exit:
                activity.finish();
                break;
        }
        // Every item returns false, including ids the switch does not match, which do nothing.
        return false;
    }
}
