package com.drararia.push.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararia.push.R;
import com.drararia.push.activity.AppDetailActivity;
import com.drararia.push.activity.BaseActivity;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.download.DownloadManager;
import com.drararia.push.util.ApkInstaller;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The rows of the app list: icon, name, size, state and the action for that state.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder> {

	public static class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView sizeView;
		TextView stateView;
		TextView actionView;

		public MyViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			sizeView = (TextView) itemView.findViewById(R.id.tv_size);
			stateView = (TextView) itemView.findViewById(R.id.tv_state);
			actionView = (TextView) itemView.findViewById(R.id.tv_down);
		}
	}

	private final List<AppInfo> apps;
	private final Activity activity;
	private final DisplayImageOptions options;

	public AppListAdapter(List<AppInfo> apps, Activity activity, DisplayImageOptions options) {
		this.apps = apps;
		this.activity = activity;
		this.options = options;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_applist, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		bindHolder(apps.get(position), holder);
	}

	@Override
	public int getItemCount() {
		return apps.size();
	}

	/**
	 * Listeners are set again on every bind, because holders are recycled and must act on the app
	 * now bound.
	 */
	public void bindHolder(final AppInfo appInfo, MyViewHolder holder) {
		ImageLoader.getInstance().displayImage(appInfo.appIcon, holder.iconView, options);
		holder.nameView.setText(appInfo.title);
		holder.sizeView.setText(Formatter.formatFileSize(activity, appInfo.size));
		// The percentage uses long arithmetic and rounds down. For example, 512 of 2048 bytes
		// shows 25%. The size check keeps this from dividing by zero.
		if (appInfo.state == AppInfo.STATE_DOWNLOADING && appInfo.size > 0) {
			holder.stateView.setText(appInfo.downSize * 100 / appInfo.size + "%");
		} else if (appInfo.state == AppInfo.STATE_FAILED) {
			holder.stateView.setText(R.string.drararia_downerror);
		} else {
			// Any other state shows the version, or nothing when the version is unknown.
			holder.stateView.setText(appInfo.versionName == null ? "" : "v" + appInfo.versionName);
		}
		holder.actionView.setText(actionText(appInfo.state));
		holder.actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAction(appInfo);
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AppDetailActivity.class);
				intent.putExtra(BaseActivity.KEY_PACKAGES, appInfo.appId);
				// The push id goes out under KEY_PAGE.
				intent.putExtra(BaseActivity.KEY_PAGE, appInfo.pushId);
				activity.startActivity(intent);
			}
		});
	}

	/** The action button's label for a download state. */
	static int actionText(int state) {
		switch (state) {
			case AppInfo.STATE_DOWNLOADING:
				return R.string.drararia_downloading;
			case AppInfo.STATE_UPDATE:
				return R.string.drararia_update;
			case AppInfo.STATE_DOWNLOADED:
				return R.string.drararia_downfinish;
			case AppInfo.STATE_INSTALLED:
				return R.string.app_open;
			case AppInfo.STATE_WAITING:
				return R.string.drararia_waitedown;
			// Not downloaded and failed both fall here and read as download.
			default:
				return R.string.drararia_down;
		}
	}

	/** Not downloaded, an update or a failure downloads; installed opens; downloaded installs. */
	private void onAction(AppInfo appInfo) {
		switch (appInfo.state) {
			case AppInfo.STATE_NOT_DOWNLOADED:
			case AppInfo.STATE_UPDATE:
			case AppInfo.STATE_FAILED:
				DownloadManager.getInstance(activity).startDownload(appInfo);
				break;
			case AppInfo.STATE_INSTALLED:
				ApkInstaller.openApp(activity, appInfo.packageName);
				break;
			case AppInfo.STATE_DOWNLOADED:
				ApkInstaller.installApk(activity, appInfo.filePath);
				break;
			// A tap while downloading or waiting does nothing.
			default:
				break;
		}
	}
}
