/*
 * Reads the device's Android ID, lowercased, or gives back an empty value.
 */
package com.ralrobex.funnyplay.gp.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtils {


    public static String getEmptyDeviceId(Context context) {
        return "";
    }


    public static String getAndroidId(Context context) {
        String android_id = "";
        try {
            // A null ID makes toLowerCase throw, and the catch then leaves the empty initial value
            // as the result.
            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return android_id;
    }

}
