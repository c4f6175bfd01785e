package com.drararia.push.bean;

import java.util.List;

/**
 * A pushed app, as the server describes it, with its download state on this device.
 */
public class AppInfo {
	/** 下载中 */
	public static final int STATE_DOWNLOADING = 123;
	/** 有更新 */
	public static final int STATE_UPDATE = 124;
	/** 未下载 */
	public static final int STATE_NOT_DOWNLOADED = 126;
	/** 已下载 */
	public static final int STATE_DOWNLOADED = 127;
	/** 下载失败 */
	public static final int STATE_FAILED = 128;
	/** 已安装 */
	public static final int STATE_INSTALLED = 130;
	/** 等待下载 */
	public static final int STATE_WAITING = 133;

	public String appId;
	public String title;
	public String appIcon;
	public String backgroundIcon;
	public String description = "";
	public String packageName;
	public String versionName;
	public int versionCode;
	public String downloadUrl;
	public String filePath;
	public long size;
	public long downSize;
	public String downloadVl;
	public float score;
	public List<String> screenshots;
	public String[] recommends;
	public List<AppInfo> recommendList;
	/**
	 * A new instance counts as not downloaded until a state is set.
	 */
	public int state = STATE_NOT_DOWNLOADED;
	public int pushId;
	public long taskId;

	@Override
	public boolean equals(Object o) {
		// Identity is the appId alone. An instance without an appId equals no other, not even
		// itself.
		return o instanceof AppInfo && appId != null && appId.equals(((AppInfo) o).appId);
	}

	@Override
	public int hashCode() {
		// This matches equals: the same appId gives the same hash, and a missing one gives 0.
		return appId == null ? 0 : appId.hashCode();
	}
}
