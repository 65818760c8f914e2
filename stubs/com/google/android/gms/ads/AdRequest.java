package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK request: it carries nothing, since no ad is fetched.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
