/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): only the members the app calls; its ads never fill. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class InstreamVideoAdView extends View implements Ad {
    public InstreamVideoAdView(Context context) {
        super(context);
    }
}
