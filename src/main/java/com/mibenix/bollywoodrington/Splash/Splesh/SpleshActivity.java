/*
 * Creates both interstitials, stores them in static fields and starts their loads, then leaves at
 * once for the start screen. The loads finish after the splash is gone, so later screens find the
 * ads through these fields, loaded or not.
 */
package com.mibenix.bollywoodrington.Splash.Splesh;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.mibenix.bollywoodrington.Activity.Mishti_StartActivity;
import com.mibenix.bollywoodrington.R;

/**
 * Splash screen, the launcher. It preloads the Facebook and AdMob interstitials that the other
 * screens show on entry, then opens the start screen with the "isaddshow" extra and finishes.
 */
public class SpleshActivity extends AppCompatActivity {
    /**
     * Both fields are replaced on every onCreate, so each launch starts with fresh ads.
     */
    public static InterstitialAd fbInterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fbInterstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fbinterstitial));
        fbInterstitialAd.loadAd();
        adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        // The unit id must be set before loadAd, or the AdMob SDK throws.
        adMobInterstitialAd.setAdUnitId(getString(R.string.interstitial_google));
        adMobInterstitialAd.loadAd(new AdRequest.Builder().build());

        Intent intent = new Intent(SpleshActivity.this, Mishti_StartActivity.class);
        intent.putExtra("isaddshow", "isaddshow");
        startActivity(intent);
        // Finishing keeps the splash off the back stack.
        finish();
    }
}
