// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here): no network, no ads.
package com.google.android.gms.ads;

/** An ad request; it carries nothing here. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
