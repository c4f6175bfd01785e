/*
 * Responds to the two buttons of an image dialog for one URL: the negative button opens the URL in
 * the browser view, and the positive button downloads it.
 */
package com.drararia.browser;

import android.Manifest;
import android.content.DialogInterface;

import com.drararia.browser.download.DownloadHelper;
import com.drararia.browser.utils.AdUtils;
import com.drararia.browser.utils.PermissionUtils;

class ImageDialogListener implements DialogInterface.OnClickListener {
    final BrowerseActivity activity;
    final String url;

    ImageDialogListener(BrowerseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                activity.loadUrlInView(url);
                break;

            case DialogInterface.BUTTON_POSITIVE:
                // The download needs write permission. Passing "attachment" makes startDownload
                // enqueue directly instead of forwarding to a viewer app, and the null MIME type
                // routes it through DownloadHeaderThread.
                if (PermissionUtils.hasAllPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
                    DownloadHelper.startDownload(activity, url, activity.browserView.getUserAgent(), "attachment", null);
                else {
                    AdUtils.showToast(activity, R.string.no_write_premis);
                }
                break;

            default:
                break;
        }
    }
}
