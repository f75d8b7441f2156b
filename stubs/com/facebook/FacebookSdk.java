/* Stand-in for the Facebook SDK (an app-event service, not rebuilt): only the member the app calls. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Does nothing here, unlike the SDK, which sets itself up.
     */
    public static void sdkInitialize(Context context) {
    }
}
