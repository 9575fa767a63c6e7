// Stand-in for the Facebook Audience Network SDK (not served by any registry here): no network, no ads.
package com.facebook.ads;

/** An ad, as handed to its listener. */
public interface Ad {
}
