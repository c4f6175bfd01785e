/*
 * Shares a QqContent through the Tencent SDK. share casts the content, creates a Tencent instance
 * from the inherited app id and activity, and builds a Bundle for the chosen scene. It then posts
 * a task to the SDK's main handler. The task reads the tencent field later, when it runs, so that
 * field must stay set until then.
 */
package com.dramevel.snslib.share;

import android.os.Bundle;

import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShare extends ShareBase  {

    private QqContent content;

    /**
     * Public so the posted tasks can read it when they run on the main handler.
     */
    public Tencent tencent;

    @Override
    public void share(ShareContent c) {
        super.share(c);
        // Throws ClassCastException for content that is not a QqContent.
        content= (QqContent)c;

        tencent= Tencent.createInstance(getAppId(), getActivity());
        if (content.getScene() == QqScene.QQ) {
            shareQq();
        } else {
            shareQzone();
        }
    }

    private void shareQq() {
        Bundle b = new Bundle();
        b.putString("title", content.getTitle());
        b.putString("targetUrl", content.getTargetUrl());
        b.putString("summary", content.getSummary());
        b.putString("imageUrl", content.getImageUrl());
        b.putInt("req_type", 1);
        b.putInt("cflag", 0);
        postQq(b);
    }

    private void shareQzone() {
        Bundle b = new Bundle();
        b.putInt("req_type", 1);
        b.putString("title", content.getTitle());
        b.putString("summary", content.getSummary());
        b.putString("targetUrl", content.getTargetUrl());
        // Qzone takes images as a list, so the single URL is wrapped; an empty imageUrl still
        // yields a one-entry list.
        ArrayList<String> imageUrl = new ArrayList<String>();
        imageUrl.add(content.getImageUrl());
        b.putStringArrayList("imageUrl", imageUrl);
        postQzone(b);
    }

    private void postQq(Bundle b)
    {
       ThreadManager.getMainHandler().post(new QqShareTask(this,b));
    }

    private void postQzone(Bundle b)
    {
      ThreadManager.getMainHandler().post(new QzoneShareTask(this,b));
    }

}
