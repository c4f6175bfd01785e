package com.drararia.analytics.network;

/**
 * 下载进度监听回调
 */
public interface ProgressListener {
    /**
     * 进度回调
     *
     * @param progress  当前进度
     * @param total     总数
     * @param completed 是否完成
     */
    void onProgress(long progress, long total, boolean completed);

    /**
     * 是否取消下载
     * @return boolean
     */
    boolean isCancelled();
}
