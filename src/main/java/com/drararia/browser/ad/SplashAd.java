/*
 * Splash-ad view that fetches ad data, shows its image and reports timeout, click or skip to an
 * AdListener. Attaching to a window registers it with EventBus, posts "getAdImage" so loadAd runs
 * on the bus executor, and schedules DismissTask; loadAd then posts "showAd" through the bus
 * Handler, and that image load ends in AdImageListener revealing the view. The adInfo field is the
 * state shared across these steps: loadAd sets it, and showAd and the listener callbacks read it.
 * Detaching unregisters the view and cancels the timeout.
 */
package com.drararia.browser.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.drararia.analytics.network.HttpUtils;
import com.drararia.analytics.network.HttpUtils.HttpResponse;
import com.drararia.browser.R;
import com.drararia.browser.event.EventBus;
import com.drararia.browser.event.Subscribe;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAd extends ViewGroup implements View.OnClickListener, AdView {


    public SplashAd(Context context) {
        this(context, null);
    }

    public SplashAd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Set in initView and filled by AdImageListener once the image loads.
     */
    ImageView splashImage;
    private Handler handler;
    /**
     * One DismissTask instance is kept so that postDelayed and removeCallbacks refer to the same
     * Runnable; removeCallbacks with a new instance would not cancel the scheduled one.
     */
    Runnable dismissTask;

    /**
     * Invoked reflectively by EventBus on its executor thread, since it is posted with main false,
     * so the blocking HTTP GET stays off the calling thread. Only a 200 response replaces adInfo;
     * optString yields an empty string for a missing key, so a response without imageUrl still
     * stores adInfo but never posts showAd.
     */
    @Subscribe(eventName = "getAdImage")
    private void loadAd(Object... args) {
        HttpResponse response = HttpUtils.get("http://ads.example:8089/sdk/adRestfulApi/newWebAd", Collections.EMPTY_MAP);
        if (response.statusCode == 200) {
            adInfo = new AdInfo();
            try {
                Log.e("responseObj.result", response.result);
                JSONObject jsonObject = new JSONObject(response.result);
                adInfo.imageUrl = jsonObject.optString("imageUrl");
                adInfo.webUrl = jsonObject.optString("webUrl");
                if(!TextUtils.isEmpty(adInfo.imageUrl)){
                    // Posted with main true so showAd runs through the bus Handler rather than on
                    // this executor thread.
                    EventBus.getInstance().post("showAd", true, adInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the adInfo field rather than args; the options cache in memory and on disk, keep the
     * original scale and decode to RGB_565, two bytes per pixel.
     */
    @Subscribe(eventName = "showAd")
    private void showAd(Object... args) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().loadImage(adInfo.imageUrl, options, new AdImageListener(this));
    }

    AdInfo adInfo;
    AdListener listener;

    /**
     * Null is allowed; every callback site checks for it.
     */
    public void setAdListenner(AdListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        // Inflates ad_splash into this view; the layout must contain bt_ad_jump and
        // fl_ad_splash_bg, and both route clicks to onClick.
        View.inflate(context, R.layout.ad_splash, this);
        findViewById(R.id.bt_ad_jump).setOnClickListener(this);
        splashImage = (ImageView) findViewById(R.id.fl_ad_splash_bg);
        splashImage.setOnClickListener(this);
        handler = new Handler();
        dismissTask = new DismissTask(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so onLayout can use their measured sizes; super then sets
        // this view's own size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration must precede the post, because post only reaches registered objects and
        // loadAd would otherwise not run.
        EventBus.getInstance().register(this);
        EventBus.getInstance().post("getAdImage", false);
        // The 4000 ms timeout starts at attachment whether or not the ad loads; skip, clickAd or
        // detaching cancels it.
        handler.postDelayed(dismissTask, 4000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, later posts no longer reach this view, and a pending timeout is cancelled.
        EventBus.getInstance().unregister(this);
        handler.removeCallbacks(dismissTask);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is placed at the top-left corner at its measured size, regardless of l, t, r
        // and b, so children overlap.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_ad_splash_bg:
                clickAd();
                break;
            case R.id.bt_ad_jump:
                skip();
                break;
        }
    }

    /**
     * The timeout is cancelled first so a pending DismissTask cannot report a timeout after the
     * skip.
     */
    public void skip() {
        handler.removeCallbacks(dismissTask);
        setVisibility(GONE);
        if (listener != null) {
            listener.onAdSkip(adInfo);
        }
    }

    /**
     * Unlike skip, this leaves the view visible; what follows the click is up to the listener.
     */
    public void clickAd() {
        handler.removeCallbacks(dismissTask);
        if (listener != null) {
            listener.onAdClick(adInfo);
        }
    }
}
