package com.dramevel.snslib.share;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * The QQ SDK's answer to a Qzone share.
 */
class QzoneListener implements IUiListener {
    final QzoneShareTask task;

    QzoneListener(QzoneShareTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(Object response) {
        // Each outcome is only logged; nothing is passed back to the task.
        Log.i("QzoneShare", "complete: " + response);
    }

    @Override
    public void onError(UiError e) {
        Log.i("QzoneShare", "error " + e.errorCode + ": " + e.errorMessage);
    }

    @Override
    public void onCancel() {
        Log.i("QzoneShare", "cancel");
    }
}
