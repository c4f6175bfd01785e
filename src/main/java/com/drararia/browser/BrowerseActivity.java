/*
 * Hosts a single WebView as the app's main screen: it picks a start address, shows a loading
 * dialog driven by page progress, and acts as the callback sink that BrowserView calls for titles,
 * file choosers, fullscreen video, long presses and navigation. File-chooser results survive the
 * activity being recreated through a small state machine in chooserState, saved in
 * onSaveInstanceState, promoted in onCreate and replayed when the page asks again. Update and
 * trial checks run as EventBus subscribers: onCreate posts "checkUpdate" and "checkOverdue", and
 * their handlers post follow-up events that open dialogs or start a download. Lifecycle calls are
 * forwarded to BrowserView and to the analytics sessions.
 */
package com.drararia.browser;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.drararia.analytics.AnalyticsCore;
import com.drararia.analytics.AnalyticsSdk;
import com.drararia.analytics.network.HttpUtils;
import com.drararia.browser.download.DownloadHelper;
import com.drararia.browser.event.EventBus;
import com.drararia.browser.event.Subscribe;
import com.drararia.browser.app.BrowserApp;
import com.drararia.browser.utils.AdUtils;
import com.drararia.browser.utils.AppPreferences;
import com.drararia.browser.utils.HrefHandler;
import com.drararia.browser.utils.PermissionUtils;
import com.drararia.browser.view.BackView;
import com.drararia.browser.view.BrowserView;
import com.drararia.browser.view.DialogHelper;
import com.drararia.browser.view.ScrollSwipeRefreshLayout;
import com.drararia.push.storage.StorageHelper;
import com.dramevel.snslib.share.ShareBase;
import com.dramevel.snslib.share.ShareContent;
import com.dramevel.snslib.share.ShareFactory;
import com.dramevel.snslib.share.ShareInfo;
import com.dramevel.snslib.share.ShareListener;
import com.dramevel.snslib.share2.PlatformType;
import com.dramevel.snslib.share2.ShareType;
import com.umeng.analytics.MobclickAgent;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BrowerseActivity extends AppCompatActivity
        implements BrowserContract.BrowserCallbacks {

    WebView webView;
    BrowserView browserView;
    int webViewHeight;
    int webViewWidth;

    private FrameLayout customViewContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ValueCallback<Uri> fileUploadCallback;
    private int chooserState = 0;  // 0 = idle, 2 = chooser pending, 3 = saved while pending, 4 = restored
    /**
     * Promoted state: onCreate turns a saved CHOOSER_RESTORED into this value, and only while it
     * holds does onActivityResult keep its arguments for a later replay.
     */
    private int CHOOSER_READY = 4;

    private int CHOOSER_RESTORED = 3;
    private int CHOOSER_PENDING = 2;

    private HrefHandler hrefHandler;

    /**
     * Callback for the array-based chooser path; onShowFileChooser answers any previous one with
     * null before replacing it, so the page is never left waiting.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * "file:" URI of the photo the camera intent was told to write, used as the result when the
     * chooser returns OK without data.
     */
    private String cameraImagePath;

    /**
     * Copy of the last activity result, kept only in the restored state so openFileChooser or
     * onShowFileChooser can feed it to the page once it re-requests a file.
     */
    private int lastRequestCode;
    private int lastResultCode;
    private Intent lastResultData;
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;
    private VideoView fullscreenVideoView;
    private static final ViewGroup.LayoutParams matchWidthWrapHeight =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private static final FrameLayout.LayoutParams matchParent =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Last values passed to applyImmersiveMode, re-applied by onWindowFocusChanged.
     */
    private boolean isFullscreen = false;
    private boolean immersiveFlag = false;
    private int originalOrientation = -16777216;
    private boolean showNavBar = false;
    /**
     * Timestamp of the first back press at the root page; a second press within backExitInterval
     * ms leaves the activity.
     */
    long lastBackPressTime;
    long backExitInterval = 1500;
    View retryLayout;
    private RelativeLayout adLayout;
    /**
     * Intent extra keys: the first carries a splash-ad address that replaces the start page, the
     * second shows the guide overlay when true.
     */
    public static String AD_URL_EXTRA = "data1";
    public static String GUIDE_EXTRA = "data2";
    /**
     * ARGB colour of the loading animation, fully opaque.
     */
    public static int loadingColor = 0xFF00DDFF;

    ScrollSwipeRefreshLayout swipeRefreshLayout;
    private ZLoadingDialog loadingDialog;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    protected BackView backView;
    private Toolbar toolbar;
    private FrameLayout contentLayout;
    Dialog updateDialog;
    Dialog overdueDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册消息事件监听
        EventBus.getInstance().register(this);

        setContentView(R.layout.activity_browerse);
        swipeRefreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh starts from the stored preference; setRefreshEnabled later toggles it as
        // the page scrolls.
        swipeRefreshLayout.setEnabled(AppPreferences.getEncryptedBoolean(this, AppPreferences.KEY_REFRESH, false));
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        initBackButton();
        contentLayout = (FrameLayout) findViewById(R.id.ll_content);
        loadingDialog = new ZLoadingDialog(this);
        // The stored integer indexes the Z_TYPE enum to pick the animation style, defaulting to
        // its first entry; the dialog starts hidden.
        loadingDialog.setLoadingBuilder(Z_TYPE.values()[AppPreferences.getEncryptedInt(this, AppPreferences.KEY_LOAD_PROGRESS_STYLE, 0)])
                .setLoadingColor(loadingColor)
                .setHintText("正在加载中...")
                .dismiss();
        // Created on the main thread here, before setBackButtonVisible at the end of onCreate
        // posts to it.
        handler = new Handler();

        webView = (WebView) findViewById(R.id.webview);
        swipeRefreshLayout.setViewGroup(webView);
        backView = (BackView) findViewById(R.id.backview);
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        if (getIntent().getBooleanExtra(GUIDE_EXTRA, false)) {
            View iv_guide = findViewById(R.id.iv_guide);
            iv_guide.setVisibility(View.VISIBLE);
            iv_guide.setOnClickListener(new HideOnClickListener(this));
        }


        // Start address order: stored host URL, replaced by a non-empty ad extra (which also logs
        // a splash-ad click event with the push id, 0 when absent), else a fixed default.
        String url = AppPreferences.getEncryptedString(this, AppPreferences.KEY_HOST_URL, "");
        if (getIntent() != null) {
            String adUrl = getIntent().getStringExtra(AD_URL_EXTRA);
            int pushId = getIntent().getIntExtra("pushId", 0);
            if (!TextUtils.isEmpty(adUrl)) {
                url = adUrl;
                // 开屏 广告点击统计
                Map<String, Object> params = new HashMap<>();
                params.put("adUrl", adUrl);
                params.put("pushId", pushId);
                AnalyticsSdk.onEvent(this, "splashAdClick", params);
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = "http://www.site-platform.example";
        }
        Log.i("-->", url);

        browserView = new BrowserView(this, webView, url, false, false, this);

        // On recreation the WebView history is restored instead of reloading, so the loading
        // dialog is not shown.
        if (savedInstanceState != null) {


            webView.restoreState(savedInstanceState);

            chooserState = savedInstanceState.getInt("callbackFlag", 0);
            // A chooser that was pending when state was saved becomes ready, allowing the result
            // delivered after recreation to be kept and replayed.
            if (chooserState == CHOOSER_RESTORED) {
                chooserState = CHOOSER_READY;
            }
        } else {
            webView.loadUrl(url);
            loadingDialog.show();
        }

        initToolbar();
        EventBus.getInstance().post("checkUpdate", false);
        EventBus.getInstance().post("checkOverdue", false);
        setBackButtonVisible(AppPreferences.getEncryptedBoolean(this, AppPreferences.KEY_SHOW_NAVIGATION_BAR, false));
        Log.i("iii", AppPreferences.getEncryptedBoolean(this, AppPreferences.KEY_SHOW_NAVIGATION_BAR, false) + "");


    }

    /**
     * Sets the floating back button to a stored point with 200 ms animators on x and y; each
     * animator starts and ends at the same stored coordinate.
     */
    void moveBackButton(Point preference) {
        Log.i("BrowerseActivity","point="+preference);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(backButton, "y", preference.y, preference.y)
                .setDuration(200);
        animatorY.start();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(backButton, "x", preference.x, preference.x)
                .setDuration(200);
        animatorX.start();

    }



    private void initBackButton() {
        backButton = findViewById(R.id.bt_back);
        // A stored y of 0 is treated as "no saved position", leaving the button where the layout
        // puts it.
        Point preference = BackButtonPosition.Store.getInstance().load();
        if (preference.y != 0) {
            moveBackButton(preference);
        }

        backButton.setOnClickListener(new BackButtonClickListener(this));
        // Clicks and drags go to separate listeners on the same view.
        backButton.setOnTouchListener(new DragTouchListener(this));

    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e(getClass().getSimpleName(), "onSaveInstanceState");
        super.onSaveInstanceState(outState);

        // 这里处理拍照时， 保存选择状态，以便 Activity 恢复后在 onCreate 中使用
        if (chooserState == CHOOSER_PENDING) {
            chooserState = CHOOSER_RESTORED;
            outState.putInt("callbackFlag", chooserState);
        }
        webView.saveState(outState);


    }

    /**
     * 创建菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Each menu item's visibility follows an encrypted preference; both share entries use the
        // same sharing flag, and the plain "share" item is hidden in every case.
        if (AppPreferences.getEncryptedBoolean(this, AppPreferences.KEY_CLEAN_CACHE_ENABLE, false)) {
            menu.findItem(R.id.clean_webview).setVisible(true);
        } else {
            menu.findItem(R.id.clean_webview).setVisible(false);
        }
        if (AppPreferences.getEncryptedBoolean(this, AppPreferences.KEY_WX_SHARED_ENABLE, false)) {
            menu.findItem(R.id.menu_share).setVisible(true);
        } else {
            menu.findItem(R.id.menu_share).setVisible(false);
        }
        if (AppPreferences.getEncryptedBoolean(this, AppPreferences.KEY_WX_SHARED_ENABLE, false)) {

            menu.findItem(R.id.menu_sharefrinds).setVisible(true);

        } else {
            menu.findItem(R.id.menu_sharefrinds).setVisible(false);
        }
        menu.findItem(R.id.share).setVisible(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow steps back in the page history instead of closing the
            // activity.
            case android.R.id.home:
                browserView.goBack();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    View backButton;


    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        retryLayout = findViewById(R.id.retry_layout);
        // The sharing app id is read once here and handed to the menu listener.
        String appId = AppPreferences.getEncryptedString(BrowserApp.getAppContext(), AppPreferences.KEY_WX_APP_ID, "");
        retryLayout.setOnClickListener(new ReloadClickListener(this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this, appId));
    }


    @Override
    public void onTitleUpdated(String title, String url, boolean frontPage) {
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress above 65 hides the loading dialog; at or below it the dialog is shown only if
        // the progress preference is on, e.g. 40 with the preference off leaves it hidden, 70
        // hides it.
        if (progress > 65) {
            loadingDialog.dismiss();

        } else {
            if (AppPreferences.getEncryptedBoolean(this, AppPreferences.KEY_SHOW_PROGRESS_BAR, false)) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback) {
        // Replay branch: after recreation the stored result is passed straight to onActivityResult
        // instead of opening a new chooser.
        if (chooserState == CHOOSER_READY && lastResultData != null) {  // activity-restore
            fileUploadCallback = callback;
            onActivityResult(lastRequestCode, lastResultCode, lastResultData);
        } else {  // First call or UI-error
            chooserState = CHOOSER_PENDING;                          // Set the state of pending
            fileUploadCallback = callback;                            // set the callback

            Intent fileChooser = new Intent(Intent.ACTION_GET_CONTENT);
            fileChooser.addCategory(Intent.CATEGORY_OPENABLE);
            fileChooser.setType("*/*");
            // Request code 1 is the one onActivityResult matches for both chooser paths.
            startActivityForResult(Intent.createChooser(fileChooser, getString(R.string.title_file_chooser)), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e(getClass().getSimpleName(), "onActivityResult" + chooserState);

        // keep the result only while restoring
        if (chooserState == CHOOSER_READY) {
            lastRequestCode = requestCode;
            lastResultCode = resultCode;
            lastResultData = intent;
        } else {
            lastRequestCode = 0;
            lastResultCode = 0;
            lastResultData = null;
        }

        // handle the pre-L callbacks
        if (SDK_VERSION < Build.VERSION_CODES.LOLLIPOP && requestCode == 1) {
            if (fileUploadCallback == null) return;

            Uri data = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
            fileUploadCallback.onReceiveValue(data);
            fileUploadCallback = null;
            chooserState = 0;
        }

        // The array callback gets a picked document first; the camera file is used only when no
        // data string came back and a photo path exists.
        if (requestCode == 1 && filePathCallback != null) {
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                String dataString = (intent == null) ? null : intent.getDataString();
                if (TextUtils.isEmpty(dataString) && cameraImagePath != null) {
                    // If there is not data, then we may have taken a photo
                    results = new Uri[]{Uri.parse(cameraImagePath)};
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }

            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
            chooserState = 0;

        } else {
            // Any other request code, or a code-1 result with no array callback waiting, goes to
            // the default handling.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> callback) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;

        // After recreation the replay reuses the stored result rather than starting the camera
        // again.
        if (chooserState == CHOOSER_READY && lastResultData != null) {  // activity-restore
            onActivityResult(lastRequestCode, lastResultCode, lastResultData);

        } else {  // First call or UI-error

            chooserState = CHOOSER_PENDING;
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is offered only if an app can handle the capture intent and a target file
            // could be created; otherwise the chooser lists documents only.
            if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
                // Camera was detected (photo only)
                File photoFile = null;
                try {
                    photoFile = AdUtils.createImageFile();
                    takePhotoIntent.putExtra("PhotoPath", cameraImagePath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e("Browser", "Unable to create Image File", ex);
                }

                if (photoFile != null) {
                    // Stored as a "file:" string so onActivityResult can turn it back into a Uri
                    // if the camera returns no data.
                    cameraImagePath = "file:" + photoFile.getAbsolutePath();
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePhotoIntent = null;
                }
            }

            // Create File Chooser Intent
            Intent fileChooser = new Intent(Intent.ACTION_GET_CONTENT);
            fileChooser.addCategory(Intent.CATEGORY_OPENABLE);
            fileChooser.setType("*/*");

            // If the camera is available, offer it alongside the file choices
            Intent[] intentsList = new Intent[]{};
            if (takePhotoIntent != null) {
                intentsList = new Intent[]{takePhotoIntent};
            }

            // Create the chooser
            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INTENT, fileChooser);
            chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            // EXTRA_INITIAL_INTENTS puts the camera option at the head of the document chooser; an
            // empty array adds nothing.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentsList);

            startActivityForResult(chooser, 1);
        }
    }

    @Override
    public void requestNodeHref() {
        // Lazily created; WebView fills the obtained message's data with the focused link's
        // details and sends it to hrefHandler.
        if (hrefHandler == null) hrefHandler = new HrefHandler(this);
        Message dest = hrefHandler.obtainMessage();
        if (dest != null) {
            dest.setTarget(hrefHandler);
            webView.requestFocusNodeHref(dest);
        }
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (view == null) {
            return;
        }
        // if there is a custom view displaying already, skip this request.
        if (customView != null && callback != null) {
            callback.onCustomViewHidden();
            return;
        }
        try {
            view.setKeepScreenOn(true);
        } catch (SecurityException e) {
            Log.e("Browser", "WebView is not allowed to keep the screen on");
        }
        // Orientation is saved before setFullscreen forces landscape, so hideCustomView can
        // restore it.
        originalOrientation = getRequestedOrientation();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        customViewContainer = new FrameLayout(this);
        customViewContainer.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        customView = view;
        customViewContainer.addView(customView, matchParent);
        // The container sits on the decor view above all content with a black backdrop, and the
        // browser view is hidden beneath it.
        decor.addView(customViewContainer, matchParent);
        setFullscreen(true);
        browserView.setVisibility(View.GONE);

        // When the fullscreen view wraps a focused VideoView, its end and error events close the
        // fullscreen view.
        if ((view instanceof FrameLayout) && ((FrameLayout) view).getFocusedChild() instanceof VideoView) {
            fullscreenVideoView = (VideoView) ((FrameLayout) view).getFocusedChild();
            fullscreenVideoView.setOnErrorListener(new MediaPlayerListener());
            fullscreenVideoView.setOnCompletionListener(new MediaPlayerListener());
        }
        customViewCallback = callback;
    }

    private class MediaPlayerListener implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {


        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false makes MediaPlayer call the completion listener, so an error also
            // ends up in hideCustomView.
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // leave the custom view when playback completes
            hideCustomView();
        }
    }

    @Override
    public void hideCustomView() {
        // Nothing happens unless a custom view, its callback and the browser view are all present.
        if (customView == null || customViewCallback == null || browserView == null) {
            return;
        }
        Log.d("Browser", "onHideCustomView");
        browserView.setVisibility(View.VISIBLE);
        try {
            customView.setKeepScreenOn(false);
        } catch (SecurityException e) {
            Log.e("Browser", "WebView is not allowed to keep the screen on");
        }
        setFullscreen(false);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        if (decor != null) {
            decor.removeView(customViewContainer);
        }
        // The hidden notice to the callback is sent only below KitKat, and any exception it raises
        // is ignored.
        if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Throwable ignored) {
            }
        }
        customViewContainer = null;
        customView = null;
        if (fullscreenVideoView != null) {
            fullscreenVideoView.setOnErrorListener(null);
            fullscreenVideoView.setOnCompletionListener(null);
            fullscreenVideoView = null;
        }
        // Runs after setFullscreen(false) forced portrait, replacing it with the orientation saved
        // in showCustomView.
        setRequestedOrientation(originalOrientation);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returning re-applies the last stored fullscreen state to the window.
        if (hasFocus) {
            applyImmersiveMode(isFullscreen, immersiveFlag);
        }
    }

    private void applyImmersiveMode(boolean isFullscreen, boolean immersiveEnabled) {
        // Stored so onWindowFocusChanged can repeat the same call later.
        this.isFullscreen = isFullscreen;
        this.immersiveFlag = immersiveEnabled;
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        if (isFullscreen) {
            // run layouts under navigation and status bars
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (immersiveEnabled) {
                // Hides status and navigation bars with sticky immersive mode, keeping the layout
                // stable while bars are swiped in.
                int mode = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(mode);
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// reset it off
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);// reset it off
        }
    }

    public void setFullscreen(boolean enabled) {
        applyImmersiveMode(enabled, enabled);
        // Fullscreen locks landscape and leaving it locks portrait; the ad strip is hidden in
        // fullscreen and otherwise follows showNavBar.
        setRequestedOrientation(enabled
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        adLayout.setVisibility(enabled ? View.GONE : showNavBar ? View.VISIBLE : View.GONE);


    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return BitmapFactory.decodeResource(getResources(), android.R.drawable.spinner_background);
    }

    @Override
    public View getVideoLoadingView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        return layoutInflater.inflate(R.layout.video_loading_progress, null);
    }

    @Override
    public void onBrowserViewAttached(BrowserView view) {

    }

    @Override
    public void attachWebViewTransport(Message resultMessage) {
        if (resultMessage != null) {
            // The new-window request is served by this same WebView, so pages that open a window
            // load in the current view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMessage.obj;
            transport.setWebView(webView);
            resultMessage.sendToTarget();
        }
    }

    @Override
    public void onWebViewAttached(WebView webView) {

    }

    @Override
    public void onNavigationReset() {

    }

    @Override
    public boolean canShowNavBar() {
        return false;
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        setFullscreen(isFullscreen);
    }

    @Override
    public void handleLongPress(String url) {
        // Long presses on images, judged by the hit-test type, open the download/open dialog;
        // other targets go to openExternalLink. With no url given, the hit test's extra supplies
        // it, and nothing happens if that is null too.
        WebView.HitTestResult result = null;
        if (webView != null) {
            result = webView.getHitTestResult();
        }

        if (url != null) {
            if (result != null) {
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    showImageDialog(url);
                } else {
                    openExternalLink(url);
                }
            } else {
                openExternalLink(url);
            }
        } else {
            if (result != null && result.getExtra() != null) {
                url = result.getExtra();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    showImageDialog(url);
                } else {
                    openExternalLink(url);
                }
            }
        }
    }

    /**
     * 显示 弹出层 处理用户对图片的操作， 允许下载/打开图片
     */
    private void showImageDialog(String url) {
        ImageDialogListener dialogListener = new ImageDialogListener(this, url);
        // One listener serves both buttons, download and open, for the given image address.
        new AlertDialog.Builder(this).setTitle("提示").setCancelable(true)
                .setMessage(R.string.dialog_image)
                .setPositiveButton(R.string.action_download, dialogListener)
                .setNegativeButton(R.string.action_open, dialogListener).show();
    }

    /**
     * 加载 页面
     */
    void loadUrlInView(String url) {
        if (browserView != null) {
            browserView.loadUrl(url);
        }
    }

    private void openExternalLink(String url) {

    }

    @Override
    public void hideActionBar() {
        Log.e("hideActionBar", "hideActionBar");
    }

    @Override
    public void showActionBar() {
        Log.e("showActionBar", "showActionBar");
    }

    @Override
    public void setNavBarVisible(boolean b) {
        // The back button follows the page's request only when the navigation-bar preference is
        // off.
        if (!AppPreferences.getEncryptedBoolean(this, AppPreferences.KEY_SHOW_NAVIGATION_BAR, false)) {
            backButton.setVisibility(b ? View.VISIBLE : View.GONE);


        }

    }

    @Override
    public void setRefreshEnabled(boolean isTop) {


        // Pull-to-refresh is enabled only while the page reports being at the top, so scrolling up
        // inside the page is not taken as a refresh.
        if (isTop) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);

        }
    }


    @Override
    public void onBackPressed() {
        // Inside the page history, back steps back; at the root a first press shows a toast and a
        // second within 1500 ms exits, e.g. presses at 10000 and 11200 ms exit, but 10000 then
        // 11600 shows the toast again and restarts the window.
        if (webView.canGoBack()) {
            backView.resetState();
            browserView.goBack();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackPressTime < backExitInterval) {
                super.onBackPressed();
            } else {
                AdUtils.showToast(this, R.string.again_exit);
                lastBackPressTime = currentTimeMillis;

            }

        }
    }

    @Override
    public void retryLoad() {
        // Posted through the main-thread handler so the reload runs on the UI thread whatever
        // thread calls this.
        handler.post(new LoadingRunnable(this));

    }

    @Override
    public void setBackButtonVisible(boolean isVisible) {

        handler.post(new AppBarVisibilityRunnable(this, isVisible));

    }

    private Handler handler;

    /**
     * Sends nothing unless both texts are non-empty; the body is sent as "head body" with the head
     * also as subject, and any failure to start the chooser is swallowed.
     */
    public static void shareText(Activity activity, String shareHeadText, String shareBodyText) {
        try {

            if (!TextUtils.isEmpty(shareHeadText) && !TextUtils.isEmpty(shareBodyText)) {
                Intent it = new Intent();
                it.setType("text/plain");
                it.putExtra(Intent.EXTRA_SUBJECT, shareHeadText);
                it.putExtra(Intent.EXTRA_TEXT, shareHeadText + " " + shareBodyText);
                it.setAction(Intent.ACTION_SEND);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(it, "分享"));
            }
        } catch (Exception e) {

        }
    }




    /**
     * 权限请求结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Granted or denied, the requested permissions are dropped from the pending set kept by
        // PermissionUtils.
        PermissionUtils.getInstance().removePermissions(permissions);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe(eventName = "checkUpdate")
    private void checkAppUpdate(Object... params) {
        Log.e("checkUpdate", "checkUpdate");
        // The request carries the manifest "appoid" meta-data, package name, update type 1 and the
        // installed version code.
        Map<String, Object> dataMap = new HashMap<>();
        String appoid = AnalyticsCore.AppInfo.getMetaData(getApplication(), "appoid");
        dataMap.put("appoid", appoid);
        String packName = getPackageName();
        dataMap.put("packagename", packName);
        dataMap.put("updatetype", 1);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packName, 0);
            dataMap.put("versioncode", packageInfo.versionCode);
            HttpUtils.HttpResponse response = HttpUtils.post("http://www.site-platform.example/restfulApi/checkAppVersion", dataMap);
            if (response.statusCode == 200) {
                JSONObject jsonObject = new JSONObject(response.result);
                // An update is announced only for status 200, "updateinfo" equal to "Y" in any
                // case, a non-empty "updateurl" and an activity that is not finishing; any
                // exception, including a missing package or bad JSON, is only printed.
                if ("Y".equalsIgnoreCase(jsonObject.optString("updateinfo"))) {
                    if (!isFinishing()) {
                        if (!TextUtils.isEmpty(jsonObject.optString("updateurl"))) {
                            // 有新版
                            EventBus.getInstance().post("showUpdate", true, jsonObject);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(eventName = "showUpdate")
    private void showUpdateDialog(Object... params) {
        Log.e("showUpdate", "showUpdate");
        // params[0] must be the JSON object posted by checkAppUpdate; its "updateurl" goes to the
        // dialog listener.
        JSONObject updateInfo = (JSONObject) params[0];
        String updateMsg = "有新的版本升级\n\n" + updateInfo.optString("updateMsg");
        String updateUrl = updateInfo.optString("updateurl");
        updateDialog = DialogHelper.createCustomDialog(this, updateMsg, "不升级", "升级", new UpdateDialogListener(this, updateUrl));
        updateDialog.show();
    }

    @Subscribe(eventName = "downloadApk")
    private void downloadApk(Object... params) {
        // The file name is guessed from the URL with the APK MIME type, e.g. a URL ending in
        // "/app-release.apk" saves as "app-release.apk" in the download directory.
        String url = (String) params[0];
        DownloadHelper.downloadUpdate(url,
                new File(StorageHelper.getDownloadDir(this), URLUtil.guessFileName(url, null, "application/vnd.android.package-archive")).getAbsolutePath(),
                this);
    }

    @Subscribe(eventName = "checkOverdue")
    private void checkAppOverdue(Object... params) {
        Map<String, Object> dataMap = new HashMap<>();
        String appoid = AnalyticsCore.AppInfo.getMetaData(getApplication(), "appoid");
        dataMap.put("appoid", appoid);
        dataMap.put("platfrom", "android");
        try {
            HttpUtils.HttpResponse response = HttpUtils.post("http://www.site-platform.example/restfulApi/appIsOverLate", dataMap);
            if (response.statusCode == 200) {
                JSONObject updateInfo = new JSONObject(response.result);
                // Only an "isOverTime" value of 1 triggers the trial-expired dialog; a missing
                // field counts as 0.
                int timeOut = updateInfo.optInt("isOverTime", 0);
                if (timeOut == 1) {
                    // The event name must match the subscriber below exactly as spelled.
                    EventBus.getInstance().post("showOberdue", true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(eventName = "showOberdue")
    private void showOverdueDialog(Object... params) {
        // No negative button, so the only action is the confirm button, handled by
        // ExitClickListener.
        overdueDialog = DialogHelper.createCustomDialog(this, "应用已过试用期,不能使用此应用", null, "确定", new ExitClickListener(this));

        overdueDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded in pairs to the browser view and both analytics session
        // counters.
        browserView.onPause();
        AnalyticsSdk.endSession(this);
        MobclickAgent.onPause(this);// 统计时长
    }

    @Override
    protected void onResume() {
        super.onResume();
        browserView.onResume();
        AnalyticsSdk.beginSession(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches the activity while it is torn down.
        EventBus.getInstance().unregister(this);
        browserView.onDestroy();
        AnalyticsSdk.flush(this);
        super.onDestroy();
    }


    /**
     * 构造分享参数
     */
    private ShareContent buildShareParams(ShareInfo info) {
        // Shares the current page's title and URL with the launcher icon as thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ShareContent params = new ShareContent(info, ShareType.SHARE_WEB_PAGE);
        params.setTitle(webView.getTitle());
        params.setTargetUrl(webView.getUrl());
        params.setBitmap(bitmap);
        return params;
    }





    public void showShareDialog(@Nullable String title, @Nullable String content, PlatformType platformType, ShareListener callBack) {
        // The platform type picks the share implementation; its own info object is used to build
        // the web-page content before sharing.
        ShareBase action = ShareFactory.create(platformType);
        action.setContent(content);
        action.setTitle(title);
        action.setActivity(this);
        action.setListener(callBack);
        action.share(buildShareParams(action.getInfo()));

    }


}
