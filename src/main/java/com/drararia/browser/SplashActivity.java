package com.drararia.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drararia.analytics.AnalyticsCore;
import com.drararia.browser.ad.AdInfo;
import com.drararia.browser.ad.AdListener;
import com.drararia.browser.ad.SplashAd;
import com.drararia.browser.utils.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Iterator;

/**
 * The launcher: asks the platform for the app's config, shows the start page or the configured ad,
 * then opens the guide or the browser.
 */
public class SplashActivity extends Activity implements AdListener {
    static final String CONFIG_URL = "http://www.site-platform.example/restfulApi/appConfig";
    static final String AD_ACTION = "com.drararia.browser.AdActivity";

    Context context;
    ImageView adImageView;
    View skipLayout;
    ImageView startPageImage;
    boolean adVisible;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_splash);
        startPageImage = (ImageView) findViewById(R.id.iv_start_page);
        adImageView = (ImageView) findViewById(R.id.iv_ad);
        skipLayout = findViewById(R.id.ll_skip);
        ((SplashAd) findViewById(R.id.splash_ad)).setAdListenner(this);
        // The configured start page shows at once only if it has loaded before. Otherwise the
        // bundled image stays until the config arrives.
        if (AppPreferences.getEncryptedBoolean(this, AppPreferences.KEY_IMAGE_LOAD_SUCCESS, false)) {
            loadStartPage(null);
        }

        RequestParams params = new RequestParams(CONFIG_URL);
        params.addQueryStringParameter("appoid", AnalyticsCore.AppInfo.getMetaData(this, "appoid"));
        x.http().get(params, new SplashDataCallback(this));

        // The ad settings are those the last config request saved.
        String adImageUrl = AppPreferences.getEncryptedString(this, AppPreferences.KEY_AD_IMAGE_URL, "");
        int seconds;
        // Both counts default to 0, and 0 < 0 is false, so no ad shows until a config has saved
        // the counts.
        adVisible = AppPreferences.getEncryptedBoolean(this, AppPreferences.KEY_AD_ENABLE, false)
                && !TextUtils.isEmpty(adImageUrl)
                && AppPreferences.getEncryptedInt(this, AppPreferences.KEY_DISPLAY_TIMES, 0)
                < AppPreferences.getEncryptedInt(this, AppPreferences.KEY_AD_DISPLAY_COUNT, 0);
        if (adVisible) {
            startPageImage.setVisibility(View.GONE);
            adImageView.setVisibility(View.VISIBLE);
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAd(AppPreferences.getEncryptedString(context, AppPreferences.KEY_AD_URL, ""));
                }
            });
            skipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared first, because openMainBrowser returns early while adVisible is set.
                    adVisible = false;
                    openMainBrowser();
                }
            });
            Glide.with(this).load(adImageUrl).listener(new SplashImageListener(this)).into(adImageView);
            // Defaults to 3 seconds on either path; the delay below is in milliseconds, so 3
            // becomes 3000.
            seconds = AppPreferences.getEncryptedInt(this, AppPreferences.KEY_AD_DISPLAY_TIME, 3);
        } else {
            seconds = AppPreferences.getEncryptedInt(this, AppPreferences.KEY_SPLASH_TIME, 3);
        }
        // Multiplying by 1000L is done in long, so a large configured seconds value cannot
        // overflow int.
        handler.postDelayed(new SplashTimeoutRunnable(this), seconds * 1000L);
    }

    /** Saves each field of the platform's config under its own name, with the encrypted-key setters. */
    void parseDynamicInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                // Booleans and ints keep their types. Longs, doubles, nested objects and JSON null
                // are saved as strings, e.g. "null".
                if (value instanceof Boolean) {
                    AppPreferences.saveEncryptedBoolean(this, key, (Boolean) value);
                } else if (value instanceof Integer) {
                    AppPreferences.saveEncryptedInt(this, key, (Integer) value);
                } else {
                    AppPreferences.saveEncryptedString(this, key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            // On a parse failure, fields already saved stay saved and the start page still
            // reloads.
            e.printStackTrace();
        }
        loadStartPage(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide show the error image as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // Marks that the start page has loaded, so the next launch shows it before its
                // config request returns.
                AppPreferences.saveEncryptedBoolean(context, AppPreferences.KEY_IMAGE_LOAD_SUCCESS, true);
                return false;
            }
        });
    }

    /**
     * The config's start page image over the bundled one, which stays while it loads and if it
     * fails. The config may come after the splash has closed, so the load is the app's.
     */
    void loadStartPage(RequestListener<String, GlideDrawable> listener) {
        String url = AppPreferences.getEncryptedString(this, AppPreferences.KEY_START_PAGE_IMAGE_URL, "");
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getApplicationContext()).load(url).placeholder(R.mipmap.start_page)
                    .error(R.mipmap.start_page).listener(listener).into(startPageImage);
        }
    }

    /** The guide when the config asks for it, else the browser; not while the ad is still up. */
    void openMainBrowser() {
        // isFinishing stops the timeout, the ad callbacks and skip from opening the next screen
        // twice.
        if (adVisible || isFinishing()) {
            return;
        }
        boolean guide = AppPreferences.getEncryptedBoolean(this, AppPreferences.KEY_SHOW, false);
        startActivity(new Intent(this, guide ? GuideActivity.class : BrowerseActivity.class));
        finish();
    }

    private void openAd(String url) {
        if (isFinishing()) {
            return;
        }
        // Drops the pending splash timeout before leaving.
        handler.removeCallbacksAndMessages(null);
        // An implicit intent by action. If no activity declares AD_ACTION, startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(AD_ACTION).putExtra(BrowerseActivity.AD_URL_EXTRA, url));
        finish();
    }

    @Override
    public void onAdTimeout(AdInfo adInfo) {
        openMainBrowser();
    }

    @Override
    public void onAdClick(AdInfo adInfo) {
        openAd(adInfo.webUrl);
    }

    @Override
    public void onAdSkip(AdInfo adInfo) {
        openMainBrowser();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
