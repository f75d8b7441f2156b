/* Stand-in for LitePal (not served by Maven Central): only what CleanApp calls. */
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    /** Keeps the application context, as LitePal does before any database use. */
    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
