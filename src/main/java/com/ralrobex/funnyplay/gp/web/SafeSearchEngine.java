/*
 * Describes a shortcut site by its name, start URL and drawable icon resource, and supplies the
 * fixed set of such sites.
 */
package com.ralrobex.funnyplay.gp.web;

import com.ralrobex.funnyplay.gp.R;

import java.util.ArrayList;
import java.util.List;

public class SafeSearchEngine {

    /**
     * Builds a new list on every call, so a caller can change its copy without affecting others;
     * the seven entries always come in this order.
     */
    public static final List<SafeSearchEngine> getEngines() {
        List<SafeSearchEngine> engines = new ArrayList<>();
        engines.add(new SafeSearchEngine("Facebook", "https://www.facebook.com", R.drawable.browser_safe_facebook_icon));
        engines.add(new SafeSearchEngine("Google", "https://www.google.com", R.drawable.browser_safe_google_icon));
        engines.add(new SafeSearchEngine("Amazon", "https://www.amazon.com", R.drawable.browser_safe_amazon_icon));
        engines.add(new SafeSearchEngine("Ebay", "https://m.ebay.com", R.drawable.browser_safe_ebay_icon));
        engines.add(new SafeSearchEngine("Twitter", "https://mobile.twitter.com", R.drawable.browser_safe_twitter_icon));
        engines.add(new SafeSearchEngine("Yahoo", "https://www.yahoo.com", R.drawable.browser_safe_yahoo_icon));
        engines.add(new SafeSearchEngine("Booking", "https://www.booking.com", R.drawable.browser_safe_booking_icon));
        return engines;
    }

    public SafeSearchEngine(String name, String url, int res) {
        this.name = name;
        this.url = url;
        iconRes = res;
    }

    /**
     * Public fields with no accessors; the constructor sets all three.
     */
    public String name;
    public String url;
    public int iconRes;

}
