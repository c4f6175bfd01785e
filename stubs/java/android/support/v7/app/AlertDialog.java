// Stand-in for appcompat's AlertDialog (no registry serves support-v7 appcompat): its Builder is the
// platform's AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
