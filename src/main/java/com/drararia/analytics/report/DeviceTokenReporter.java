/*
 * Sends the device token to the report server only when it is non-empty and differs from the value
 * saved in preferences, together with the manager's uuid. The new token is saved only after an
 * HTTP 200, so a failed post keeps the old value and a later call with the same token tries again.
 */
package com.drararia.analytics.report;

import android.text.TextUtils;

import com.drararia.analytics.Prefs;
import com.drararia.analytics.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

class DeviceTokenReporter implements Runnable {
    final String deviceToken;
    final ReportManager manager;

    DeviceTokenReporter(ReportManager manager, String deviceToken) {
        this.manager = manager;
        this.deviceToken = deviceToken;
    }

    @Override
    public void run() {
        String oldToken = Prefs.getPreference(manager.context, Prefs.KEY_DEVICE_TOKEN);
        if (!oldToken.equals(deviceToken) && !TextUtils.isEmpty(deviceToken)) {
            Map<String, Object> params = new HashMap<>();
            params.put("uuid", manager.getUuid());
            params.put("deviceToken", deviceToken);
            if (HttpUtils.post("http://report.example:8089/imSdk/restfulApi/deviceTokenReport", params).statusCode == 200) {
                Prefs.savePreference(manager.context, Prefs.KEY_DEVICE_TOKEN, deviceToken);
            }
        }
    }
}
