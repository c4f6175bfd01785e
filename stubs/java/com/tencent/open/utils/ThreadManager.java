// Stand-in for the Tencent QQ SDK's ThreadManager (no registry serves that SDK): its main-thread
// handler.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
