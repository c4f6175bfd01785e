// Stand-in for Umeng's analytics agent (no registry serves it, and its server cannot be reached):
// the session calls have nothing to report to.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
