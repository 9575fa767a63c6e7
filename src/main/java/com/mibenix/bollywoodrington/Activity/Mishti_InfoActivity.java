/*
 * Shows a static info page. When started with the "isaddshow" extra, it shows the shared Facebook
 * interstitial if loaded, else the AdMob interstitial if loaded, else nothing. Each back press
 * also sets a public static flag.
 */
package com.mibenix.bollywoodrington.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.mibenix.bollywoodrington.R;
import com.mibenix.bollywoodrington.Splash.Splesh.SpleshActivity;

public class Mishti_InfoActivity extends AppCompatActivity {
/**
 * Set to true on back press and never reset in this class, so it stays true for the rest of the
 * process.
 */
public static boolean backPressed;
     @Override
    public void onBackPressed() {
        super.onBackPressed();
         backPressed = true;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);



        // Show whichever interstitial is ready, Facebook first
        if (getIntent().hasExtra("isaddshow")) {
            if (SpleshActivity.fbInterstitialAd != null && SpleshActivity.fbInterstitialAd.isAdLoaded()) {
                SpleshActivity.fbInterstitialAd.show();
            } else {
                // Falls back to AdMob only when the Facebook ad is missing or not loaded, so at
                // most one interstitial is shown.
                if (SpleshActivity.adMobInterstitialAd != null && SpleshActivity.adMobInterstitialAd.isLoaded()) {
                    SpleshActivity.adMobInterstitialAd.show();
                }
            }
        }

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back arrow through onBackPressed so it also sets
                // backPressed.
                onBackPressed();
            }
        });
    }



}
