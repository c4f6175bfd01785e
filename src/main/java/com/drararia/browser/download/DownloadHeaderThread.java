/*
 * Runs on a background thread to fill in the MIME type and file name of a pending DownloadManager
 * request, then enqueues it. It reads these from the URL's response headers. DownloadHelper starts
 * it only when the MIME type is unknown. A failed or non-200 probe leaves both headers null, so
 * the request keeps the destination the caller set. A generic type is refined from the URL's
 * extension before the name is guessed.
 */
package com.drararia.browser.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.drararia.browser.R;
import com.drararia.browser.utils.AdUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadHeaderThread extends Thread {
    private final Activity activity;
    private final DownloadManager.Request request;
    private final String url;
    private final String cookie;
    private final String userAgent;

    public DownloadHeaderThread(Activity activity, DownloadManager.Request request, String url, String cookie, String userAgent) {
        this.activity = activity;
        this.request = request;
        this.url = url;
        this.cookie = cookie;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        String contentDisposition;
        String contentType;

        // Makes an HTTPConnection To Get The ContentType And Disposition
        HttpURLConnection httpconnection = null;
        try {
            httpconnection = (HttpURLConnection) new URL(url).openConnection();
            // The cookie and User-Agent are sent only when a non-empty cookie exists, so without
            // one the connection keeps its default agent.
            if (cookie != null && !cookie.isEmpty()) {
                httpconnection.addRequestProperty("Cookie", cookie);
                httpconnection.setRequestProperty("User-Agent", userAgent);
            }
            httpconnection.connect();

            if (httpconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                contentDisposition = httpconnection.getHeaderField("Content-Disposition");
                contentType = httpconnection.getHeaderField("Content-Type");
                if (contentType != null) {
                    // Drops parameters after the first semicolon, so "text/html; charset=utf-8"
                    // becomes "text/html".
                    int paramPos = contentType.indexOf(';');
                    if (paramPos != -1) {
                        contentType = contentType.substring(0, paramPos);
                    }
                }
            } else {
                contentDisposition = null;
                contentType = null;
            }
        } catch (IllegalArgumentException e) {
            // These failures are handled like a non-200 reply: no type and no disposition.
            contentDisposition = null;
            contentType = null;
        } catch (IOException e) {
            contentDisposition = null;
            contentType = null;
        } finally {
            // Disconnect runs on every path, so the probe connection is released before the
            // download is enqueued.
            if (httpconnection != null) {
                httpconnection.disconnect();
            }
        }

        // Checks If Content Type Is A Placeholder For Extension-lookup
        if (contentType != null) {
            // For these catch-all types the extension decides. For example, a URL ending in
            // report.pdf gives "pdf", which maps to "application/pdf". If the map has no entry,
            // the server's type is kept.
            if (contentType.equalsIgnoreCase("text/plain") || contentType.equalsIgnoreCase("application/octet-stream")) {
                String extFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extFromUrl);
                if (mimeType != null) {
                    request.setMimeType(mimeType);
                    contentType = mimeType;
                }
            }
        }

        //If The Content Type Isn't Null, It Will Assign The Name And Move The File To The Downloads Directory
        String fileName = "";
        if (contentType != null) {
            // This replaces the destination the caller set. When the type stays null, fileName
            // stays empty and the toast shows only the pending text.
            fileName = URLUtil.guessFileName(url, contentDisposition, contentType);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        }

        // Starts The Download And Informs The User
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        AdUtils.showToast(activity, activity.getString(R.string.download_pending) + ' ' + fileName);
    }
}
