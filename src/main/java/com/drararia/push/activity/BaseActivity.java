/*
 * Provides the common screen frame for the push activities. onCreate inflates base_main and finds
 * the loading, error, content and progress containers, and subclasses place their own layout in
 * the content container. showError fills the error container with a view whose retry area calls
 * onRetry through RetryClickListener, and subclasses override onRetry to reload. It also sets up
 * image display options and flushes analytics on destroy.
 */
package com.drararia.push.activity;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drararia.analytics.AnalyticsSdk;
import com.drararia.push.R;

/**
 * 基本的 如果没有网络 显示没有网络  数据出错 等。
 */
public class BaseActivity extends FragmentActivity {

    protected AssetManager assetManager;    //asset管理器
    protected Resources resources;         //resource
    private Resources.Theme theme;       //皮肤主题

    protected View errorView = null;
    protected RelativeLayout loadingView = null; // 读取页面
    protected RelativeLayout progressView = null; // 加载进度页
    protected RelativeLayout errorLayout = null;
    protected RelativeLayout contentLayout = null;

    /**
     * Keys for saved-state and intent extras. AppListActivity reads and writes KEY_PACKAGES and
     * KEY_PAGE under both.
     */
    public static final String KEY_PACKAGES = "dataa1";
    public static final String KEY_SELECTED = "data2";
    public static final String KEY_PAGE = "data3";

    // ================================================ 图片加载设置
    public ImageLoader imageCache;
    public DisplayImageOptions displayOptions;

    //重载getAssets方法
    @Override
    public AssetManager getAssets() {
        // Returns assetManager if a subclass has set it, otherwise the platform's. Each
        // substituted call is logged at error level, and getResources below follows the same rule.
        AssetManager ret = null;

        if (assetManager == null) ret = super.getAssets();
        else {
            ret = assetManager;
            Log.e("getAssets", "getAssets");
        }

        return ret;
    }

    //重载getResources
    @Override
    public Resources getResources() {
        Resources ret = null;

        if (resources == null) ret = super.getResources();
        else {
            ret = resources;
            Log.e("getResources", "getResources");
        }

        return ret;
    }

    /**
     * 显示加载 对话框
     */
    protected void setLoadingVisible(boolean isShow) {
        // Works only after onCreate has found loadingView. GONE is used so that the hidden view
        // takes no layout space.
        if (isShow) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示进度页
     */
    protected void setProgressVisible(boolean isShow) {
        if (isShow) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.base_main);

        loadingView = (RelativeLayout) findViewById(R.id.baseLoadingView);
        errorLayout = (RelativeLayout) findViewById(R.id.baseErrorView);
        contentLayout = (RelativeLayout) findViewById(R.id.baseCenterView);
        progressView = (RelativeLayout) findViewById(R.id.baseProgress);

        // init 图片加载设置
        initImageOptions();
    }

    protected void showNetworkError() {
        showError(R.drawable.net_error, "网络不给力，请稍后刷新", true);
    }

    /**
     * The layout is inflated with no parent, then added to fill contentLayout. This must follow
     * onCreate, which finds contentLayout.
     */
    protected void setContentLayout(int layoutId) {
        View view = View.inflate(this, layoutId, null);
        attachContent(view);
    }

    protected void attachContent(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        attachContent(view, params);
    }

    protected void attachContent(View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    protected void showError(int resId, String text, boolean refresh) {
        // Old error content is cleared first so repeated errors don't stack. The loading view is
        // left unchanged, so callers hide it themselves, as AppListCallback does.
        errorLayout.removeAllViews();
        errorView = createErrorView(resId, text, refresh);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 创建错误页面
     */
    protected View createErrorView(int resId, String error, boolean refresh) {
        View view = View.inflate(this, R.layout.show_error, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.show_error_img);
        TextView textError = (TextView) view.findViewById(R.id.show_error_text);
        Button button = (Button) view.findViewById(R.id.show_error_retry);
        RelativeLayout retryView = (RelativeLayout) view.findViewById(R.id.retry_layout);
        // The listener sits on the whole retry_layout, not on the button. With refresh false the
        // button is hidden, but the layout still takes clicks, which RetryClickListener then
        // ignores.
        retryView.setOnClickListener(new RetryClickListener(this, refresh));

        if (!refresh) {
            button.setVisibility(View.GONE);
        }

        // 显示错误
        imageView.setBackgroundResource(resId);
        textError.setText(error);
        return view;
    }

    // 重读
    protected void onRetry() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsSdk.flush(this);
    }

    /**
     * 加载图片的设置
     */
    public void initImageOptions() {
        // Uses the shared ImageLoader, with default_icon shown while loading, for empty URIs and
        // on failure. Images are cached in memory and on disk, decoded as RGB_565 without scaling,
        // and drawn with 5-pixel rounded corners. AppListActivity passes these options to its
        // adapter.
        imageCache = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
                .build();
    }

}
