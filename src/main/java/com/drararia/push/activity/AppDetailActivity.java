/*
 * Shows the details of one app, chosen by an id taken from the launching intent or restored state,
 * and drives its download, install and open actions. onCreate resolves the id, binds the views,
 * registers with the shared AppInfoManager and calls loadAppInfo. That binds from the cache at
 * once, or fetches and comes back through a callback. bindAppInfo fills the header and
 * screenshots, then asks for the recommended apps, which bindRecommends lays out as a row.
 * Download progress reaches onTaskUpdated and is posted to the handler as MSG_APP_INFO_UPDATE.
 * updateDownloadState then refreshes the main button and any recommend row whose appId matches.
 */
package com.drararia.push.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drararia.push.R;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.dialog.ShotsDialog;
import com.drararia.push.download.DownloadCallback;
import com.drararia.push.download.DownloadManager;
import com.drararia.push.manager.AppInfoManager;
import com.drararia.push.util.ApkInstaller;
import com.drararia.push.util.DebugLog;
import com.drararia.push.view.ScreenShotHorizontalScrollView;
import com.drararia.push.view.ScreenShotsImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppDetailActivity extends BaseActivity implements View.OnClickListener,
		DownloadCallback {

	/**
	 * What code posts to the handler when an AppInfo's state changes; the AppInfo rides along as
	 * the message object.
	 */
	final static int MSG_APP_INFO_UPDATE = 0x8;

	private final static int MSG_SHOW_DETAIL = 0x9;

	private final static int PERMISSION_REQUEST_CODE = 7;

	private View appBar;

	private NestedScrollView scrollView;

	private Button backButton;

	private TextView barNameView;

	ImageView backdropView;

	private ImageView appIconView;

	private TextView titleView;

	private RatingBar ratingBar;

	private TextView sizeDownCountView;

	private LinearLayout progressLayout;

	private TextView stateView;

	private TextView percentageView;

	private ProgressBar progressBar;

	private TextView downButton;

	private Button cancelDownButton;

	private TextView detailsView;

	private TextView moreView;

	private ScreenShotHorizontalScrollView screenShotScrollView = null;

	private LinearLayout detailLayout;

	private LinearLayout recommendLayout;

	/**
	 * A DetailHandler built on this activity in onCreate; it must exist before loadAppInfo,
	 * because binding posts messages to it.
	 */
	private Handler handler;

	private DownloadManager downloadManager;
	/**
	 * Id of the app shown; it is saved and restored under KEY_PACKAGES so the page can be rebuilt
	 * after recreation.
	 */
	private String appId = "";
	int position;

	/**
	 * Holds the views of one inflated recommend row together with the AppInfo it shows, so
	 * updateDownloadState can find the row by appId. The constructor binds the icon, formatted
	 * size and title straight away, using the activity's image cache.
	 */
	class RecommendHolder {
		public AppInfo appInfo;

		public ImageView iconView;

		public TextView nameView;

		public TextView sizeView;

		public TextView downView;

		public RecommendHolder(View v, AppInfo info) {
			appInfo = info;
			iconView = (ImageView) v.findViewById(R.id.iv_icon);
			nameView = (TextView) v.findViewById(R.id.tv_name);
			sizeView = (TextView) v.findViewById(R.id.tv_size);
			downView = (TextView) v.findViewById(R.id.tv_down);

			imageCache.displayImage(info.appIcon, iconView, displayOptions);
			sizeView.setText(Formatter.formatFileSize(
					getApplicationContext(), info.size));
			nameView.setText(info.title);
		}
	}

	/**
	 * Rebuilt on every bindRecommends call and searched by findRecommendHolder; it stays null
	 * until recommends are first bound.
	 */
	List<RecommendHolder> recommendHolders;

	AppInfo appInfo;

	AppInfoManager appInfoLoader;

	private AppInfo pendingAppInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The intent's app id wins over a restored one when it is non-empty, so relaunching with a
		// new id replaces the saved one. position is taken from the intent whenever there is an
		// intent, defaulting to 0.
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_app_detail);

		Intent intent = getIntent();

		if (savedInstanceState != null) {
			appId = savedInstanceState.getString(KEY_PACKAGES);
			position = savedInstanceState.getInt(KEY_PAGE, 0);
		}
		setLoadingVisible(true);
		String intentAppId = "";
		if (intent != null) {
			intentAppId = intent.getStringExtra(KEY_PACKAGES);
			position = intent.getIntExtra(KEY_PAGE, 0);
		}
		// With no id from either source there is nothing to load, so an error view is shown and
		// views, handler and listeners are never set up.
		if (TextUtils.isEmpty(intentAppId) && TextUtils.isEmpty(appId)) {
			showError(R.drawable.empt, "数据异常", false);
			return;
		}
		if (!TextUtils.isEmpty(intentAppId)) {
			appId = intentAppId;
		}

		// Views and the handler must exist before loadAppInfo, because a cache hit binds
		// synchronously.
		findViews();
		handler = new DetailHandler(this);
		appInfoLoader = AppInfoManager
				.getInstance(this);
		downloadManager = DownloadManager
				.getInstance(this);
		// Registers this activity with the shared manager; onDestroy removes it again.
		appInfoLoader.addListener(this);

		loadAppInfo();

	}

	@Override
	protected void onRetry() {
		loadAppInfo();
	}

	/**
	 * A cached AppInfo is bound at once; otherwise it is fetched, and AppInfoCallback carries the
	 * result back. onRetry calls this again after an error.
	 */
	private void loadAppInfo() {

		AppInfo info = appInfoLoader.getCachedAppInfo(appId);
		if (info != null) {
			appInfo = info;
			bindAppInfo();
		} else {
			appInfoLoader.fetchAppInfo(new String[] { appId },
					new AppInfoCallback(this));
		}

	}

	final void bindAppInfo() {
		bindHeaderViews();
		addScreenShots();
		setLoadingVisible(false);
		// Recommended apps are fetched only when the AppInfo lists some recommend ids; otherwise
		// the recommend row stays empty.
		if (appInfo.recommends != null && appInfo.recommends.length > 0) {
			loadRecommends();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_PACKAGES, appId);
		outState.putInt(KEY_PAGE, position);
	}

	private void findViews() {
		scrollView = (NestedScrollView) findViewById(R.id.scroll_view);

		appBar = findViewById(R.id.appbar);
		backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(this);

		barNameView = (TextView) findViewById(R.id.tv_barname);
		barNameView.setVisibility(View.INVISIBLE);

		backdropView = (ImageView) findViewById(R.id.backdrop);

		appIconView = (ImageView) findViewById(R.id.iv_appicon);
		titleView = (TextView) findViewById(R.id.tv_title);

		ratingBar = (RatingBar) findViewById(R.id.rb_xing);

		sizeDownCountView = (TextView) findViewById(R.id.tv_size_down_count);

		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);

		stateView = (TextView) findViewById(R.id.tv_state);
		percentageView = (TextView) findViewById(R.id.tv_percentage);

		progressBar = (ProgressBar) findViewById(R.id.pb);

		downButton = (TextView) findViewById(R.id.bt_down);
		cancelDownButton = (Button) findViewById(R.id.drararia_bt_cancel_down);

		downButton.setOnClickListener(this);
		cancelDownButton.setOnClickListener(this);

		detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
		detailLayout.setOnClickListener(this);

		detailsView = (TextView) findViewById(R.id.details);

		moreView = (TextView) findViewById(R.id.drararia_tv_more);

		screenShotScrollView = (ScreenShotHorizontalScrollView) findViewById(R.id.introduction_screen_shot_horizontalScrollView);

		recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
	}

	private void bindHeaderViews() {

		barNameView.setText(appInfo.title);

		imageCache.displayImage(appInfo.appIcon, appIconView, displayOptions);

		imageCache.displayImage(appInfo.backgroundIcon, backdropView,
				displayOptions, new DetailImageListener(this));

		titleView.setText(appInfo.title);
		// The score is cut down to a whole number before use as rating progress, so 4.7 shows as
		// 4.
		ratingBar.setProgress((int) appInfo.score);

		// Fills the sizeAndDown format with a readable size, such as "12 MB", and the download
		// count turned into text.
		sizeDownCountView.setText(String.format(getString(R.string.sizeAndDown),
				Formatter.formatFileSize(this, appInfo.size), (appInfo.downloadVl + "")));

		detailsView.setText(appInfo.description);

		// Descriptions shorter than 80 characters hide the "more" hint, since there is little to
		// expand.
		if (appInfo.description.length() < 80) {
			moreView.setVisibility(View.GONE);
		}
		// Posts the current AppInfo so the download button shows the right state as soon as the
		// header is bound.
		handler.sendMessage(handler.obtainMessage(MSG_APP_INFO_UPDATE, appInfo));

	}

	private void addScreenShots() {
		LinearLayout scrollContentLayout = new LinearLayout(this);
		scrollContentLayout.setOrientation(LinearLayout.HORIZONTAL);

		if (appInfo.screenshots != null) {
			for (int i = 0; i < appInfo.screenshots.size(); i++) {
				ScreenShotsImageView screenShotView = new ScreenShotsImageView(
						this);
				screenShotView.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (this.getResources().getDimension(
								R.dimen.screen_shot_img_width)), (int) (this
								.getResources().getDimension(
										R.dimen.screen_shot_img_height))));
				int dip7 = (int) getResources().getDimension(R.dimen.dip7);
				int dip10 = (int) getResources().getDimension(R.dimen.dip10);

				// The last screenshot gets right padding only when there are at least three. With
				// three shots, index 2 is padded on both sides; with two, neither gets right
				// padding.
				if (i == appInfo.screenshots.size() - 1
						&& appInfo.screenshots.size() >= 3) {
					screenShotView.setPadding(dip7, dip10, dip7, dip10);
				} else {
					screenShotView.setPadding(dip7, dip10, 0, dip10);
				}

				screenShotView.setScaleType(ImageView.ScaleType.FIT_XY);
				screenShotView.setOnClickListener(this);

				// 设置属性，标识第几张图片
				screenShotView.setTag(i);
				imageCache.displayImage(appInfo.screenshots.get(i),
						screenShotView, displayOptions);

				scrollContentLayout.addView(screenShotView);
			}
			// Clears the scroll view first, so a repeat bind replaces the old row instead of
			// stacking a second one.
			screenShotScrollView.removeAllViews();
			screenShotScrollView.addView(scrollContentLayout);
		}
	}

	private void loadRecommends() {
		appInfoLoader.fetchAppInfo(appInfo.recommends, new RecommendCallback(this));
	}

	final void bindRecommends() {
		// The holder list and the layout are both emptied first, so repeat calls never duplicate
		// rows. An AppInfo with no recommend list leaves the row empty.
		if (recommendHolders == null) {
			recommendHolders = new ArrayList<RecommendHolder>();
		} else {
			recommendHolders.clear();
		}
		recommendLayout.removeAllViews();
		
		if (appInfo == null) {
			return;
		}
		if (appInfo.recommendList == null) {
			return;
		}
		if (appInfo.recommendList.size() <= 0) {
			return;
		}

		for (int i = 0; i < appInfo.recommendList.size(); i++) {
			AppInfo info = appInfo.recommendList.get(i);
			View v = View.inflate(this, R.layout.gridview_item, null);
			RecommendHolder recommendHolder = new RecommendHolder(v,
					info);
			// Each row's views are tagged with its index in recommendList, which their click
			// listeners are given.
			recommendHolder.downView.setTag(i);
			// Posts each recommended app's info so its row label shows its current download state.
			handler.sendMessage(handler.obtainMessage(MSG_APP_INFO_UPDATE,
					info));
			recommendHolder.downView.setOnClickListener(new AppActionListener(this));

			recommendHolder.iconView.setTag(i);
			recommendHolder.iconView.setOnClickListener(new RecommendDownloadListener(this));

			recommendLayout.addView(v);
			recommendHolders.add(recommendHolder);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ScreenShotsImageView) {
			int position = ((Integer) (v.getTag()));
			ShotsDialog dialog = new ShotsDialog(AppDetailActivity.this,
					position, appInfo.screenshots);
			dialog.show();
		} else {
			int i = v.getId();
			if (i == R.id.bt_back) {
				finish();

			} else if (i == R.id.bt_down) {

				// Not downloaded, update available and failed all start a download and show the
				// progress area. Installed opens the app by package name, and downloaded installs
				// the file at filePath.
				if (appInfo.state == AppInfo.STATE_NOT_DOWNLOADED
						|| appInfo.state == AppInfo.STATE_UPDATE
						|| appInfo.state == AppInfo.STATE_FAILED) {
					if (startDownload(appInfo)) {
						showProgress(true);
					} else {
						showProgress(true);
						downButton.setText(R.string.drararia_down);
					}
				} else if (appInfo.state == AppInfo.STATE_INSTALLED) {
					ApkInstaller.openApp(
							getApplicationContext(), appInfo.packageName);
				} else if (appInfo.state == AppInfo.STATE_DOWNLOADED) {
					ApkInstaller.installApk(
							getApplicationContext(), appInfo.filePath);
				}

			} else if (i == R.id.drararia_bt_cancel_down) {
				// Cancelling also resets the bar to 0, so a later download starts from an empty
				// bar.
				downloadManager.cancelDownload(appInfo);
				progressBar.setProgress(0);
				showProgress(false);
			} else if (i == R.id.ll_detail) {
				// The tag records the description's state: null or 1 means collapsed, so the tap
				// expands it to 50 lines; 0 means expanded, so the tap collapses it to 4 lines and
				// shows "more".
				if (detailsView.getTag() == null
						|| ((Integer) detailsView.getTag()) == 1) {
					detailsView.setTag(0);
					detailsView.setMaxLines(50);
					moreView.setVisibility(View.GONE);
				} else {
					detailsView.setTag(1);
					detailsView.setMaxLines(4);
					moreView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Toggles between the progress area with its cancel button and the plain action button; only
	 * one of the two is visible at a time.
	 */
	private void showProgress(boolean show) {
		if (show) {
			progressLayout.setVisibility(View.VISIBLE);
			cancelDownButton.setVisibility(View.VISIBLE);
			downButton.setVisibility(View.GONE);
		} else {
			progressLayout.setVisibility(View.INVISIBLE);
			cancelDownButton.setVisibility(View.GONE);
			downButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onTaskUpdated(AppInfo appInfo) {
		handler.sendMessage(handler.obtainMessage(MSG_APP_INFO_UPDATE, appInfo));
	}

	void updateDownloadState(AppInfo appInfoApk) {
		DebugLog.log("updateDtateUI");
		// Updates that arrive before the page's AppInfo is bound are dropped.
		if (appInfo == null) {
			return;
		}
		// Percentage of bytes downloaded: downSize 512 with size 2048 gives 0.25 * 100 = 25.
		int progress = (int) ((float) appInfoApk.downSize / (float) appInfoApk.size * 100);
		// The update may concern the page's own app, one of the recommended apps, or both. isMatch
		// controls the header, and a found holder controls that recommend row's label.
		boolean isMatch = appInfoApk.appId.equals(appInfo.appId);
		RecommendHolder recommendHolder = findRecommendHolder(appInfoApk.appId);
		// download state codes as reported with the app info
		switch (appInfoApk.state) {
		case AppInfo.STATE_DOWNLOADING:

			if (isMatch) {
				if (progressLayout.getVisibility() != View.VISIBLE) {
					showProgress(true);
				}
				// Until bytes arrive a plain "downloading" label is shown; after that it shows
				// done/total, for example "1.0 MB/4.0 MB".
				if (appInfoApk.downSize <= 0) {
					stateView.setText(R.string.drararia_downloading);
				} else {
					stateView.setText(Formatter.formatFileSize(this,
							appInfoApk.downSize)
							+ "/"
							+ Formatter.formatFileSize(this, appInfoApk.size));
				}
				percentageView.setText(progress + "%");
				progressBar.setProgress(progress);
			}
			if (recommendHolder != null) {
				recommendHolder.downView.setText(R.string.drararia_downloading);
			}
			break;

		case AppInfo.STATE_UPDATE:
			if (isMatch) {
				showProgress(false);
				downButton.setText(R.string.drararia_update);
			}
			if (recommendHolder != null) {
				recommendHolder.downView.setText(R.string.drararia_update);
			}
			break;

		case AppInfo.STATE_NOT_DOWNLOADED:
			if (isMatch) {
				showProgress(false);
				downButton.setText(R.string.drararia_down);
			}
			if (recommendHolder != null) {
				recommendHolder.downView.setText(R.string.drararia_down);
			}
			break;

		case AppInfo.STATE_DOWNLOADED:
			if (isMatch) {
				showProgress(false);
				downButton.setText(R.string.drararia_downfinish);
			}
			if (recommendHolder != null) {
				recommendHolder.downView.setText(R.string.drararia_downfinish);
			}
			break;

		case AppInfo.STATE_FAILED:
			if (isMatch) {
				showProgress(false);
				downButton.setText(R.string.drararia_down);
			}
			if (recommendHolder != null) {
				recommendHolder.downView.setText(R.string.drararia_down);
			}
			break;

		// Handled exactly like STATE_DOWNLOADED: hides progress and shows the download-finished
		// label.
		case 129:
			if (isMatch) {
				showProgress(false);
				downButton.setText(R.string.drararia_downfinish);
			}
			if (recommendHolder != null) {
				recommendHolder.downView.setText(R.string.drararia_downfinish);
			}
			break;

		case AppInfo.STATE_INSTALLED:
			if (isMatch) {
				showProgress(false);
				downButton.setText(R.string.app_open);
			}
			if (recommendHolder != null) {
				recommendHolder.downView.setText(R.string.app_open);
			}
			break;

		// Same handling as 129 and STATE_DOWNLOADED.
		case 131:
			if (isMatch) {
				showProgress(false);
				downButton.setText(R.string.drararia_downfinish);
			}
			if (recommendHolder != null) {
				recommendHolder.downView.setText(R.string.drararia_downfinish);
			}
			break;

		// Waiting keeps the progress area visible but shows the waiting label in place of byte
		// counts.
		case AppInfo.STATE_WAITING:
			if (isMatch) {
				showProgress(true);
				stateView.setText(R.string.drararia_waitedown);
			}
			if (recommendHolder != null) {
				recommendHolder.downView.setText(R.string.drararia_waitedown);
			}
			break;

		default:
			break;
		}
		
	}

	boolean startDownload(AppInfo appInfo) {
		downloadManager.startDownload(appInfo);
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {

		// On a grant, the download held in pendingAppInfo starts; on a denial, it is dropped and a
		// toast is shown. The field is cleared either way.
		if (requestCode == PERMISSION_REQUEST_CODE) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				downloadManager.startDownload(pendingAppInfo);
				pendingAppInfo = null;

			} else {
				pendingAppInfo = null;
				Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (appInfoLoader != null) {
			appInfoLoader.removeListener(this);
		}
	}

	/**
	 * Linear search by appId that returns the first matching recommend row, or null when no rows
	 * exist or none match.
	 */
	private RecommendHolder findRecommendHolder(String appId) {
		if (recommendHolders != null && recommendHolders.size() > 0) {
			Iterator<RecommendHolder> iterator = recommendHolders.iterator();
			while (iterator.hasNext()) {
				RecommendHolder holder = iterator.next();
				if (appId.equals(holder.appInfo.appId)) {
					return holder;
				}
			}
		}
		return null;
	}
}
