package com.drararia.browser.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdUtils {

    public static void showToast(Context context, int resId) {
        // The string is resolved on the caller's thread.
        showToast(context, context.getString(resId));
    }

    /** Safe from any thread: the toast is shown on the main thread. */
    public static void showToast(final Context context, final String msg) {
        // The toast is posted even from the main thread, so it appears after the current message
        // finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The camera's target file, in the public Pictures folder. */
    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A folder that is absent and cannot be made is reported here as an IOException.
        if (!storageDir.isDirectory() && !storageDir.mkdirs()) {
            throw new IOException("cannot create " + storageDir);
        }
        // createTempFile adds a random part after the prefix, so two files made in the same second
        // get different names.
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }
}
