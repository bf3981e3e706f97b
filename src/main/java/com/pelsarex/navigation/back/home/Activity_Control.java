/*
 * Shows a control screen where the user turns the custom navigation bar on or off. The on/off
 * state is a boolean in shared preferences: onCreate reads it, and the image button's click
 * handler flips it and commits it. On creation the screen also checks whether the SystemController
 * accessibility service is in the secure enabled-services list. If it is not, a dialog sends the
 * user to the system accessibility settings, and onActivityResult checks again when that screen
 * returns. Facebook banner and interstitial ads load first, and their error callbacks start the
 * AdMob banner or interstitial as a fallback; displayInterstitial, called on back press, shows
 * whichever interstitial is ready, and onDestroy releases the Facebook ads.
 */
package com.pelsarex.navigation.back.home;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Activity_Control extends AppCompatActivity {

    ImageView img_on_off;
    /**
     * Copy of the stored preference. onCreate overwrites it from ShareConstant.share_appToggle,
     * with ShareConstant.default_appToggle as the default. The click handler keeps this field, the
     * icon and the stored value in step.
     */
    boolean share_appToggle = true;


    private Toolbar toolbar;


    /**
     * Request code that the accessibility dialog passes to startActivityForResult and that
     * onActivityResult compares against. Both sides read this one static field, so they agree on
     * whatever value it holds.
     */
    public static int ACCESIBILITY_PERMISSION_REQ_CODE;

    com.facebook.ads.AdView adView_fb,adView_fb_rectangle;
    AdView adView_admob;

    /**
     * Stays null until the Facebook interstitial reports an error, which is why
     * displayInterstitial checks it for null before use.
     */
    private InterstitialAd interstitial_admob;
    private com.facebook.ads.InterstitialAd interstitial_fb;
    public SharedPreferences settings_checker;
    /**
     * Taken once in onCreate and reused for every toggle; commit writes the change synchronously
     * before the click handler returns.
     */
    SharedPreferences.Editor settings_editor;

    @Override
    protected void onDestroy() {

        // These are guarded with null checks so destroy is skipped for an ad that was never
        // created.
        if (interstitial_fb != null) {
            interstitial_fb.destroy();
        }

        if (adView_fb != null) {
            adView_fb.destroy();
        }


        if (adView_fb_rectangle != null) {
            adView_fb_rectangle.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Runs before super.onBackPressed so that an interstitial already loaded is shown as the
        // activity closes. When neither ad is ready, the back press goes ahead with no ad.
        displayInterstitial();
        super.onBackPressed();
    }

    public void displayInterstitial() {

        // The Facebook ad is preferred, but only when it has loaded and has not been invalidated.
        // Otherwise the AdMob ad is tried, and that one exists only after the Facebook load has
        // failed.
        if (interstitial_fb != null && interstitial_fb.isAdLoaded() && !interstitial_fb.isAdInvalidated()) {

            interstitial_fb.show();
        } else if (interstitial_admob != null && interstitial_admob.isLoaded()) {

            interstitial_admob.show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.main_secondary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Only the help item is handled here; any other id goes to the superclass.
            case R.id.secondary_help:
                setDialogForHelp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }



    public void enable_accesibility() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.pelsarex.navigation.back.home/SystemController");
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, "1");
    }

    /**
     * Splits the colon-separated list in ENABLED_ACCESSIBILITY_SERVICES and returns true at the
     * first entry equal to a ComponentName built from the context's package and the given class.
     * If the setting is null, as when no service has ever been enabled, the result is false. For
     * example, "a.b/.X:com.pelsarex.navigation.back.home/.SystemController" gives two entries, and
     * the second one matches.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);


        if (enabledServicesSetting == null)
            return false;

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);

        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            // unflattenFromString returns null for an entry without a slash, so malformed entries
            // are skipped. It also expands a leading dot, so
            // "com.pelsarex.navigation.back.home/.SystemController" and the fully qualified form both
            // match.
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);

            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }

        return false;
    }


    public void setDialogForAccessibility() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_dialog, (ViewGroup) findViewById(R.id.root_level));
        // The builder adds only a positive button. The dialog stays cancelable by default, so if
        // the user backs out of it, the settings screen never opens.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullHeightDialog);
        builder.setView(view);
        builder.setPositiveButton("Go to Accessibility",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        // Started for a result so that onActivityResult can check the service
                        // again once the user comes back from the settings screen.
                        startActivityForResult(intent, ACCESIBILITY_PERMISSION_REQ_CODE);
                    }
                });

        builder.show();
    }

    public void setDialogForHelp() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_helpsecondary, (ViewGroup) findViewById(R.id.root_level));

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullHeightDialog);
        builder.setView(view);

        // The help layout must contain both of these TextViews; if either is missing, findViewById
        // returns null and setText throws.
        TextView text_view = (TextView) view.findViewById(R.id.dialog_Title);
        TextView dialog_Tips = (TextView) view.findViewById(R.id.dialog_Tips);

        text_view.setText("Control");
        dialog_Tips.setText("Click on the button to turn Off/On the Custom Navigation Bar");

        builder.setPositiveButton("Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_controls);

        // The rectangle ad loads without a listener, so it has no fallback when it fails.
        adView_fb_rectangle = new com.facebook.ads.AdView(this, getString(R.string.fb_rectangle_placement), AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout adContainerRectangle = (LinearLayout)findViewById(R.id.banner_container_rectangle);
        adContainerRectangle.addView(adView_fb_rectangle);
        adView_fb_rectangle.loadAd();

        adView_fb = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        // The AdMob banner is already part of the layout and is loaded only from the Facebook
        // banner's onError.
        adView_admob = (AdView) findViewById(R.id.adView);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView_fb);
        adView_fb.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_admob.loadAd(adRequest);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ABOVE, 0);
                adView_admob.setVisibility(View.GONE);
                if (adView_admob.getParent() != null)
                    ((ViewGroup) adView_admob.getParent()).removeView(adView_admob);


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        adView_fb.loadAd();

        interstitial_fb = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interestial_placement));


        // Only this listener's onError does anything: it creates the AdMob interstitial fallback.
        dontloadAdafterShowing mInterestialListener = new dontloadAdafterShowing();
        interstitial_fb.setAdListener(mInterestialListener);
        interstitial_fb.loadAd();


        toolbar = (Toolbar) findViewById(R.id.toolbar_controls);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The up arrow calls finish directly, so it skips the interstitial that a back
                // press shows.
                finish();

            }
        });

        settings_checker = getSharedPreferences(ShareConstant.share_pref, MODE_PRIVATE);
        settings_editor = settings_checker.edit();

        share_appToggle = settings_checker.getBoolean(ShareConstant.share_appToggle, ShareConstant.default_appToggle);

        img_on_off = (ImageView) findViewById(R.id.control_service_btn);

        // Runs on every onCreate, so each recreation, such as a rotation, asks again while the
        // service is still not enabled.
        if (!isAccessibilityServiceEnabled(this, SystemController.class))
            setDialogForAccessibility();

        // Sets the icon from the stored value so it is correct before any click.
        if (share_appToggle) img_on_off.setImageResource(R.drawable.on);
        else img_on_off.setImageResource(R.drawable.off);
        img_on_off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each click flips the field, swaps the icon and commits the new value. Other
                // readers of ShareConstant.share_appToggle see the change as soon as commit
                // returns.
                if (share_appToggle) {
                    share_appToggle = false;
                    img_on_off.setImageResource(R.drawable.off);
                    settings_editor.putBoolean(ShareConstant.share_appToggle, false);
                    settings_editor.commit();

                } else {
                    share_appToggle = true;
                    img_on_off.setImageResource(R.drawable.on);
                    settings_editor.putBoolean(ShareConstant.share_appToggle, true);
                    settings_editor.commit();
                }


            }
        });


    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("App", "OnActivity Result.");
        // Only the accessibility request code is handled. The toast appears only if the service is
        // now enabled; if the user returns without enabling it, nothing happens.
        if (requestCode == ACCESIBILITY_PERMISSION_REQ_CODE)
            if (isAccessibilityServiceEnabled(this, SystemController.class))
                Toast.makeText(this, "Accesibility Enabled", Toast.LENGTH_LONG).show();
    }


    public void setAppon_Off() {

    }

    /**
     * On each Facebook interstitial error, this listener replaces interstitial_admob with a new
     * AdMob interstitial and starts loading it. displayInterstitial shows that ad once isLoaded
     * reports true. The other callbacks are empty.
     */
    public class dontloadAdafterShowing implements InterstitialAdListener {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            interstitial_admob = new InterstitialAd(Activity_Control.this);
            interstitial_admob.setAdUnitId(getResources().getString(R.string.admob_interestial));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial_admob.loadAd(adRequest);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
        }


        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
        }
    }

}
