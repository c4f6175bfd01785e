package com.drararia.browser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drararia.browser.view.BrowserView;

/**
 * What the browser view asks of the screen that holds it.
 */
public class BrowserContract {

    public interface BrowserCallbacks {
        void onTitleUpdated(String title, String url, boolean frontPage);

        void onProgressChanged(int progress);

        /**
         * The WebView waits on the callback, which must be given a value, null on cancel.
         */
        void openFileChooser(ValueCallback<Uri> callback);

        void onShowFileChooser(ValueCallback<Uri[]> callback);

        void requestNodeHref();

        /**
         * Shows a full-screen view from the page, such as video. hideCustomView ends it.
         */
        void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void hideCustomView();

        Bitmap getDefaultVideoPoster();

        View getVideoLoadingView();

        void onBrowserViewAttached(BrowserView view);

        /**
         * resultMessage carries a WebView.WebViewTransport. The new window's WebView must be set
         * on it before the message is sent.
         */
        void attachWebViewTransport(Message resultMessage);

        void onWebViewAttached(WebView webView);

        void onNavigationReset();

        boolean canShowNavBar();

        void onFullscreenChanged(boolean isFullscreen);

        void handleLongPress(String url);

        void hideActionBar();

        void showActionBar();

        void setNavBarVisible(boolean visible);

        void setRefreshEnabled(boolean isTop);

        void retryLoad();

        void setBackButtonVisible(boolean isVisible);
    }
}
