// Stand-in for xUtils 3's RequestParams (no registry serves xUtils): the URL with its query
// parameters, and where and how a download is saved.
package org.xutils.http;

import android.net.Uri;

public class RequestParams {
    private final Uri.Builder uri;
    private boolean autoRename;
    private String saveFilePath;
    private int maxRetryCount = 2;

    public RequestParams(String url) {
        uri = Uri.parse(url).buildUpon();
    }

    public void addQueryStringParameter(String name, String value) {
        uri.appendQueryParameter(name, value);
    }

    public String getUri() {
        return uri.build().toString();
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }
}
