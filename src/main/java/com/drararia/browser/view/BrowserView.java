package com.drararia.browser.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drararia.browser.BrowserContract;
import com.drararia.browser.download.DownloadHelper;
import com.drararia.browser.utils.AdUtils;
import com.drararia.browser.utils.AppPreferences;
import com.drararia.browser.utils.CacheManager;
import com.dramevel.snslib.auth.AbstractLoginPlatform;
import com.dramevel.snslib.auth.WeixinLogin;
import com.dramevel.snslib.auth.PlatformFactory;
import com.dramevel.snslib.share2.PlatformType;

/**
 * Sets up a WebView and drives the screen's callbacks from its page events. It does not load the
 * first URL: the screen does.
 */
public class BrowserView {
    static final int sdkVersion = Build.VERSION.SDK_INT;

    final Activity activity;
    final WebView webView;
    final BrowserContract.BrowserCallbacks callbacks;
    final JsSettings jsSettings = new JsSettings();
    final BrowserDialogHost dialogHost = new BrowserDialogHost();
    private final String homeUrl;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BrowserView(Activity activity, WebView webView, String url, boolean incognito, boolean desktopMode,
                       BrowserContract.BrowserCallbacks callbacks) {
        this.activity = activity;
        this.webView = webView;
        this.homeUrl = url;
        this.callbacks = callbacks;

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Incognito turns off DOM storage, the cache and cookies.
        settings.setDomStorageEnabled(!incognito);
        settings.setCacheMode(incognito ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Location stays off unless the preference has been set to true.
        settings.setGeolocationEnabled(AppPreferences.getEncryptedBoolean(activity, AppPreferences.KEY_LOCATION_ENABLE, false));
        // CookieManager is one instance for the process, so this holds for every WebView in the
        // app.
        CookieManager.getInstance().setAcceptCookie(!incognito);

        webView.setWebViewClient(new PageClient(this));
        webView.setWebChromeClient(dialogHost);
        // The name must match the page's calls and removeJavascriptInterface in onDestroy.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "jsInterface");
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DownloadHelper.startDownload(BrowserView.this.activity, url, userAgent, contentDisposition, mimetype);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BrowserView.this.callbacks.requestNodeHref();
                // Returning true consumes the long press, so the WebView's own handling of it does
                // not run.
                return true;
            }
        });
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-to-refresh only at the very top of the page.
                BrowserView.this.callbacks.setRefreshEnabled(scrollY == 0);
                // Scrolling down hides the action bar and scrolling up shows it; no change in
                // scrollY leaves it as is.
                if (scrollY > oldScrollY) {
                    BrowserView.this.callbacks.hideActionBar();
                } else if (scrollY < oldScrollY) {
                    BrowserView.this.callbacks.showActionBar();
                }
            }
        });
        // Last, so the screen gets the WebView only once every setting and listener is in place.
        callbacks.onWebViewAttached(webView);
        callbacks.onBrowserViewAttached(this);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        // At the start of history this does nothing.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void setVisibility(int visibility) {
        webView.setVisibility(visibility);
    }

    public WebView getWebView() {
        return webView;
    }

    /** The page history, which the WebView holds. */
    public WebView getHistory() {
        // The same object as getWebView.
        return webView;
    }

    public String getUserAgent() {
        return webView.getSettings().getUserAgentString();
    }

    /** Clears the cache, history, form data, cookies and web storage, and tells how much cache went. */
    public void clearWebViewData() {
        CacheManager.Scanner scanner = new CacheManager.Scanner(activity.getCacheDir());
        // Counted before clearCache, so the toast shows the size that was there before clearing.
        scanner.scan();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        // Removal runs asynchronously; with a null callback there is no notice when it ends.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        AdUtils.showToast(activity, "已清除缓存 " + Formatter.formatFileSize(activity, scanner.getTotalSize()));
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        // Unhooks the clients and the bridge so late page events no longer reach the screen.
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.removeJavascriptInterface("jsInterface");
    }

    /**
     * What the page may switch from script: full screen (setFlag) and the floating back button
     * (updateFlag); a reset switches it back.
     */
    class JsSettings {
        void setFlag(boolean isReset) {
            // isReset true leaves full screen; false enters it.
            callbacks.onFullscreenChanged(!isReset);
        }

        void updateFlag(boolean isReset) {
            callbacks.setNavBarVisible(!isReset);
        }
    }

    /** The page's events. */
    static class PageClient extends WebViewClient {
        final BrowserView browser;
        float pageScale = 1f;
        boolean scaling;
        private boolean failed;

        PageClient(BrowserView browser) {
            this.browser = browser;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https stay in this WebView; any other scheme, such as tel: or mailto:, goes
            // to another app, and true keeps the WebView from loading it.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            try {
                browser.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app for the scheme: a toast, and the current page stays.
                AdUtils.showToast(browser.activity, "无法打开：" + url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reset for each load, so an error on the previous page does not keep this one hidden.
            failed = false;
            // The url stands in as title until the real title arrives; the last argument marks the
            // home page.
            browser.callbacks.onTitleUpdated(url, url, url.equals(browser.homeUrl));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A failed load leaves the WebView's visibility as it was.
            if (!failed) {
                view.setVisibility(View.VISIBLE);
            }
            view.post(new TitleFetcher(this, view));
            // The nav bar shows when there is back history or the screen allows it anyway.
            browser.callbacks.setNavBarVisible(view.canGoBack() || browser.callbacks.canShowNavBar());
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // No back entry means the history is at its start, as after clearHistory or on the
            // first page.
            if (!view.canGoBack()) {
                browser.callbacks.onNavigationReset();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            failed = true;
            browser.callbacks.retryLoad();
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            // Only one width fix is queued at a time; further scale changes are ignored while
            // scaling is set, as are those of a hidden WebView.
            if (!scaling && view.isShown()) {
                scaling = true;
                view.postDelayed(new PageWidthFixer(this, newScale, view), 100);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Not cancelable, so the dialog closes only through one of its buttons and the handler
            // gets an answer.
            new AlertDialog.Builder(browser.activity)
                    .setTitle("安全警告")
                    .setMessage("此网站的安全证书有问题，是否继续？")
                    .setCancelable(false)
                    .setPositiveButton("继续", new SslProceedListener(this, handler))
                    .setNegativeButton("取消", new SslCancelListener(this, handler))
                    .show();
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Send answers with resend and Cancel with dontResend; not cancelable, so one of them
            // is always chosen.
            new AlertDialog.Builder(browser.activity)
                    .setTitle("重新提交")
                    .setMessage("要重新发送表单数据吗？")
                    .setCancelable(false)
                    .setPositiveButton("发送", new MessageClickListener(this, resend))
                    .setNegativeButton("取消", new MessageClickListener(this, dontResend))
                    .show();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            EditText user = new EditText(browser.activity);
            user.setHint("用户名");
            EditText pass = new EditText(browser.activity);
            pass.setHint("密码");
            LinearLayout form = new LinearLayout(browser.activity);
            form.setOrientation(LinearLayout.VERTICAL);
            form.addView(user);
            form.addView(pass);
            new AlertDialog.Builder(browser.activity)
                    .setTitle(host + " " + realm)
                    .setView(form)
                    .setPositiveButton("登录", new AuthLoginClickListener(browser.dialogHost, user, pass, handler))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /** Owns the JS dialogs: a dismissed one cancels the page's call. */
    abstract class DialogOwner extends WebChromeClient {
    }

    /** The page's alert and confirm dialogs. */
    class JsDialogHost extends DialogOwner {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true means the WebView shows nothing itself and waits for result to be
            // answered.
            return showJsDialog(message, result, false);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return showJsDialog(message, result, true);
        }

        private boolean showJsDialog(String message, JsResult result, boolean confirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton("确定", new JsConfirmClickListener(this, result))
                    .setOnCancelListener(new JsResultCancelListener(this, result));
            if (confirm) {
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // cancel() rather than dismiss(), so the Cancel button takes the same path
                        // as Back.
                        dialog.cancel();
                    }
                });
            }
            builder.show();
            return true;
        }
    }

    /** The page's progress, title, file choosers, full-screen video and new windows. */
    class BrowserDialogHost extends JsDialogHost {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            callbacks.onProgressChanged(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            callbacks.onTitleUpdated(title, view.getUrl(), false);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            // Returning true takes over filePathCallback: it must be called once, even with null,
            // or later choosers do not open.
            callbacks.onShowFileChooser(filePathCallback);
            return true;
        }

        /** Called by WebViews before Lollipop. */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            callbacks.openFileChooser(uploadMsg);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            callbacks.showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            callbacks.hideCustomView();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return callbacks.getDefaultVideoPoster();
        }

        /** Asked for by older WebViews while a video loads. */
        public View getVideoLoadingView() {
            return callbacks.getVideoLoadingView();
        }

        /** A page opening a window: it opens here, or is refused. */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
            // Returning true takes over resultMsg: it is answered either by attachWebViewTransport
            // or by the cancel listener.
            new AlertDialog.Builder(activity)
                    .setMessage("网页要打开新窗口")
                    .setCancelable(false)
                    .setPositiveButton("打开", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            callbacks.attachWebViewTransport(resultMsg);
                        }
                    })
                    .setNegativeButton("取消", new SendMessageClickListener(this, resultMsg))
                    .show();
            return true;
        }
    }

    /** The page's bridge, "jsInterface". */
    public class InJavaScriptLocalObj {
        final BrowserView browserView = BrowserView.this;

        /** The page's title, once it is loaded. */
        @JavascriptInterface
        public void showSource(final String title) {
            // Bridge methods run off the UI thread, so each hands its work to the WebView's
            // thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // null becomes an empty title, which is passed on; only the literal text
                    // "null" is dropped.
                    String text = title == null ? "" : title;
                    if (!"null".equals(text)) {
                        callbacks.onTitleUpdated(text, webView.getUrl(), false);
                    }
                }
            });
        }

        /**
         * Signs in on a platform (QQ, SINA_WEIBO, BAIDU, WEIXIN); the result goes to the page's
         * function of that name.
         */
        @JavascriptInterface
        public void login(final String platform, final String functionName) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    AbstractLoginPlatform login = PlatformFactory.createPlatform(PlatformType.valueOf(platform));
                    login.setActivity(activity);
                    if (login instanceof WeixinLogin) {
                        // Only WeixinLogin takes an app id and secret; appSecret is static, so it
                        // is shared by every WeixinLogin.
                        login.setAppId(AppPreferences.getEncryptedString(activity, AppPreferences.KEY_WX_APP_ID, ""));
                        WeixinLogin.appSecret = AppPreferences.getEncryptedString(activity, AppPreferences.KEY_WX_APP_SECRET, "");
                    }
                    // The result goes to the page's function named functionName.
                    login.login(new JsCallback(BrowserView.this, functionName));
                }
            });
        }

        @JavascriptInterface
        public void setFlag(boolean isReset) {
            // Posted because bridge calls do not arrive on the UI thread.
            webView.post(new SetFlagRunnable(this, isReset));
        }

        @JavascriptInterface
        public void updateFlag(boolean isReset) {
            webView.post(new UpdateFlagRunnable(this, isReset));
        }
    }
}
