/*
 * Runnable posted to the main handler that hands a prepared bundle to shareToQQ, passing no
 * listener for the result.
 */
package com.dramevel.snslib.share;

import android.os.Bundle;

class QqShareTask implements Runnable {

    final QqShare qqShare;
    final Bundle bundle;

    QqShareTask(QqShare qqShare, Bundle bundle) {
        this.qqShare = qqShare;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        qqShare.tencent.shareToQQ(qqShare.getActivity(), bundle, null);
    }
}
