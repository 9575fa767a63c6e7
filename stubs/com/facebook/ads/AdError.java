// Stand-in for the Facebook Audience Network SDK (not served by any registry here): no network, no ads.
package com.facebook.ads;

/** Why an ad failed to load; this stand-in never fails. */
public class AdError {
}
