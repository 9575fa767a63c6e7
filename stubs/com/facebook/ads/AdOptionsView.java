// Stand-in for the Facebook Audience Network SDK (not served by any registry here): no network, no ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The ad-choices badge of a native ad: a plain view. */
public class AdOptionsView extends View {
    /**
     * Ignores the ad and the layout and shows nothing, unlike the SDK.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
