/*
 * Shows a home screen with two entry buttons and drives three kinds of ads around it. On creation
 * it requests a rewarded video ad. When started with the "isaddshow" extra, it shows the Facebook
 * interstitial shared through SpleshActivity if that ad is loaded, and otherwise tries the
 * rewarded video. It then requests a Facebook native ad, whose load callback inflates an ad unit
 * into the page container. Each button starts the next screen with "isaddshow" set, so that screen
 * runs the same ad check.
 */
package com.mibenix.bollywoodrington.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mibenix.bollywoodrington.R;
import com.mibenix.bollywoodrington.Splash.Splesh.SpleshActivity;

import java.util.ArrayList;

/**
 * Implements the rewarded listener so `this` can be registered in onCreate. Every callback below
 * is empty.
 */
public class Mishti_HomeActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Ad unit view inflated and filled by populateNativeAd on each successful native load.
     */
    private LinearLayout nativeAdUnitView;
    /**
     * Assigned in onCreate before loadNativeAd runs, because populateNativeAd adds the inflated
     * unit to it.
     */
    private NativeAdLayout nativeAdContainer;
    /**
     * The load callback compares against this reference to decide whether to render.
     */
    private NativeAd nativeAd;
    /**
     * Obtained in onCreate; loadRewardedVideoAd and showRewardedVideoAd dereference it, so they
     * only work after that assignment.
     */
    private RewardedVideoAd rewardedVideoAd;

    @SuppressLint("WrongViewCast")
    private void populateNativeAd(NativeAd ad) {
        // Drops any earlier view registration of this ad before the new unit is registered at the
        // end.
        ad.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false so the container's layout params are used, while the add itself
        // happens explicitly on the next line.
        nativeAdUnitView = (LinearLayout) inflater.inflate(R.layout.native_adunit_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdUnitView);
        // Looked up on the whole activity, so the id inside the ad unit is only reachable after
        // the addView above.
        NativeAdLayout adChoicesContainer = findViewById(R.id.ad_choices_containerbox);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        if (adChoicesContainer != null) {
            adChoicesContainer.removeAllViews();
        }
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView adIconView = nativeAdUnitView.findViewById(R.id.native_ad_icon);
        TextView titleView = nativeAdUnitView.findViewById(R.id.native_ad_title);
        MediaView mediaView = nativeAdUnitView.findViewById(R.id.native_ad_media);
        TextView socialContextView = nativeAdUnitView.findViewById(R.id.native_ad_social_context);
        TextView bodyView = nativeAdUnitView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabelView = nativeAdUnitView.findViewById(R.id.native_ad_sponsored_label);
        Button callToActionButton = nativeAdUnitView.findViewById(R.id.native_ad_call_to_action);
        titleView.setText(ad.getAdvertiserName());
        bodyView.setText(ad.getAdBodyText());
        socialContextView.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        callToActionButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        callToActionButton.setText(ad.getAdCallToAction());
        sponsoredLabelView.setText(ad.getSponsoredTranslation());
        // Only the title and the button are registered as click targets; the media and icon views
        // are passed separately to the registration call.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(callToActionButton);
        ad.registerViewForInteraction(nativeAdUnitView, mediaView, adIconView, clickableViews);
    }


    /**
     * Creates a fresh NativeAd with the placement id from resources, so each call replaces the
     * previous reference. Only onAdLoaded acts; on error the container simply stays empty.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(Mishti_HomeActivity.this, getResources().getString(R.string.fbnative));
        nativeAd.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
                // The identity check ignores a callback from an ad object that has since been
                // replaced in the field.
                if (nativeAd != null && nativeAd == ad) {
                    populateNativeAd(nativeAd);
                }
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Skips the request when an ad is already loaded, so repeated calls do not start a second
     * load.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getString(R.string.reward_video_google),
                    new AdRequest.Builder().build());
        }
    }

    /**
     * Shows only a loaded ad. Because loading is asynchronous, the call in onCreate right after
     * the load request shows something only if the instance already held a loaded ad.
     */
    private void showRewardedVideoAd() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    Handler mainHandler = new Handler();
    Handler backHandler = new Handler();

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The listener is set before the load so that load callbacks reach this activity.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // Show the Facebook interstitial if ready, otherwise fall back to the rewarded video
        if (getIntent().hasExtra("isaddshow")) {
            // The interstitial is a static field filled elsewhere, so both the null check and the
            // loaded check are needed before show().
            if (SpleshActivity.fbInterstitialAd != null && SpleshActivity.fbInterstitialAd.isAdLoaded()) {
                SpleshActivity.fbInterstitialAd.show();
            } else {

                showRewardedVideoAd();
            }
        }

        // Must be assigned before loadNativeAd, since the load callback adds views to this
        // container.
        nativeAdContainer = findViewById(R.id.native_ad_container_start);
        loadNativeAd();


        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The extra makes the info screen run its own interstitial check on start.
        firstButton = (LinearLayout) findViewById(R.id.btn1);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Mishti_HomeActivity.this, Mishti_InfoActivity.class);
                intent.putExtra("isaddshow", "isaddshow");
                startActivity(intent);

            }
        });

        // The ringtone list is started with the same extra.
        secondButton = (LinearLayout) findViewById(R.id.btn2);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Mishti_HomeActivity.this, Mishti_RingtoneListActivity.class);
                intent.putExtra("isaddshow", "isaddshow");
                startActivity(intent);
            }
        });
    }

    /**
     * Declared after onCreate but only assigned there.
     */
    LinearLayout firstButton, secondButton;

    /**
     * The rewarded callbacks do nothing, so rewards are not granted and no new ad is requested
     * after one closes.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
