/*
 * Exercises the start screen: what onCreate sets up, the menu links, the start button, the exit
 * dialog on Back, and the logging of opened push notifications. Each test builds a fresh activity
 * with no intent extras. Permission and settings outcomes come from the shadow's record of
 * requests and started intents. The native ads come from NativeAd, whose load reports back once
 * the main looper runs.
 */
package com.mibenix.bollywoodrington;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.mibenix.bollywoodrington.Activity.Mishti_HomeActivity;
import com.mibenix.bollywoodrington.Activity.Mishti_StartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import unnamed.PushNotifications;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Where both the More menu item and the exit dialog's No button are expected to lead.
     */
    private static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=Example+Developer";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Built without the isaddshow extra, unlike an entry from the splash.
     */
    private Mishti_StartActivity start() {
        return Robolectric.buildActivity(Mishti_StartActivity.class).setup().get();
    }

    /**
     * Requires exactly one inflated ad layout, with a title view and one view in its choices box;
     * NativeAd gives empty texts, so only the structure is checked.
     */
    private static void assertNativeAdBound(ViewGroup container) {
        assertEquals(1, container.getChildCount());
        assertNotNull(container.getChildAt(0).findViewById(R.id.native_ad_title));
        assertEquals(1, ((ViewGroup) container.getChildAt(0).findViewById(R.id.ad_choices_containerbox)).getChildCount());
    }

    /** The data of the screen with this action that the activity opened, or null when it opened none. */
    private static String opened(Activity activity, String action) {
        // Each getNextStartedActivity call removes the intent it returns, so this drains every
        // intent up to the match; a chooser started before the settings screen is consumed too.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent.getDataString();
            }
        }
        return null;
    }

    @Test
    public void startScreenSetsUpToolbarAdPermissionsAndFirstRunPreference() {
        // Refusing the right to write settings makes the screen open its settings page.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Mishti_StartActivity activity = start();

        assertEquals(app.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar_12)).getTitle());
        assertNativeAdBound(activity.findViewById(R.id.native_ad_container_start));
        // The last request is the activity's own batch, code 100.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("package:" + app.getPackageName(), opened(activity, Settings.ACTION_MANAGE_WRITE_SETTINGS));
        // The shared preferences named after the package get gm set to "0" on this run.
        assertEquals("0", app.getSharedPreferences(app.getPackageName(), 0).getString("gm", null));

        // With the activity's own batch granted, only the ActivityCompat batch (code 10) is asked,
        // and with settings writable no settings screen opens.
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECEIVE_BOOT_COMPLETED",
                "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE",
                "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.READ_CONTACTS",
                "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_CONTACTS");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        activity = start();
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(opened(activity, Settings.ACTION_MANAGE_WRITE_SETTINGS));
    }

    @Test
    public void menuOpensStorePageShareChooserAndDeveloperPage() {
        Mishti_StartActivity activity = start();
        // The page has no scheme and is matched with endsWith, so any prefix before
        // play.google.com passes.
        String storePage = "play.google.com/store/apps/details?id=" + app.getPackageName();

        shadowOf(activity).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith(storePage));

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and the share text must end with the
        // store page.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storePage));

        shadowOf(activity).clickMenuItem(R.id.more);
        assertEquals(DEVELOPER_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void startButtonOpensHomeScreenWithAdExtra() {
        Mishti_StartActivity activity = start();
        activity.findViewById(R.id.llStart).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Mishti_HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.hasExtra("isaddshow"));
    }

    @Test
    public void backShowsExitDialogWhoseYesLeavesAndNoOpensDeveloperPage() {
        Mishti_StartActivity activity = start();
        activity.onBackPressed();
        // Idling runs the posted native-ad load, so the dialog's ad is bound before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNativeAdBound(dialog.findViewById(R.id.native_ad_container_dai));

        dialog.findViewById(R.id.tvNo).performClick();
        // No opens the developer page and closes the dialog, but the screen stays open.
        assertEquals(DEVELOPER_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Without a network the dialog shows no ad.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.native_ad_container_dai)).getChildCount());

        dialog.findViewById(R.id.tvYes).performClick();
        // Yes sends the user to the home screen through a MAIN/HOME intent and finishes.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedNotificationLogsItsIdAndCustomKey() throws Exception {
        start();
        PushNotifications.notificationOpened("n-1", new JSONObject().put("customkey", "v-1"));
        PushNotifications.notificationOpened("n-2", new JSONObject().put("other", "x"));
        // Robolectric clears the log between tests, so only this test's lines count.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OneSignalExample");
        // Three lines: the id and the key value for the first call, and only the id for the
        // second, which has no customkey.
        assertEquals(3, logs.size());
        assertEquals("NotificationID received: n-1", logs.get(0).msg);
        assertEquals("customkey set with value: v-1", logs.get(1).msg);
        assertEquals("NotificationID received: n-2", logs.get(2).msg);
    }
}
