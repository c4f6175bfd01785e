/*
 * Shows a list of apps for a set of package names taken from saved state or from the launching
 * intent. onCreate reads the arguments, registers with the shared AppInfoManager for download
 * updates, builds the RecyclerView and starts the fetch. AppListCallback then fills appList and
 * calls setupAdapter. Download updates arrive through onTaskUpdated, go to the handler, and
 * refreshItem rebinds a matching row. onDestroy removes the listener.
 */
package com.drararia.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drararia.push.R;
import com.drararia.push.adapter.AppListAdapter;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.download.DownloadCallback;
import com.drararia.push.manager.AppInfoManager;

import java.util.List;

public class AppListActivity extends BaseActivity implements DownloadCallback {
	
	/**
	 * The code the list handler dispatches on; DetailHandler uses the same value for its own
	 * activity.
	 */
	static final int MSG_UPDATE_ITEM = 8;

	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	AppInfoManager appManager;
	
	List<AppInfo> appList;
	
	AppListAdapter adapter;
	private Handler handler;
	int pageIndex ;
	private String[] packageNames;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
        
        setContentLayout(R.layout.activity_applist);
        
        appManager = AppInfoManager.getInstance(this);
        // The handler is there before the listener is registered, for any onTaskUpdated.
        handler = new AppListHandler(this);
        appManager.addListener(this);
        initViews();
        
        loadData();
	}


	/**
	 * The intent is read after saved state. A non-empty package array from the intent replaces the
	 * saved one. Whenever an intent is present, its page, which defaults to 0, overwrites the
	 * saved page. If neither source gives packages, the error view shows.
	 */
	private void readArguments(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String[] values = savedInstanceState.getStringArray(BaseActivity.KEY_PACKAGES);
			if (values != null && values.length > 0) {
				packageNames = values;
			}
			// 读取页面
			pageIndex = savedInstanceState.getInt(KEY_PAGE);
		}

		Intent intent = getIntent();
		if (intent != null) {
			String[] values = intent.getStringArrayExtra(KEY_PACKAGES);
			if (values != null && values.length > 0) {
				packageNames = values;
			}
			pageIndex = intent.getIntExtra(KEY_PAGE, 0);
		}
		if (packageNames == null) {
			this.showError(R.drawable.empt, "没有数据" , false);
		}
	}


	private void initViews() {

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		findViewById(R.id.bt_back).setOnClickListener(new BackClickListener(this));
	}


	/**
	 * This does nothing while packageNames is null, so onRetry can't start a fetch without
	 * packages. The loading view stays up until AppListCallback hides it.
	 */
	private void loadData() {
		if (packageNames != null) {
			setLoadingVisible(true);

			appManager.fetchAppInfo(packageNames, new AppListCallback(this));
		}
	}
	
	
	/**
	 * This must run after initViews has set up recyclerView. Each call replaces the adapter with a
	 * new one over the current appList.
	 */
	final void setupAdapter() {
		adapter = new AppListAdapter(appList, this, this.displayOptions);
		recyclerView.setAdapter(adapter);
	}
	
	/**
	 * 重新去获取数据
	 */
	@Override
	protected void onRetry() {
		loadData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.packageNames != null) {
			// Saved under KEY_PACKAGES, the key readArguments restores from.
			outState.putStringArray(BaseActivity.KEY_PACKAGES, packageNames);
		}
		// 保存页面 信息
		outState.putInt(KEY_PAGE, pageIndex);
	}
	
	@Override
	public void onTaskUpdated(AppInfo appInfo) {
		// Passes the update on as a message rather than touching views inside the listener
		// callback.
		handler.sendMessage(handler.obtainMessage(MSG_UPDATE_ITEM, appInfo));
	}
	
	/**
	 * Rebinds only a row that is on screen; off-screen rows pick up the new state when the adapter
	 * binds them. An appInfo not in the list gives index -1 and is skipped.
	 */
	// 供消息处理器刷新单个条目
	void refreshItem(AppInfo appInfo) {
		int index = appList.indexOf(appInfo);
		try {
			if (index >= layoutManager.findFirstVisibleItemPosition() &&
					index <= layoutManager.findLastVisibleItemPosition()) {
				int first = layoutManager.findFirstVisibleItemPosition();
				// For example, with rows 4 to 9 visible and index 6, pos is 6 - 4 = 2, so the
				// third child view is rebound in place.
				int pos = index - first;
				View child = recyclerView.getChildAt(pos);
				AppListAdapter.MyViewHolder holder = new AppListAdapter.MyViewHolder(child);
				adapter.bindHolder(appInfo, holder);
			}
		} catch (Exception e) {
			// A failed rebind is only printed, and the row stays stale until the adapter binds it
			// again.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (appManager != null) {
			appManager.removeListener(this);
		}
	}
	
}
