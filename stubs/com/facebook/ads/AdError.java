/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): only the members the app calls; its ads never fill. */
package com.facebook.ads;

public class AdError {
    /** What every load of this stand-in reports: no ad to show. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
