/*
 * Runs the start screen. It sets up the toolbar, shows an interstitial when started with
 * "isaddshow", starts push notifications and loads a native ad into the page. On API 23 and later
 * it asks for a batch of runtime permissions and opens the system write-settings page if that
 * access is missing. Back opens an exit dialog that loads its own native ad: Yes goes to the
 * device home screen and finishes this activity, No opens a store page. The start area leads to
 * Mishti_HomeActivity, and the options menu offers rate, share and more-apps links.
 */
package com.mibenix.bollywoodrington.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.mibenix.bollywoodrington.R;
import com.mibenix.bollywoodrington.Splash.Splesh.SpleshActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ContextSingleton;
import unnamed.NotificationOpenedResult;
import unnamed.PushNotifications;

public class Mishti_StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static lists outlive any single instance of this activity; in this class only fourthList is
     * touched, and onCreate clears it.
     */
    public static ArrayList<String> firstList = new ArrayList<>();
    public static ArrayList<String> secondList = new ArrayList<>();
    public static ArrayList<String> thirdList = new ArrayList<>();
    public static ArrayList<String> fourthList = new ArrayList<>();
    /**
     * Assigned by initStartButton; clicks on it are handled by this activity's onClick.
     */
    public LinearLayout startLayout;
    /**
     * A new Dialog is built on every back press and stored here, so the Yes and No handlers act on
     * the latest one.
     */
    Dialog exitDialog;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdUnitView;
    private NativeAd nativeAd;
    /**
     * State for the exit dialog's ad is kept apart from the page ad, so each load callback checks
     * against its own object.
     */
    private NativeAdLayout exitDialogNativeAdContainer;
    private LinearLayout exitDialogNativeAdUnitView;
    private NativeAd exitDialogNativeAd;
    private boolean initialized = false;
    private long lastTime = 0;
    /**
     * Filled by loadGmPreference from the preferences file named after the package.
     */
    private SharedPreferences preferences;
    private String storedValue;
    /**
     * Stays 0 in this class, so the first-run branch in loadGmPreference always gets to check the
     * stored value.
     */
    int count = 0;
    public boolean introClick = false;
    /**
     * Set in onCreate from ContextSingleton.getInstance(this).
     */
    public ContextSingleton contextSingleton;

    @SuppressLint("WrongViewCast")
    private void populateNativeAd(NativeAd ad) {
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdUnitView = (LinearLayout) inflater.inflate(R.layout.native_adunit_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdUnitView);
        // The activity-wide lookup only reaches the id in the new unit after the addView above.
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
        callToActionButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        callToActionButton.setText(ad.getAdCallToAction());
        sponsoredLabelView.setText(ad.getSponsoredTranslation());
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(callToActionButton);
        ad.registerViewForInteraction(nativeAdUnitView, mediaView, adIconView, clickableViews);
    }

    /**
     * Reads the "gm" string from private preferences, with "" when the key is missing. On a first
     * run it stores "0" and reads it back, so storedValue becomes "0"; on later runs the stored
     * value is read unchanged.
     */
    private void loadGmPreference(String paramString) {
        this.preferences = getSharedPreferences(getPackageName(), 0);
        this.storedValue = this.preferences.getString("gm", "");
        // Store a default "gm" value on first run
        if (this.count == 0)
            if (this.storedValue.equals("")) {
                SharedPreferences.Editor editor = this.preferences.edit();
                editor.putString("gm", "0");
                // commit() writes synchronously, so the read on the next line already sees "0".
                editor.commit();
                this.storedValue = this.preferences.getString("gm", "");
            }
    }

    /**
     * Registers this activity as the click listener; onClick then dispatches by view id.
     */
    private void initStartButton() {
        this.startLayout = findViewById(R.id.llStart);
        this.startLayout.setOnClickListener(this);
    }

    /**
     * Each call creates a new NativeAd from the placement id in resources. Only a successful load
     * renders, via populateNativeAd.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(Mishti_StartActivity.this, getResources().getString(R.string.fbnative));
        nativeAd.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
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
     * Never calls super, so back never finishes this activity directly; each press opens a new
     * exit dialog.
     */
    @Override
    public void onBackPressed() {
       showExitDialog();

    }

    /**
     * Builds an untitled, cancelable dialog and configures its window: the animation style, full
     * width with wrap-content height, centered placement and a transparent background. It then
     * shows the dialog and, only when a network is available, loads a native ad into the dialog's
     * container. The Yes and No handlers are attached after the ad request starts.
     */
    private void showExitDialog() {
        exitDialog = new Dialog(Mishti_StartActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dailog_back);
        exitDialog.setCancelable(true);
        // The animation style is written straight into the window's attribute object before
        // show().
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        exitDialog.getWindow().setGravity(Gravity.CENTER);
        // A transparent window background lets the dialog layout's own background be the only
        // visible frame.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.show();
        // Looked up on the dialog, not the activity, because the container lives in the dialog's
        // layout.
        exitDialogNativeAdContainer = exitDialog.findViewById(R.id.native_ad_container_dai);
        // Offline, no ad request is made and the dialog shows without an ad.
        if (isNetworkAvailable()) {
            exitDialogNativeAd = new NativeAd(Mishti_StartActivity.this, getResources().getString(R.string.fbnative));
            exitDialogNativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A later back press replaces exitDialogNativeAd, so a late callback from an
                    // earlier dialog's ad no longer matches and is ignored.
                    if (exitDialogNativeAd != null && exitDialogNativeAd == ad) {
                        exitDialogNativeAd.unregisterView();
                        LayoutInflater inflater = LayoutInflater.from(Mishti_StartActivity.this);
                        exitDialogNativeAdUnitView = (LinearLayout) inflater.inflate(R.layout.native_adunit_layout, exitDialogNativeAdContainer, false);
                        exitDialogNativeAdContainer.addView(exitDialogNativeAdUnitView);
                        // Unlike populateNativeAd, the AdChoices slot is searched inside the
                        // inflated unit itself.
                        NativeAdLayout adChoicesContainer = exitDialogNativeAdUnitView.findViewById(R.id.ad_choices_containerbox);
                        AdOptionsView adOptionsView = new AdOptionsView(Mishti_StartActivity.this, exitDialogNativeAd, exitDialogNativeAdContainer);
                        if (adChoicesContainer != null) {
                            adChoicesContainer.removeAllViews();
                        }
                        adChoicesContainer.addView(adOptionsView, 0);
                        AdIconView adIconView = exitDialogNativeAdUnitView.findViewById(R.id.native_ad_icon);
                        TextView titleView = exitDialogNativeAdUnitView.findViewById(R.id.native_ad_title);
                        MediaView mediaView = exitDialogNativeAdUnitView.findViewById(R.id.native_ad_media);
                        TextView socialContextView = exitDialogNativeAdUnitView.findViewById(R.id.native_ad_social_context);
                        TextView bodyView = exitDialogNativeAdUnitView.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabelView = exitDialogNativeAdUnitView.findViewById(R.id.native_ad_sponsored_label);
                        Button callToActionButton = exitDialogNativeAdUnitView.findViewById(R.id.native_ad_call_to_action);
                        titleView.setText(exitDialogNativeAd.getAdvertiserName());
                        bodyView.setText(exitDialogNativeAd.getAdBodyText());
                        socialContextView.setText(exitDialogNativeAd.getAdSocialContext());
                        // The inverted condition gives the same result as the page ad: hidden but
                        // space-keeping when there is no call to action.
                        callToActionButton.setVisibility(!exitDialogNativeAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
                        callToActionButton.setText(exitDialogNativeAd.getAdCallToAction());
                        sponsoredLabelView.setText(exitDialogNativeAd.getSponsoredTranslation());
                        ArrayList<View> clickableViews = new ArrayList<>();
                        clickableViews.add(titleView);
                        clickableViews.add(callToActionButton);
                        exitDialogNativeAd.registerViewForInteraction(exitDialogNativeAdUnitView, mediaView, adIconView, clickableViews);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            exitDialogNativeAd.loadAd();
        }
        TextView yesView = exitDialog.findViewById(R.id.tvYes);
        yesView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                exitDialog.cancel();
                // A MAIN intent with the HOME category and NEW_TASK brings up the device home
                // screen, and finish() then removes this activity from the stack.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        TextView noView = exitDialog.findViewById(R.id.tvNo);
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer's store page in a viewer app, then closes the dialog.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(i);
                exitDialog.dismiss();
                exitDialog.cancel();

            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar_12);
        this.setSupportActionBar(toolbar);
        // The title is set after setSupportActionBar, on the toolbar that now serves as the action
        // bar.
        toolbar.setTitle(R.string.app_name);

        // Show whichever interstitial is ready, Facebook first
        if (getIntent().hasExtra("isaddshow")) {
            // The shared interstitials are static and may be unset or still loading, so each is
            // checked for null and loaded state, with Facebook tried first.
            if (SpleshActivity.fbInterstitialAd != null && SpleshActivity.fbInterstitialAd.isAdLoaded()) {
                SpleshActivity.fbInterstitialAd.show();
            } else {
                if (SpleshActivity.adMobInterstitialAd != null && SpleshActivity.adMobInterstitialAd.isLoaded()) {
                    SpleshActivity.adMobInterstitialAd.show();
                }
            }
        }

        // Starts the push library through its builder chain, ending in init(). Opened
        // notifications are routed to NotificationOpenedHandler.
        PushNotifications.startInit(this)
                .setNotificationListener(new NotificationOpenedHandler())
                .setInFocusDisplaying(PushNotifications.InFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // The container must be set before loadNativeAd, whose callback adds the ad unit to it.
        nativeAdContainer = findViewById(R.id.native_ad_container_start);
        loadNativeAd();
        initStartButton();
        // Runtime permission requests exist from API 23, so earlier versions skip this whole
        // block.
        if (Build.VERSION.SDK_INT >= 23) {
            // checkSelfPermission returns 0 for granted, so any non-zero result sends the whole
            // array below in one request with code 10. The requested array also contains names
            // that are not checked here, such as RECEIVE_BOOT_COMPLETED and GET_ACCOUNTS.
            if (PermissionChecker.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0
                    || PermissionChecker.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_SETTINGS") != 0
                    || PermissionChecker.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_CONTACTS") != 0
                    || PermissionChecker.checkSelfPermission(getApplicationContext(), "SYSTEM_ALERT_WINDOW") != 0
                    || PermissionChecker.checkSelfPermission(getApplicationContext(), "android.permission.REQUEST_READ_CONTACTS") != 0
                    || PermissionChecker.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") != 0
                    || PermissionChecker.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                    || PermissionChecker.checkSelfPermission(getApplicationContext(), "android.permission.READ_CONTACTS") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_SETTINGS", "android.permission.WRITE_CONTACTS", "SYSTEM_ALERT_WINDOW",
                        "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE",
                        "android.permission.GET_ACCOUNTS", "android.permission.REQUEST_READ_CONTACTS"}, 10);
            }
            if (Build.VERSION.SDK_INT >= 23) {
                // Write access to system settings is granted on a separate system page rather than
                // in the permission dialog, so that page is opened for this package when canWrite
                // is false.
                if (!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            }
            // A second set of permissions, requested with code 100 if any one of them is not
            // granted; both requests can be issued in the same onCreate.
            String[] array = new String[]{"android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECEIVE_BOOT_COMPLETED",
                    "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE",
                    "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.READ_CONTACTS",
                    "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.WRITE_CONTACTS"};

            if (PermissionChecker.checkSelfPermission(this, "android.permission.INTERNET") != 0
                    || PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                    || PermissionChecker.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0
                    || PermissionChecker.checkSelfPermission(this, "android.permission.RECEIVE_BOOT_COMPLETED") != 0
                    || PermissionChecker.checkSelfPermission(this, "android.permission.CALL_PHONE") != 0
                    || PermissionChecker.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != 0
                    || PermissionChecker.checkSelfPermission(this, "android.permission.MODIFY_AUDIO_SETTINGS") != 0
                    || PermissionChecker.checkSelfPermission(this, "android.permission.READ_CONTACTS") != 0
                    || PermissionChecker.checkSelfPermission(this, "android.permission.PROCESS_OUTGOING_CALLS") != 0
                    || PermissionChecker.checkSelfPermission(this, "android.permission.ACCESS_NETWORK_STATE") != 0
                    || PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_CONTACTS") != 0) {
                requestPermissions(array, 100);
            }
        }

        // Static lists survive across activity instances, so this one is emptied on every
        // creation.
        fourthList.clear();
        this.contextSingleton = ContextSingleton.getInstance(this);
        // Runs after the other setup and seeds the "gm" preference on a first run.
        loadGmPreference(getResources().getString(R.string.app_name));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each known menu id builds an intent that the shared startActivity below launches; unknown
     * ids go to super and return its result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        int id = item.getItemId();
        switch (id) {
            case R.id.rate:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getApplication().getPackageName()));
                break;
            case R.id.share:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title");
                intent.putExtra(Intent.EXTRA_TEXT, " Create By : https://play.google.com/store/apps/details?id=" + this.getPackageName());
                // Wrapping the send intent in a chooser makes the system list the apps that can
                // share plain text.
                intent = Intent.createChooser(intent, "Choose sharing method");
                break;
            case R.id.more:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the start area is handled; it passes "isaddshow" so the home screen runs its ad
        // check.
        switch (v.getId()) {
            case R.id.llStart:
                Intent intent = new Intent(Mishti_StartActivity.this, Mishti_HomeActivity.class);
                intent.putExtra("isaddshow", "isaddshow");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Handles opened notifications by logging the notification id and, when present, the
     * "customkey" value from the additional data.
     */
    private class NotificationOpenedHandler implements PushNotifications.NotificationListener {
        @Override
        public void onNotification(NotificationOpenedResult result) {
            JSONObject jsonObject = result.payload.additionalData;
            Log.d("OneSignalExample", "NotificationID received: " + result.payload.notificationId);
            if (jsonObject != null) {
                // With a null fallback, optString returns null for a missing key, so the second
                // log is skipped when "customkey" is absent.
                String str = jsonObject.optString("customkey", null);
                if (str != null) {
                    Log.i("OneSignalExample", "customkey set with value: " + str);
                }
            }
        }
    }
}
