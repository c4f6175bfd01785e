package com.drararia.browser.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.drararia.browser.DownloadConfig.DownloadPathStore;
import com.drararia.browser.R;
import com.drararia.browser.utils.AdUtils;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static helpers that route a web download either to another app or to the system DownloadManager,
 * plus the app-update download.
 */
public class DownloadHelper {

    private static final String TAG = DownloadHelper.class.getSimpleName();

    /**
     * Read once when the class loads.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();

    private static final String COOKIE_HEADER = "Cookie";

    private static final String TXT_EXTENSION = ".txt";

    private static final String TEST_NAME = "test";

    /**
     * Holds only the latest update request; each downloadUpdate call replaces it.
     */
    private static Callback.Cancelable downloadCallback;

    static NotificationCompat.Builder notificationBuilder;
    static NotificationManager notificationManager;

    /**
     * Executes the download of the given URL. Unless the content is an
     * attachment, it first tries to forward the request to another
     * application that can view it. Otherwise, or if that fails, it enqueues
     * the download with the Android download manager.
     *
     * @param activity           activity
     * @param url                url
     * @param contentDisposition http Content-Disposition header
     * @param mimeType           MIME type
     */
    public static void startDownload(Activity activity, String url, final String userAgent, String contentDisposition, final String mimeType) {
        // Case-insensitive check of the first 10 characters, so "Attachment; filename=a.zip"
        // counts as an attachment and is always downloaded.
        if (contentDisposition != null && contentDisposition.regionMatches(true, 0, "attachment", 0, 10)) {
            //使用手机自带的下载
            enqueueDownload(activity, url, userAgent, contentDisposition, mimeType);
        } else {
            // Check to see if we have an application that can handle the intent
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResolveInfo info = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                ComponentName myName = activity.getComponentName();
                // If the only handler is this same activity, opening it would loop back into the
                // browser, so the file is downloaded instead.
                if (!myName.getPackageName().equals(info.activityInfo.packageName) || !myName.getClassName().equals(info.activityInfo.name)) {
                    // someone (other than us) knows how to handle this mime
                    // type with this scheme, don't download.
                    try {
                        activity.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException ex) {
                        // Best behavior is to fall back to a download in this
                        // case
                    }
                }
            }
            //使用手机自带的下载
            enqueueDownload(activity, url, userAgent, contentDisposition, mimeType);
        }
    }


    /**
     * Escapes the Url string and returns the escaped url. Only the characters listed below are
     * escaped because they are the only problematic characters that may appear in the url. We
     * assume that other characters like '/' or '=' fulfill the url syntax, hence we don't recode
     * them.
     */
    private static String escapeUrl(String url) {
        char[] charArray = url.toCharArray();
        boolean needToEscape = false;
        for (char aCharArray : charArray) {
            // Scans first so a URL without these characters is returned unchanged without building
            // a copy.
            if (aCharArray == '[' || aCharArray == ']' || aCharArray == '|') {
                needToEscape = true;
                break;
            }
        }
        if (needToEscape) {
            StringBuilder sb = new StringBuilder("");
            for (char aCharArray : charArray) {
                if (aCharArray == '[' || aCharArray == ']' || aCharArray == '|') {
                    sb.append('%');
                    // Hex is lowercase: "a[1]|b" becomes "a%5b1%5d%7cb".
                    sb.append(Integer.toHexString(aCharArray));
                } else {
                    sb.append(aCharArray);
                }
            }
            url = sb.toString();
        }
        return url;
    }


    /**
     * 底层继续开启下载流程
     */
    private static void enqueueDownload(final Activity activity, final String url, final String userAgent, final String contentDisposition, final String mimetype) {
        // fetch the file name
        final String filename;
        filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        // Check to see if we have an SDCard
        String status = Environment.getExternalStorageState();
        // Any state other than mounted stops here with a dialog; only the shared state gets the
        // busy message.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            int title;
            final String msg;
            // Check to see if the SDCard is busy
            if (status.equals(Environment.MEDIA_SHARED)) {
                msg = activity.getString(R.string.download_sdcard_busy_dlg_msg);
                title = R.string.download_sdcard_busy_dlg_title;
            } else {
                msg = activity.getString(R.string.download_no_sdcard_dlg_msg, filename);
                title = R.string.download_no_sdcard_dlg_title;
            }
            new AlertDialog.Builder(activity).setTitle(title).setIcon(android.R.drawable.ic_dialog_alert).setMessage(msg).setPositiveButton(R.string.action_ok, null).show();
            return;
        }
        final DownloadUrl request;
        String contentUrl;
        try {
            // Any parse failure ends the download with a toast.
            request = new DownloadUrl(url);
            request.setUrl(escapeUrl(request.getUrl()));
        } catch (Exception e) {
            Log.e(TAG, "Exception while trying to parse url '" + url + '\'', e);
            AdUtils.showToast(activity, R.string.problem_download);
            return;
        }
        contentUrl = request.toString();
        Uri uri = Uri.parse(contentUrl);
        DownloadManager.Request downloadRequest;
        try {
            downloadRequest = new DownloadManager.Request(uri);
        } catch (IllegalArgumentException e) {
            AdUtils.showToast(activity, R.string.cannot_download);
            return;
        }

        downloadRequest.setMimeType(mimetype);
        // set downloaded file destination to the custom download folder,
        // or to the public Download directory if none is set yet.
        String downloadFolder;
        String custom = DownloadPathStore.getInstance().getCustomDownloadPath();
        Uri downloadFolderUri;
        // A missing custom path falls back to the public Downloads directory, which is then stored
        // as the custom path, so later calls reuse it.
        if (custom != null) {
            downloadFolder = normalizeDirPath(custom);
            downloadFolderUri = Uri.parse(downloadFolder);
        } else {
            downloadFolder = normalizeDirPath(DOWNLOAD_DIR);
            downloadFolderUri = Uri.parse(downloadFolder);
            DownloadPathStore.getInstance().setCustomDownloadPath(downloadFolder);
        }
        File downloadFolderFile = new File(downloadFolderUri.getPath());
        // The folder must exist or be creatable, then pass the file-creation probe, before a
        // destination is set.
        if (!downloadFolderFile.isDirectory() && !downloadFolderFile.mkdirs()) {
            AdUtils.showToast(activity, R.string.problem_location_download);
        } else if (!canCreateFile(downloadFolderUri)) {
            AdUtils.showToast(activity, R.string.problem_location_download);
        } else {
            downloadRequest.setDestinationUri(Uri.parse("file://" + downloadFolder + filename));

            downloadRequest.setVisibleInDownloadsUi(true);
            downloadRequest.allowScanningByMediaScanner();
            downloadRequest.setDescription(request.getDescription());

            // add cookies to download request
            String cookies = CookieManager.getInstance().getCookie(url);
            downloadRequest.addRequestHeader(COOKIE_HEADER, cookies);
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);  //通知栏提示下载完成

            // With no MIME type the server is probed first, and DownloadHeaderThread enqueues; a
            // blank URL stops the download silently.
            if (mimetype == null) {
                if (TextUtils.isEmpty(contentUrl)) {
                    return;
                }
                // We don't know the mime type, so fetch it from the headers first
                new DownloadHeaderThread(activity, downloadRequest, contentUrl, cookies, userAgent).start();
            } else {
                // Start the download with the download manager
                DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                new EnqueueThread(manager, downloadRequest, activity).start();
                // The pending toast is shown before the background enqueue has finished, so it
                // also appears when enqueue then fails.
                AdUtils.showToast(activity, activity.getString(R.string.download_pending) + ' ' + filename);
            }
        }
    }

    /**
     * 是否可以创建文件
     * Returns true if we can write to the location specified by the URI.
     */
    public static boolean canWriteToDir(String uri) {
        // Null or empty counts as not writable.
        if (uri == null || uri.isEmpty())
            return false;
        // The URI could be a directory or a file name. If the later, we want
        // to determine the directory name.
        String dir = findExistingDirectory(normalizeDirPath(uri));
        // Probes test.txt, then test-0.txt up to test-98.txt while each exists; if all exist,
        // writability of test-99.txt decides.
        File testFile = new File(dir + TEST_NAME + TXT_EXTENSION);
        for (int i = 0; i < 100; i++) {
            if (!testFile.exists()) {
                try {
                    // A false return still counts as writable; only an IOException means it is
                    // not.
                    if (testFile.createNewFile())
                        testFile.delete();
                    return true;
                } catch (IOException ignored) {
                    return false;
                }
            }
            testFile = new File(dir + TEST_NAME + '-' + i + TXT_EXTENSION);
        }
        return testFile.canWrite();
    }

    /**
     * Climbs to the nearest existing ancestor: "/a/b/c/" missing becomes a check of "/a/b/", and a
     * missing top-level folder such as "/a/" yields "/".
     */
    private static String findExistingDirectory(String uri) {
        String dir = "/";
        if (uri != null && !uri.isEmpty()) {
            dir = normalizeDirPath(uri);

            if (!new File(dir).isDirectory()) {
                int lastSlash = dir.lastIndexOf('/');
                // The path ends with '/', so lastSlash is that trailing slash and secondLastSlash
                // marks the start of the last segment.
                if (lastSlash > 0) {
                    String parentDir = dir.substring(0, lastSlash);
                    int secondLastSlash = parentDir.lastIndexOf('/');
                    if (secondLastSlash > 0) {
                        parentDir = dir.substring(0, secondLastSlash);
                        dir = findExistingDirectory(parentDir);
                    } else {
                        dir = "/";
                    }
                } else {
                    dir = "/";
                }
            }
        }
        return dir;
    }

    /**
     * Called with a directory here; createNewFile then returns false without throwing, which
     * counts as success.
     */
    private static boolean canCreateFile(Uri newFile) {
        File testFile = new File(newFile.getPath());
        try {
            if (testFile.createNewFile())
                testFile.delete();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * "sdcard/Download" becomes "/sdcard/Download/"; null or empty becomes "/".
     */
    public static String normalizeDirPath(String path) {
        if (path == null || path.length() == 0) {
            path = "/";

        } else {
            if (path.charAt(path.length() - 1) != '/')
                path += '/';
            if (path.charAt(0) != '/')
                path = '/' + path;
        }
        return path;
    }

    /**
     * Each call replaces the static notification builder and manager with new ones for this
     * context.
     */
    public static void downloadUpdate(String url, String save, Context context) {
        // 指定文件夹下载

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder
                .setContentTitle("版本更新")
                .setContentText("正在下载")
                .setSmallIcon(R.mipmap.ic_launcher);

        RequestParams params = new RequestParams(url);
        // An existing file at the save path gets a new name instead of being overwritten, and a
        // failed request is retried up to 3 times.
        params.setAutoRename(true);
        params.setSaveFilePath(save);
        params.setMaxRetryCount(3);
        downloadCallback = x.http().get(params, new DownloadProgressCallback(context));
    }
}
