// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here): no network, no ads.
package com.google.android.gms.ads.reward;

/** A reward, as handed to onRewarded; this stand-in gives none. */
public interface RewardItem {
}
