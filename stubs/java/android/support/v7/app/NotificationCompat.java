// Stand-in for appcompat's NotificationCompat (no registry serves support-v7 appcompat): its
// Builder is the platform's Notification.Builder.
package android.support.v7.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {
    public static class Builder extends Notification.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
