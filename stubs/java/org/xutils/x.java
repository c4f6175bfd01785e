// Stand-in for xUtils 3's entry point (no registry serves xUtils): x.http().get does the GET on a
// worker thread over HttpURLConnection and calls back on the main thread: the body as a String, or,
// with a save path, the saved File, with progress for a ProgressCallback; a failed attempt is
// retried up to the request's retry count.
package org.xutils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class x {

    /**
     * Does nothing here; xUtils keeps the application for later calls.
     */
    public static class Ext {
        public static void init(Application application) {
        }
    }

    public static HttpManager http() {
        return new HttpManager();
    }

    public static class HttpManager {
        @SuppressWarnings("unchecked")
        public <T> Callback.Cancelable get(final RequestParams params, final Callback.CommonCallback<T> callback) {
            new Thread() {
                @Override
                public void run() {
                    Object result = null;
                    Throwable error = null;
                    post(callback instanceof Callback.ProgressCallback ? new Runnable() {
                        @Override
                        public void run() {
                            ((Callback.ProgressCallback<T>) callback).onStarted();
                        }
                    } : null);
                    for (int attempt = 0; attempt <= params.getMaxRetryCount(); attempt++) {
                        try {
                            result = fetch(params, callback);
                            error = null;
                            break;
                        } catch (IOException e) {
                            error = e;
                        }
                    }
                    final Object finalResult = result;
                    final Throwable finalError = error;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (finalError != null) {
                                callback.onError(finalError, false);
                            } else {
                                callback.onSuccess((T) finalResult);
                            }
                            callback.onFinished();
                        }
                    });
                }
            }.start();
            // Does nothing here: the request cannot be cancelled, and onCancelled is never called.
            return new Callback.Cancelable() {
            };
        }
    }

    private static void post(Runnable runnable) {
        if (runnable != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Object fetch(RequestParams params, final Callback.CommonCallback<T> callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new IOException("HTTP " + code + " for " + params.getUri());
            }
            final long total = connection.getContentLength();
            File file = params.getSaveFilePath() == null ? null : target(params);
            if (file != null && file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = file == null ? new ByteArrayOutputStream() : new FileOutputStream(file);
            InputStream in = connection.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (callback instanceof Callback.ProgressCallback) {
                        final long done = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ((Callback.ProgressCallback<T>) callback).onLoading(total, done, true);
                            }
                        });
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            return file != null ? file : ((ByteArrayOutputStream) out).toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** The save path; with auto-rename, a free name beside it when a file is there already. */
    private static File target(RequestParams params) {
        File file = new File(params.getSaveFilePath());
        if (!params.isAutoRename()) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(file.getParentFile(), base + "(" + i + ")" + ext);
        }
        return file;
    }
}
