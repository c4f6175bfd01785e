// Stand-in for the Umeng push SDK's PushAgent (no registry serves that SDK, and its push server
// cannot be reached). Registration gives a device token kept on the device; once push is enabled,
// deliverMessage hands a message body to the registered service class, as the push server would.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static final String PREFS_NAME = "umeng_push";
    private static PushAgent instance;

    private final Context context;
    private Class<? extends UmengMessageService> serviceClass;
    private boolean enabled;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Does nothing here; the SDK counts the app's starts from it.
     */
    public void onAppStart() {
    }

    /** Answers on the main thread, as the SDK does, with the device's token (made once). */
    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getRegistrationId().isEmpty()) {
                    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                            .putString("device_token", UUID.randomUUID().toString().replace("-", "")).commit();
                }
                callback.onSuccess(getRegistrationId());
            }
        });
    }

    public String getRegistrationId() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("device_token", "");
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * Always succeeds at once here; the SDK can report failure through onFailure.
     */
    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    /** The push server's side: a message for this device. False when push is not ready for it. */
    public boolean deliverMessage(String body) {
        if (!enabled || serviceClass == null) {
            return false;
        }
        context.startService(new Intent(context, serviceClass).putExtra(UmengMessageService.MESSAGE_BODY, body));
        return true;
    }
}
