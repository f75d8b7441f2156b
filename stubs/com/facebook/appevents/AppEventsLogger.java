/* Stand-in for the Facebook app-events logger (an app-event service, not rebuilt): it logs nothing. */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    /**
     * Logs nothing, unlike the SDK, which records an app activation.
     */
    public static void activateApp(Context context) {
    }
}
