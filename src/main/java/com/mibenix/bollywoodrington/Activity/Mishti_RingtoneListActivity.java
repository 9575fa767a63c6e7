/*
 * Lists bundled raw audio tracks with their lengths, plays one preview at a time, and sets a
 * chosen track as the phone ringtone, notification sound, alarm or a contact's ringtone. onCreate
 * opens each raw resource in a MediaPlayer to read its duration and builds the RingtoneItem rows
 * that the inner adapter shows. The adapter's play button drives one shared MediaPlayer and keeps
 * the playing flags so that at most one row shows a pause icon. The settings button stores
 * ringFileName and ringResId, then a dialog leads to copyAndApply, either directly or through the
 * permission and contact-picker callbacks, which read currentRingtone. copyAndApply copies the
 * resource to external storage once and passes the path to applyRingtone, which registers it in
 * MediaStore and sets it as a default through RingtoneManager, or writes it to the picked contact.
 */
package com.mibenix.bollywoodrington.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.mibenix.bollywoodrington.R;
import com.mibenix.bollywoodrington.Splash.Splesh.SpleshActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import unnamed.RingtoneItem;

public class Mishti_RingtoneListActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this instance; the first preview click changes it from 0 to 1.
     */
    public static int hasPlayed;
    public static String ringFolderName = "Example_MyRing";
    public static boolean adShown = false;
    /**
     * Raw resource id of the track chosen in the settings dialog, held as a string; copyAndApply
     * parses it back with Integer.parseInt to open the resource, so it must be set before any
     * apply path runs.
     */
    public String ringResId;
    /**
     * Track name plus the ".mp3" suffix added in onCreate; it names the copied file and, with its
     * last four characters cut, becomes the toast text.
     */
    public String ringFileName;
    /**
     * Shared by applyRingtone's branches: each branch starts it with the tone name, and the common
     * tail appends the string chosen by toastTextId.
     */
    StringBuilder messageBuilder;
    /**
     * Background image name per row, read with the same index as ringRawIds in onCreate, so it
     * must be at least as long as that array.
     */
    String[] backgroundNames = {"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
            "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
            "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
            "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
            "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
            "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg"};
    /**
     * Raw audio resources in display order; onCreate pairs entry i with ringNames[i] and
     * backgroundNames[i] and makes a row for each entry that a MediaPlayer can open.
     */
    int[] ringRawIds = {R.raw.ae_dil_hai_mushkil, R.raw.ae_watan_watan_raazi, R.raw.dil_diyan_gallan, R.raw.gully_boy_apna_time_aayega,
            R.raw.jag_ghoomeya_female_version, R.raw.kala_chashma, R.raw.kalank_title_song, R.raw.kesari_arijit_singh_ve_maahi, R.raw.kgf_dheera_dheera,
            R.raw.mercybadshah, R.raw.main_tera_boyfriend, R.raw.mererashkeqamar, R.raw.meri_zindagi_sawaari_solo, R.raw.naino_ne_baandhi_kaisi_dor_re,
            R.raw.o_saathi_tere_binaa, R.raw.simmba_tere_bin, R.raw.teri_mitti_kesari, R.raw.the_humma_song_start, R.raw.mantrabahubali,
            R.raw.agartumsathho, R.raw.galliyantheme, R.raw.kuchkuchhotahaiwhistle, R.raw.main_phir_bhi_tumko_chahunga_female, R.raw.mohmohkedhaage,
            R.raw.terimerikahani, R.raw.ring2, R.raw.ring7, R.raw.bulavetujhe, R.raw.duniyalukachuppi, R.raw.ilovemummy, R.raw.lejarenew,
            R.raw.merabholabhandari, R.raw.meradilbhikitna, R.raw.merigoodnight, R.raw.milehotumhumko, R.raw.namonamokedarnath,
            R.raw.terajaisayaar, R.raw.terebinnahilagda, R.raw.vaste, R.raw.wistledancesouthindian, R.raw.aayare, R.raw.deewanimastani,
            R.raw.ekdeewanatha, R.raw.humkopyarhua, R.raw.pinga, R.raw.sanghoontere, R.raw.tereliye, R.raw.terhonelaga};
    Context baseContext;
    /**
     * Filled from the ring_names array resource; entry i names ringRawIds[i], so both must keep
     * the same order.
     */
    String[] ringNames;
    SimpleDateFormat timeFormat;
    /**
     * The row last touched. getView sets it while binding, and the play, settings and row clicks
     * set it again. The permission and activity-result callbacks read its name, so it must still
     * point at the chosen row when they fire.
     */
    RingtoneItem currentRingtone;
    ListView ringtoneList;
    ArrayList<RingtoneItem> ringtones = new ArrayList<>();
    Mishti_RingtoneListActivity.RingtoneAdapter adapter;
    /**
     * One player shared by the onCreate duration probe, the preview button, onPause and onDestroy;
     * any code that starts a new track releases the old one first.
     */
    MediaPlayer mediaPlayer;
    RingtoneHost host;
    /**
     * Contact row returned by the picker in onActivityResult; the contact branch of applyRingtone
     * queries and updates through it.
     */
    private Uri contactUri;
    Intent pickIntent;
    Context appContext;
    /**
     * String resource appended after the tone name in the toast; set by the alarm, ringtone and
     * notification branches before the common tail reads it.
     */
    int toastTextId;
    Mishti_RingtoneListActivity ringtoneActivity;

    // type: 1 ringtone, 2 notification, 4 alarm, 100 contact ringtone
    @SuppressLint("WrongConstant")
    private void applyRingtone(String path, int type, String contactId, String contactName) {
        // contentValues gathers the MediaStore flags for the chosen kind of tone, and the common
        // tail at the end of the method writes them to the row for this path.
        File file = new File(path);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("mime_type", "audio/*");
        if (type == 4) {
            contentValues.put("is_alarm", true);
            appContext = getApplicationContext();
            messageBuilder = new StringBuilder();
            // Cutting the last four characters removes the ".mp3" suffix, for example "Song.mp3"
            // becomes "Song".
            messageBuilder.append(ringFileName.substring(0, ringFileName.length() - 4));
            toastTextId = R.string.ringi_info_setalarmtoast;
        } else {
            // Contact branch: writes the copied file's path to the contact's custom_ringtone
            // column, shows its own toast and returns, so none of the MediaStore work below runs
            // for type 100.
            if (type == 100) {
                ContentValues contactValues = new ContentValues();
                contactValues.put("custom_ringtone", file.getPath().toString());
                // Reads the picked contact's _id so that the update's selection targets that one
                // row; an empty cursor leaves rowId null.
                Cursor cursor = this.getContentResolver().query(contactUri, null, null, null, null);
                String rowId = null;
                if (cursor.moveToFirst()) {
                    rowId = cursor.getString(cursor.getColumnIndex("_id"));
                }
                cursor.close();
                this.getContentResolver().update(contactUri, contactValues, "_id = " + rowId, null);
                appContext = getApplicationContext();
                StringBuilder stringBuilder = new StringBuilder();
                String fileName = ringFileName;
                stringBuilder.append(fileName.substring(0, fileName.length() - 4)).append(getText(R.string.ringi_info_setcontact_1));
                Toast.makeText(appContext, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            // copyAndApply's callers pass only 1, 2, 4 or 100, and 100 has already returned above.
            switch (type) {
                // Ringtone branch: deletes any MediaStore row for the same path, inserts a fresh
                // one flagged for every use, and sets it as the default ringtone at once. The
                // _size and duration values are fixed numbers, not read from the file.
                case 1: {
                    ContentValues ringtoneValues = new ContentValues();
                    ringtoneValues.put("_data", file.getAbsolutePath());
                    ringtoneValues.put("_size", Integer.valueOf(215454));
                    ringtoneValues.put("mime_type", "audio/*");
                    ringtoneValues.put("duration", Integer.valueOf(230));
                    ringtoneValues.put("is_ringtone", true);
                    ringtoneValues.put("is_notification", true);
                    ringtoneValues.put("is_alarm", true);
                    ringtoneValues.put("is_music", true);
                    Uri mediaUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                    this.getContentResolver().delete(mediaUri, "_data=\"" + file.getAbsolutePath() + "\"", null);
                    Uri insertedUri = this.getContentResolver().insert(mediaUri, ringtoneValues);
                    System.out.println("uri==" + mediaUri);
                    // 1 is RingtoneManager.TYPE_RINGTONE. The common tail then finds the row just
                    // inserted and sets the same default again with its id.
                    RingtoneManager.setActualDefaultRingtoneUri(this, 1, insertedUri);
                    appContext = getApplicationContext();
                    messageBuilder = new StringBuilder();
                    messageBuilder.append(ringFileName.substring(0, ringFileName.length() - 4));
                    toastTextId = R.string.ringi_info_setringtoast;
                    break;
                }
                case 2: {
                    // Adds only the flag; the common tail writes the row and sets the default.
                    contentValues.put("is_notification", true);
                    appContext = getApplicationContext();
                    messageBuilder = new StringBuilder();
                    messageBuilder.append(ringFileName.substring(0, ringFileName.length() - 4));
                    toastTextId = R.string.ringi_info_setnotifitoast;
                    break;
                }
                default: {
                    contentValues.put("is_ringtone", true);
                    break;
                }
            }
        }
        // Reached for types 1, 2 and 4, each of which set messageBuilder, appContext and
        // toastTextId above.
        messageBuilder.append(getText(toastTextId));
        Toast.makeText(appContext, messageBuilder.toString(), Toast.LENGTH_SHORT).show();
        String filePath = file.getAbsolutePath();

        // Picks the internal or external audio table according to where the path lies.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
        if (getContentResolver() == null)
            return;

        // Looks up an existing media row by exact file path so its flags can be updated.
        // A new row is inserted only when none exists.
        Cursor c = getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath}, null);
        // Stays null when the query returns no cursor or the insert fails, and then no default is
        // set.
        Uri newUri = null;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                // Column 0 is taken as the row id and appended to the table URI, so an id of "57"
                // gives the table URI followed by "/57".
                String _id = c.getString(0);
                c.close();
                try {
                    // A failed update is only logged; the existing row id is still used to set the
                    // default.
                    getContentResolver().update(uri, contentValues, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
                } catch (Exception e) {
                    Log.e("exception", e.getMessage());
                }
                try {
                    newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
                } catch (Exception e) {
                    return;
                }
            } else {
                c.close();
                newUri = getContentResolver().insert(uri, contentValues);
            }
        }

        if (newUri != null) {
            if (type == 100) {
                contentValues.put("custom_ringtone", newUri.toString());
                try {
                    this.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, contentValues, "_id = " + contactId, null);
                } catch (Exception exception) {
                    appContext = getApplicationContext();
                    String ringName = currentRingtone.getName().substring(0, currentRingtone.getName().length() - 4);
                    Toast.makeText(appContext, "successful assinged ringtone " + ringName + " to " + contactName, Toast.LENGTH_LONG);
                }
            } else {
                // type is 1, 2 or 4 here, the values of RingtoneManager.TYPE_RINGTONE,
                // TYPE_NOTIFICATION and TYPE_ALARM, so it selects which default is replaced.
                RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);
            }
        }
    }

    /**
     * The answer arrives in onRequestPermissionsResult with the same requestCode, which there
     * serves as the tone type (1, 2 or 4) or 100 for the contact picker.
     */
    public void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    /**
     * Precondition: the settings click has set ringFileName and ringResId for the chosen row. The
     * path argument is not read; the target path is rebuilt from ringFileName, and contactName is
     * passed on to applyRingtone.
     */
    public void copyAndApply(String path, int type, String contactId, String contactName) {
        // From API 23 on, setting a default tone needs the right to write system settings. Without
        // it, the settings screen for this package opens instead and nothing is applied.
        if (type != 100 && Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            return;
        }
        // Copies go to the folder system/picx under external storage, and both folder levels are
        // created when missing.
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/system/";
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(folderPath + "/picx");
        if (!file2.exists()) {
            file2.mkdirs();
        }
        // A file with this name that already exists is reused without copying, so each track is
        // written to storage only once.
        File file3 = new File(folderPath + "/picx", this.ringFileName);
        if (!file3.exists()) {
            try (InputStream inputStream = this.getResources().openRawResource(Integer.parseInt(this.ringResId));
                 FileOutputStream fileOutputStream = new FileOutputStream(file3)) {
                // Copies in 1024-byte chunks until read returns 0 or -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read;
                    if ((read = inputStream.read(buffer)) <= 0) break;
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy leaves no whole file to register, so nothing is applied.
                file3.delete();
                return;
            }
        }
        // Same location as file3, built again from ringFileName.
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/system/picx/" + ringFileName;
        this.applyRingtone(path, type, this.ringResId, contactName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Cursor cursor = null;
        // Code 100 is the contact picker, started from the dialog or from
        // onRequestPermissionsResult. A cancelled pick gives a null intent, and nothing is
        // applied.
        if (requestCode == 100) {
            if (intent != null) {
                this.contactUri = intent.getData();
                // The projection order fixes the indexes read below: 0 is display_name and 1 is
                // _id.
                String[] projection = new String[]{"display_name", "_id"};
                Uri uri = this.contactUri;
                if (uri != null && this.getContentResolver() != null) {
                    try {
                        // A failed query leaves cursor null and is ignored, so nothing is applied.
                        cursor = this.getContentResolver().query(uri, projection, null, null, null);
                    } catch (Exception exception) {
                    }
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        this.copyAndApply(currentRingtone.getName(), 100, cursor.getString(1), cursor.getString(0));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else if (requestCode == 1) {
            // Codes 1 and 2 check storage permission again and either ask for it or apply the
            // tone; any other code reaches the last branch and is treated as alarm (4).
            if (PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                this.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 1);
            } else {
                this.copyAndApply(currentRingtone.getName(), 1, null, null);
            }
        } else if (requestCode == 2) {
            if (PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                this.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 2);
            } else {
                this.copyAndApply(currentRingtone.getName(), 2, null, null);
            }
        } else if (PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            this.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 4);
        } else {
            this.copyAndApply(currentRingtone.getName(), 4, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the static flag on Mishti_InfoActivity after the default back handling has run.
        Mishti_InfoActivity.backPressed = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_ringtone_list);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon takes the same path as the system back key, so the flag is set
                // either way.
                Mishti_RingtoneListActivity.this.onBackPressed();
            }
        });
        // With the "isaddshow" extra, at most one loaded interstitial from SpleshActivity's static
        // fields is shown, and fbInterstitialAd is tried before adMobInterstitialAd.
        if (this.getIntent().hasExtra("isaddshow")) {
            if (SpleshActivity.fbInterstitialAd != null && SpleshActivity.fbInterstitialAd.isAdLoaded()) {
                SpleshActivity.fbInterstitialAd.show();
            } else if (SpleshActivity.adMobInterstitialAd != null && SpleshActivity.adMobInterstitialAd.isLoaded()) {
                SpleshActivity.adMobInterstitialAd.show();
            }
        }
        this.ringNames = this.getResources().getStringArray(R.array.ring_names);
        this.host = (RingtoneHost) this.baseContext;
        // "mm:ss" renders the millisecond duration as minutes and seconds, for example 75000 ms
        // gives "01:15". UTC keeps the zone's offset out of the minutes.
        this.timeFormat = new SimpleDateFormat("mm:ss");
        this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Each raw track is opened in a MediaPlayer only to read its length in milliseconds. The
        // previous probe is released before the next is made, and tracks that fail to open are
        // skipped, so ringtones can have fewer entries than ringRawIds. The last probe stays in
        // mediaPlayer, unplayed.
        for (int i = 0; i < this.ringRawIds.length; ++i) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            this.mediaPlayer = MediaPlayer.create(this.getApplicationContext(), this.ringRawIds[i]);
            if (this.mediaPlayer == null) continue;
            // The ".mp3" suffix lets the name double as the copied file's name; the display code
            // removes the last four characters.
            this.currentRingtone = new RingtoneItem(this.ringNames[i] + ".mp3", this.ringRawIds[i], this.timeFormat.format(this.mediaPlayer.getDuration()), this.backgroundNames[i]);
            this.ringtones.add(this.currentRingtone);
        }
        this.ringtoneList = findViewById(R.id.myring_list);
        // The adapter reads the ringtones list directly, so it is attached only after the loop has
        // filled it.
        this.adapter = new Mishti_RingtoneListActivity.RingtoneAdapter(this);
        this.ringtoneList.setAdapter(this.adapter);
        this.ringtoneList.setOnItemClickListener(new Mishti_RingtoneListActivity.ItemClickListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees whatever player remains, including the unplayed last probe from onCreate, which
        // onPause keeps because it is not playing.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears every playing flag and stops a running preview so nothing plays while the screen
        // is away; notifyDataSetChanged then redraws any pause icon as play.
        for (int i = 0; i < this.ringtones.size(); ++i) {
            this.ringtones.get(i).setPlaying(false);
        }
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because each request asks for a single permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // READ_CONTACTS was granted, so the picker opens, and its result returns to
            // onActivityResult with code 100.
            if (requestCode == 100) {
                startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 100);
                return;
            }
            // Maps the code to a tone type: 1 and 2 stay as they are, and any other code becomes 4
            // (alarm).
            requestCode = requestCode == 1 ? 1 : (requestCode == 2 ? 2 : 4);
            this.copyAndApply(currentRingtone.getName(), requestCode, null, null);
        } else {
            Toast.makeText(this, "Authorization failed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Interface with no members; onCreate casts baseContext to it to fill the host field.
     */
    public interface RingtoneHost {
    }

    /**
     * Adapter over the outer ringtones list. Rows are inflated from ring_tab1_list_item and keep a
     * ViewHolder in the view's tag; the constructor argument is not stored.
     */
    class RingtoneAdapter extends BaseAdapter {
        RingtoneAdapter(Mishti_RingtoneListActivity activity) {
        }

        @Override
        public int getCount() {
            return ringtones.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the RingtoneItem, so the handlers index ringtones
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Inflation and findViewById run only for new rows; recycled views get their holder
            // back from the tag.
            if (view == null) {
                viewHolder = new ViewHolder(Mishti_RingtoneListActivity.this);
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ring_tab1_list_item, null);
                viewHolder.nameView = view.findViewById(R.id.myring_list_name);
                viewHolder.durationView = view.findViewById(R.id.myring_list_time);
                viewHolder.playView = view.findViewById(R.id.myring_list_play);
                viewHolder.settingView = view.findViewById(R.id.myring_list_setting);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Binding reassigns the shared currentRingtone, so after scrolling it points at the
            // last bound row; each click handler below sets it again from its own position before
            // using it.
            currentRingtone = ringtones.get(position);
            viewHolder.nameView.setText(currentRingtone.getName().substring(0, currentRingtone.getName().length() - 4));
            viewHolder.nameView.setLinkTextColor(Color.WHITE);
            viewHolder.durationView.setText(currentRingtone.getDuration());
            // The icon follows the item's playing flag, which the play handler sets true for at
            // most one row.
            if (currentRingtone.isPlaying()) {
                viewHolder.playView.setImageResource(R.drawable.ic_pause);
            } else {
                viewHolder.playView.setImageResource(R.drawable.ic_play);
            }
            viewHolder.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the final value captured in getView, so the handler acts on the
                    // row it was bound to.
                    currentRingtone = ringtones.get(position);
                    if (currentRingtone != null) {
                        // Toggle: a playing row stops and frees the player; otherwise any other
                        // preview is stopped, and this track starts looping from the beginning.
                        if (currentRingtone.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            ringtones.get(position).setPlaying(false);
                            System.out.println("1" + currentRingtone.isPlaying());
                        } else {
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            mediaPlayer = MediaPlayer.create(getApplicationContext(), currentRingtone.getResId());
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                            ringtones.get(position).setPlaying(true);
                        }
                    }
                    // Resets every flag, then marks this row only if the player really is playing,
                    // so the list shows at most one pause icon; after a stop, no row is marked.
                    for (int i = 0; i < ringtones.size(); ++i) {
                        ringtones.get(i).setPlaying(false);
                    }
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        ringtones.get(position).setPlaying(true);
                    }
                    adapter.notifyDataSetChanged();
                    if (hasPlayed == 0) {
                        hasPlayed = 1;
                    }
                }
            });
            viewHolder.settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the name and id that copyAndApply reads, since it uses these fields
                    // rather than its arguments.
                    currentRingtone = ringtones.get(position);
                    ringFileName = currentRingtone.getName();
                    ringResId = String.valueOf(currentRingtone.getResId());
                    for (int i = 0; i < ringtones.size(); ++i) {
                        ringtones.get(i).setPlaying(false);
                    }
                    final Dialog dialog = new Dialog(Mishti_RingtoneListActivity.this, android.R.style.Theme_Translucent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Height and width of the screen in pixels; the factor 1.0 makes the dialog
                    // cover the whole display.
                    double d = displayMetrics.heightPixels;
                    double d2 = displayMetrics.widthPixels;
                    dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
                    dialog.getWindow().setLayout((int) (d2 * 1.0), (int) (d * 1.0));
                    // A tap outside the dialog closes it, and the last option in the layout only
                    // dismisses it too.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
                    dialog.setContentView(R.layout.set_ringtone_layout);
                    ((LinearLayout) dialog.findViewById(R.id.ring_info_phone)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PermissionChecker.checkSelfPermission(Mishti_RingtoneListActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                                // The list stays open, so the permission result can apply the tone.
                                requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 1);
                                dialog.dismiss();
                                return;
                            }
                            // With storage permission already granted, the tone is applied at once
                            // and the screen closes.
                            copyAndApply(currentRingtone.getName(), 1, null, null);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    ((LinearLayout) dialog.findViewById(R.id.ring_info_notifill)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int sdkInt = Build.VERSION.SDK_INT;
                            // Below API 23, permissions are granted at install time, so the tone
                            // is applied with no runtime check.
                            if (sdkInt < 23) {
                                copyAndApply(currentRingtone.getName(), 2, null, null);
                            } else if (PermissionChecker.checkSelfPermission(Mishti_RingtoneListActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")
                                    != 0) {
                                requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 2);
                                // The list stays open, so the permission result can apply the tone.
                                dialog.dismiss();
                                return;
                            } else {
                                copyAndApply(currentRingtone.getName(), 2, null, null);
                            }
                            dialog.dismiss();
                            finish();
                        }
                    });
                    ((LinearLayout) dialog.findViewById(R.id.ring_info_alerm)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int sdkInt = Build.VERSION.SDK_INT;
                            if (sdkInt < 23) {
                                copyAndApply(currentRingtone.getName(), 4, null, null);
                            } else if (PermissionChecker.checkSelfPermission(Mishti_RingtoneListActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                                requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 4);
                                // The list stays open, so the permission result can apply the tone.
                                dialog.dismiss();
                                return;
                            } else {
                                copyAndApply(currentRingtone.getName(), 4, null, null);
                            }
                            dialog.dismiss();
                            finish();
                        }
                    });
                    ((LinearLayout) dialog.findViewById(R.id.ring_info_contactr)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int sdkInt = Build.VERSION.SDK_INT;
                            // Below API 23 the picker opens at once; from API 23 on, READ_CONTACTS
                            // has to be granted first.
                            if (sdkInt < 23) {
                                ringtoneActivity = Mishti_RingtoneListActivity.this;
                                pickIntent = new Intent("android.intent.action.PICK",
                                        ContactsContract.Contacts.CONTENT_URI);
                            } else if (PermissionChecker.checkSelfPermission(Mishti_RingtoneListActivity.this, "android.permission.READ_CONTACTS") != 0) {
                                requestPermission("android.permission.READ_CONTACTS", 100);
                                dialog.dismiss();
                                // the contact picker is opened once the permission is granted
                                return;
                            } else {
                                ringtoneActivity = Mishti_RingtoneListActivity.this;
                                pickIntent = new Intent("android.intent.action.PICK",
                                        ContactsContract.Contacts.CONTENT_URI);
                            }
                            // The picked contact comes back to onActivityResult with code 100; the
                            // screen is not finished, so that result can still arrive.
                            ringtoneActivity.startActivityForResult(pickIntent, 100);
                            dialog.dismiss();
                        }
                    });
                    ((LinearLayout) dialog.findViewById(R.id.ring_info_contactr1)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            return view;
        }
    }

    /**
     * Tapping a row body stops any preview and makes that row current without opening the settings
     * dialog.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, final long l) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            for (int i = 0; i < ringtones.size(); ++i) {
                ringtones.get(i).setPlaying(false);
            }
            currentRingtone = ringtones.get(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's four views so that recycled rows skip findViewById; the constructor argument
     * is not used.
     */
    class ViewHolder {
        TextView durationView;
        TextView nameView;
        ImageView playView;
        ImageView settingView;

        ViewHolder(Mishti_RingtoneListActivity activity) {
        }
    }
}
