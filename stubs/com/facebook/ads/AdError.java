// Stand-in for the Facebook Audience Network SDK, which cannot be had here: ads are not rebuilt.
// Why an ad failed (never reported here: no load is ever tried).
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
