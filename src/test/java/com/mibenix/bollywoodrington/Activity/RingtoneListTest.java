/*
 * Drives the ringtone list screen under Robolectric. setUp gives every raw resource a playable
 * duration, mounts DeviceProvider as both the media store and the contacts provider, and builds a
 * resumed activity. The helpers inflate a fresh row from the adapter and click its buttons. The
 * tests then read the activity's player, the toasts, the started intents and the provider's rows.
 * Permission results are delivered by calling onRequestPermissionsResult by hand with the codes
 * the activity asked for.
 */
package com.mibenix.bollywoodrington.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenix.bollywoodrington.DeviceProvider;
import com.mibenix.bollywoodrington.R;
import com.mibenix.bollywoodrington.Splash.Splesh.SpleshActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {
    /**
     * Every settings test opens this row's dialog, and the assertions expect it to be the NAME
     * tone.
     */
    private static final int ROW = 2;
    private static final String NAME = "Dil Diyan Gallan";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the tests expect the chosen tone to be copied; its name comes from NAME, so it must
     * match the row at ROW.
     */
    private final File copy = new File(Environment.getExternalStorageDirectory(), "system/picx/" + NAME + ".mp3");
    private ActivityController<Mishti_RingtoneListActivity> controller;
    private Mishti_RingtoneListActivity activity;
    private ListView list;

    /** Stands in for the device's decoder (each tone lasts about a second) and its providers. */
    @Before
    public void setUp() throws Exception {
        // Each field of R.raw holds a resource id, and its android.resource URI is the data source
        // the activity's player is expected to open.
        for (Field raw : R.raw.class.getFields()) {
            // 1044 ms with no preparation delay; the list test expects it to show as 00:01, one
            // whole second.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                    + raw.getInt(null)), new ShadowMediaPlayer.MediaInfo(1044, 0));
        }
        // Each call makes its own provider instance with its own in-memory table, so media rows
        // and contacts never share a table.
        Robolectric.setupContentProvider(DeviceProvider.class, "media");
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        // setup runs the lifecycle up to resumed, which the pause checks below start from.
        controller = Robolectric.buildActivity(Mishti_RingtoneListActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.myring_list);
    }

    /**
     * A null convertView makes the adapter inflate a new row each time, so a click acts on the
     * adapter's current data; the tests rely on getView attaching the listeners.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the drawable resource id the icon was created from, which works only when the icon was
     * set from a resource id.
     */
    private int playIcon(int position) {
        return shadowOf(((ImageView) row(position).findViewById(R.id.myring_list_play)).getDrawable()).getCreatedFromResId();
    }

    private void play(int position) {
        row(position).findViewById(R.id.myring_list_play).performClick();
    }

    /**
     * Returns the newest dialog, assumed to be the one this click opened.
     */
    private Dialog settings() {
        row(ROW).findViewById(R.id.myring_list_setting).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fails the test when no row matches, and returns the first row's value, which is null when
     * the column is empty.
     */
    private String columnOf(Uri uri, String column) {
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void listShowsTheNamesAndDurations() {
        assertEquals(48, list.getAdapter().getCount());
        assertEquals("Ae Dil Hai Mushkil", ((TextView) row(0).findViewById(R.id.myring_list_name)).getText().toString());
        assertEquals("Ter Hone Laga", ((TextView) row(47).findViewById(R.id.myring_list_name)).getText().toString());
        assertEquals("00:01", ((TextView) row(47).findViewById(R.id.myring_list_time)).getText().toString());
    }

    @Test
    public void entryWithAdExtraShowsTheReadyInterstitial() {
        // The splash must run first so the static ads exist; its setup also runs the posted loads,
        // so the Facebook ad is ready.
        Robolectric.buildActivity(SpleshActivity.class).setup();
        Robolectric.buildActivity(Mishti_RingtoneListActivity.class, new Intent().putExtra("isaddshow", "isaddshow")).setup();
        // InterstitialAd.show() clears the loaded flag, so false here means the list showed the
        // ad.
        assertFalse(SpleshActivity.fbInterstitialAd.isAdLoaded());
    }

    @Test
    public void previewLoopsOneRowAtATimeAndStops() {
        play(0);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());
        assertEquals(R.drawable.ic_pause, playIcon(0));
        // A second click on the playing row stops it and drops the player.
        play(0);
        assertNull(activity.mediaPlayer);
        assertEquals(R.drawable.ic_play, playIcon(0));

        play(0);
        // Playing another row resets the first row's icon, so only one row plays at a time.
        play(1);
        assertEquals(R.drawable.ic_play, playIcon(0));
        assertEquals(R.drawable.ic_pause, playIcon(1));
        // A click on the row itself, not on its button, also stops the preview.
        list.performItemClick(row(3), 3, 3);
        assertNull(activity.mediaPlayer);
        assertEquals(R.drawable.ic_play, playIcon(1));

        play(1);
        controller.pause();
        assertNull(activity.mediaPlayer);
        assertEquals(R.drawable.ic_play, playIcon(1));
    }

    /**
     * Sets the app-op for this app's right to write system settings.
     */
    private void allowWriteSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void setAsPhoneRingtoneAsksForTheRightsThenCopiesTheToneAndMakesItTheDefault() throws Exception {
        settings().findViewById(R.id.ring_info_phone).performClick();
        // Request code 1 is the phone-ringtone storage request; the screen stays open while it
        // waits.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());

        // Storage granted, but not the right to write system settings: its screen opens instead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        // With both rights held, this click applies the tone straight away, with no permission
        // round trip.
        settings().findViewById(R.id.ring_info_phone).performClick();

        // The copy must match the raw resource byte for byte.
        try (InputStream raw = app.getResources().openRawResource(R.raw.dil_diyan_gallan)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        // The default is a MediaStore row in DeviceProvider whose _data column holds the copy's
        // path.
        assertEquals(copy.getAbsolutePath(), columnOf(ringtone, "_data"));
        assertEquals(NAME + " set as phone ringtone", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setAsNotificationAndAlarmWithStoragePermission() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings().findViewById(R.id.ring_info_notifill).performClick();
        assertEquals(NAME + " set as notification sound", ShadowToast.getTextOfLatestToast());
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION);
        assertEquals(copy.getAbsolutePath(), columnOf(notification, "_data"));

        settings().findViewById(R.id.ring_info_alerm).performClick();
        assertEquals(NAME + " set as alarm sound", ShadowToast.getTextOfLatestToast());
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM);
        assertEquals(copy.getAbsolutePath(), columnOf(alarm, "_data"));
        // Equal URIs hold even if the row is deleted and reinserted, since SQLite then reuses the
        // largest id plus one.
        assertEquals(notification, alarm);
    }

    @Test
    public void setAsNotificationAsksForStoragePermissionThenAppliesOrRefuses() {
        settings().findViewById(R.id.ring_info_notifill).performClick();
        // The notification choice asks with its own code, 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));

        // The permission screen pauses the list, which redraws its rows meanwhile.
        controller.pause();
        list.layout(0, 0, list.getWidth(), list.getHeight());
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial under code 4, which this choice never requested, still yields the refusal
        // toast.
        activity.onRequestPermissionsResult(4, permissions, new int[]{-1});
        assertEquals("Authorization failed", ShadowToast.getTextOfLatestToast());
        // The grant under code 2 then applies the tone chosen before the request.
        activity.onRequestPermissionsResult(2, permissions, new int[]{0});
        assertEquals(NAME + " set as notification sound", ShadowToast.getTextOfLatestToast());
        assertEquals(copy.getAbsolutePath(), columnOf(
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION), "_data"));
    }

    @Test
    public void setAsContactRingtoneAsksForContactsThenSetsThePickedContacts() {
        ContentValues asha = new ContentValues();
        asha.put("display_name", "Asha");
        // The returned URI ends in the new row's id, so columnOf and the activity's update reach
        // only this contact.
        Uri contact = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, asha);
        settings().findViewById(R.id.ring_info_contactr).performClick();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        // Cancelling the picker leaves the contact's ringtone unset.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(columnOf(contact, "custom_ringtone"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        // The contact stores the file path itself, not a media URI.
        assertEquals(copy.getPath(), columnOf(contact, "custom_ringtone"));
        assertEquals(NAME + " set as contact ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesTheSettingsDialog() {
        Dialog dialog = settings();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ring_info_contactr1).performClick();
        assertFalse(dialog.isShowing());
    }
}
