/*
 * Runnable posted to the main handler that passes a prepared bundle to shareToQzone, with a
 * QzoneListener built from this task.
 */
package com.dramevel.snslib.share;

import android.os.Bundle;

class QzoneShareTask implements Runnable {

    final QqShare qqShare;
    final Bundle bundle;

    QzoneShareTask(QqShare qqShare, Bundle bundle) {
        this.qqShare = qqShare;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        qqShare.tencent.shareToQzone(qqShare.getActivity(), bundle, new QzoneListener(this));
    }
}
