package com.drararia.push.activity;

import android.content.Intent;
import android.view.View;

/**
 * A tap on a recommendation's icon opens its detail screen; the view tag is the row's index.
 */
class RecommendDownloadListener implements View.OnClickListener {
    final AppDetailActivity activity;

    RecommendDownloadListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be the Integer index into recommendHolders, so a missing tag or one of
        // another type fails here.
        AppDetailActivity.RecommendHolder holder = activity.recommendHolders.get((Integer) view.getTag());
        Intent intent = new Intent(activity, AppDetailActivity.class);
        intent.putExtra(BaseActivity.KEY_PACKAGES, holder.appInfo.appId);
        // The detail screen opened from here gets this screen's position passed on.
        intent.putExtra(BaseActivity.KEY_PAGE, activity.position);
        activity.startActivity(intent);
    }
}
