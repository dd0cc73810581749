/*
 * Stand-in for the gxlog logger's device helper (com.gxlog.util.DeviceUtils): a device id made
 * once and kept in the app's preferences.
 */
package com.gxlog.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUtils {

    public static synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("gxlog_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
