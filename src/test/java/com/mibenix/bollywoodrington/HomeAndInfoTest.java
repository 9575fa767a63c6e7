/*
 * Checks the ads and buttons of the home and info screens, entering each with the ad extra.
 * @Before first runs the splash, so the static interstitials exist and are loaded.
 */
package com.mibenix.bollywoodrington;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.mibenix.bollywoodrington.Activity.Mishti_HomeActivity;
import com.mibenix.bollywoodrington.Activity.Mishti_InfoActivity;
import com.mibenix.bollywoodrington.Activity.Mishti_RingtoneListActivity;
import com.mibenix.bollywoodrington.Splash.Splesh.SpleshActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeAndInfoTest {
    private final Intent withAd = new Intent().putExtra("isaddshow", "isaddshow");

    @Before
    public void preloadInterstitials() {
        Robolectric.buildActivity(SpleshActivity.class).setup();
    }

    /**
     * Also requires every forward link to pass the ad extra on.
     */
    private static void assertOpens(Activity activity, int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("isaddshow"));
    }

    @Test
    public void homeShowsFacebookInterstitialElseRewardedVideoAndOpensInfoAndRingtoneList() {
        // Taken before the screen starts, on the assumption that the screen loads this same
        // instance.
        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(RuntimeEnvironment.getApplication());
        Mishti_HomeActivity home = Robolectric.buildActivity(Mishti_HomeActivity.class, withAd).setup().get();
        // Home shows the ready Facebook interstitial, which then reads as used, and loads the
        // rewarded video.
        assertFalse(SpleshActivity.fbInterstitialAd.isAdLoaded());
        assertTrue(video.isLoaded());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.native_ad_container_start)).getChildCount());

        // Facebook's is used up, so the next entry shows the rewarded video that the first loaded.
        Robolectric.buildActivity(Mishti_HomeActivity.class, withAd).setup();
        assertFalse(video.isLoaded());
        // Neither entry touches the AdMob interstitial.
        assertTrue(SpleshActivity.adMobInterstitialAd.isLoaded());

        assertOpens(home, R.id.btn1, Mishti_InfoActivity.class);
        assertOpens(home, R.id.btn2, Mishti_RingtoneListActivity.class);
        home.findViewById(R.id.back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void infoShowsReadyInterstitialAndBackLeaves() {
        // With no Facebook ad, info must fall back to AdMob; other tests still get a fresh ad
        // because each @Before reruns the splash.
        SpleshActivity.fbInterstitialAd = null;
        // Static, so it may keep a value from an earlier test in the same run; resetting it makes
        // the later true meaningful.
        Mishti_InfoActivity.backPressed = false;
        Mishti_InfoActivity info = Robolectric.buildActivity(Mishti_InfoActivity.class, withAd).setup().get();
        // False means info showed the AdMob ad.
        assertFalse(SpleshActivity.adMobInterstitialAd.isLoaded());

        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
        assertTrue(Mishti_InfoActivity.backPressed);
    }
}
