/*
 * Follows the launcher that the manifest declares rather than naming a class, then hands the
 * launcher's intent to the start screen. At each step it checks which interstitials are still
 * loaded.
 */
package com.mibenix.bollywoodrington;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mibenix.bollywoodrington.Activity.Mishti_StartActivity;
import com.mibenix.bollywoodrington.Splash.Splesh.SpleshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a device's launcher would, and shows where it goes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherPreloadsInterstitialsAndOpensStartScreenWhichShowsFacebooksFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // If the manifest named another launcher, the static ad fields this test reads would not
        // be set by it, and the assertions below fail.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the load that InterstitialAd posts to the main looper, so the Facebook ad
        // reads as loaded below.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(SpleshActivity.fbInterstitialAd.isAdLoaded());
        assertTrue(SpleshActivity.adMobInterstitialAd.isLoaded());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Prints the launcher and its target to the test output.
        System.out.println("Launcher " + launcher.getName() + " opened " + next.getComponent().getClassName());
        assertEquals(Mishti_StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("isaddshow"));

        Robolectric.buildActivity(Mishti_StartActivity.class, next).setup();
        // The start screen shows the Facebook ad first, using it up, and leaves the AdMob one
        // loaded.
        assertFalse(SpleshActivity.fbInterstitialAd.isAdLoaded());
        assertTrue(SpleshActivity.adMobInterstitialAd.isLoaded());
    }
}
