/*
 * Main menu screen of the navigation-bar app. Its four rows open the position, theme and control
 * screens or a help dialog. onCreate starts both ad SDKs and sets up a Facebook banner with an
 * AdMob fallback, plus an interstitial that is shown as soon as it loads (Facebook first, AdMob on
 * error). It also checks whether the SystemController accessibility service and, on Android M and
 * later, overlay drawing are allowed, sending the user to the system settings when they are not.
 * onActivityResult starts SystemController once the returning settings screen shows the permission
 * granted. Pressing back goes through a one-time rating prompt, whose callbacks finish the
 * activity.
 */
package com.pelsarex.navigation.back.home;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.kobakei.ratethisapp.RateThisApp;

public class MainActivity_UI extends AppCompatActivity implements View.OnClickListener {

    /**
     * ACCESIBILITY_PERMISSION_REQ_CODE has no initializer, so it is 0. Because it differs from 1,
     * onActivityResult can tell the two settings results apart.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1;
    public static int ACCESIBILITY_PERMISSION_REQ_CODE;


    LinearLayout ly_help, ly_position, ly_theme, ly_start_stop;
    /**
     * Loaded from preferences in onCreate with a default of 1.
     */
    int num_opened = 1;

    SharedPreferences.Editor settings_editor;
    public SharedPreferences settings_checker;

    private Toolbar toolbar;

    AdView adView_admob;
    com.facebook.ads.AdView adView_fb;
    private com.facebook.ads.InterstitialAd interstitial_fb;
    private InterstitialAd interstitial_admob;


    @Override
    protected void onDestroy() {
        if (interstitial_fb != null)
            interstitial_fb.destroy();

        if (adView_fb != null)
            adView_fb.destroy();

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {


        // super is not called, so back only closes this screen through the finish calls in
        // ShowRateDialog or its callbacks.
        ShowRateDialog();
    }

    /**
     * Same preference order as the position screen: a valid, loaded Facebook interstitial first,
     * otherwise a loaded AdMob one if the fallback was created.
     */
    public void displayInterstitial() {
        if (interstitial_fb != null && interstitial_fb.isAdLoaded() && !interstitial_fb.isAdInvalidated()) {
            interstitial_fb.show();
            return;
        }
        if (interstitial_admob != null && interstitial_admob.isLoaded()) {
            interstitial_admob.show();
        }
    }


    private void ShowRateDialog() {
        // The rated flag is kept in the default preferences, not in the ShareConstant file. Once
        // it is true, back simply finishes.
        final SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isRated = sPref.getBoolean("rate_app", false);
        if (isRated) {
            finish();
            return;
        }
        RateThisApp.onCreate(this);

        // Both launch criteria are 0, so the dialog is eligible on the first back press. It cannot
        // be cancelled, so the user must pick a button to reach a callback.
        RateThisApp.Config config = new RateThisApp.Config(0, 0);
        config.setCancelable(false);
        config.setMessage(R.string.rating_statement);
        RateThisApp.init(config);

        RateThisApp.showRateDialogIfNeeded(this);

        RateThisApp.setCallback(new RateThisApp.Callback() {
            // Yes and No both store rate_app as true, so later back presses skip the dialog.
            // Cancel only finishes, so the prompt appears again next time.
            public void onYesClicked() {
                SharedPreferences.Editor editor = sPref.edit();
                finish();
                editor.putBoolean("rate_app", true);
                editor.commit();
                finish();
            }

            @Override
            public void onNoClicked() {
                SharedPreferences.Editor editor = sPref.edit();
                finish();
                editor.putBoolean("rate_app", true);
                editor.commit();
                finish();
            }

            public void onCancelClicked() {
                finish();
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public void showDialogForPrivacy() {
        // Shows the privacy page in a WebView with JavaScript enabled inside an alert with a
        // single Close button.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Privacy Policy");
        WebView webView = new WebView(this);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new MyBrowser());
        webView.loadUrl("https://policy.example/privacy-policy.html");
        alert.setView(webView);
        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Help, privacy and accessibility items each open their dialog and consume the event. Any
        // other item, such as the home arrow, goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_help:
                setDialogForhelp();
                return true;

            case R.id.action_privacy:
                showDialogForPrivacy();
                return true;

            case R.id.action_accessibility:
                setDialogForAccessibility();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the colon-separated list of enabled services from secure settings and compares each
     * parsed entry with the component built from this package and the given class. For example,
     * "a/.X:a/.Y" checked against a/.Y fails on the first entry and returns true on the second. A
     * null setting means none are enabled, and entries that cannot be parsed yield null and are
     * skipped.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        String enabledServicesSetting = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        if (enabledServicesSetting == null)
            return false;
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);
        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
            if (enabledService != null &&
                    enabledService.equals(expectedComponentName))
                return true;
        }
        return false;
    }

    public void setDialogForAccessibility() {
        // Uses the same layout as the help dialog, but adds a button that opens system
        // accessibility settings with request code 0.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog, (ViewGroup) findViewById(R.id.root_level));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullHeightDialog);
        builder.setView(view);
        builder.setPositiveButton("Go to Accessibility", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), ACCESIBILITY_PERMISSION_REQ_CODE);
            }
        });
        builder.show();
    }

    public void setDialogForhelp() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog, (ViewGroup) findViewById(R.id.root_level));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullHeightDialog);
        builder.setView(view);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ui);

        // The SDKs are initialized before any ad view is created. When this code runs inside the
        // Audience Network's own process, the rest of the UI setup is skipped.
        MobileAds.initialize(MainActivity_UI.this, getResources().getString(R.string.app_id_admob));

        AudienceNetworkAds.initialize(this);
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }

        // Facebook Ad
        adView_fb = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        adView_admob = (AdView) findViewById(R.id.adView);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView_fb);

        // set a callback to check for and handle the ads loading events
        adView_fb.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_admob.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                Params.addRule(RelativeLayout.ABOVE, 0);
                adView_admob.setVisibility(View.GONE);
                if (adView_admob.getParent() != null)
                    ((ViewGroup) adView_admob.getParent()).removeView(adView_admob);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView_fb.loadAd();

        // Start loading Interstitial Ads
        interstitial_fb = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interestial_placement));
        // With this listener the interstitial shows as soon as it loads, rather than waiting for a
        // back press.
        interstitial_fb.setAdListener(new loadAdafterShowing());
        interstitial_fb.loadAd();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // shared preferences manager
        settings_checker = getSharedPreferences(ShareConstant.share_pref, MODE_PRIVATE);
        settings_editor = settings_checker.edit();

        num_opened = settings_checker.getInt(ShareConstant.share_num_numb, ShareConstant.default_num_opened);

        ly_start_stop = (LinearLayout) findViewById(R.id.lay_start_stop_service_m);
        ly_theme = (LinearLayout) findViewById(R.id.lay_navigation_bar_theme_m);
        ly_position = (LinearLayout) findViewById(R.id.lay_navigation_bar_position_m);
        ly_help = (LinearLayout) findViewById(R.id.lay_navigation_bar_help_m);

        // All four rows share this activity's onClick, which switches on the view id.
        ly_help.setOnClickListener(this);
        ly_start_stop.setOnClickListener(this);
        ly_theme.setOnClickListener(this);
        ly_position.setOnClickListener(this);

        // display accesibilty dialog for accesibility permission
        if (!isAccessibilityServiceEnabled(MainActivity_UI.this, SystemController.class)) {
            setDialogForAccessibility();

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkPermissionOverlay();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void checkPermissionOverlay() {
        if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), OVERLAY_PERMISSION_REQ_CODE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                startService(new Intent(MainActivity_UI.this, SystemController.class));
            }
        } else if (requestCode == ACCESIBILITY_PERMISSION_REQ_CODE) {
            if (isAccessibilityServiceEnabled(this, SystemController.class)) {
                Toast.makeText(this, "Accesibility Enabled", Toast.LENGTH_LONG).show();
                startService(new Intent(MainActivity_UI.this, SystemController.class));
            }
        }
    }

    public void onClick(View v) {
        // Maps each row id to its dialog or screen. Any other id does nothing.
        switch (v.getId()) {
            case R.id.lay_navigation_bar_help_m:
                setDialogForhelp();
                break;
            case R.id.lay_navigation_bar_position_m:
                startActivity(new Intent(MainActivity_UI.this, Activity_position.class));
                break;
            case R.id.lay_navigation_bar_theme_m:
                startActivity(new Intent(MainActivity_UI.this, Activity_theme.class));
                break;
            case R.id.lay_start_stop_service_m:
                startActivity(new Intent(MainActivity_UI.this, Activity_Control.class));
                break;
        }
    }

    /**
     * Builds and loads an AdMob interstitial on a Facebook error without attaching a listener, so
     * the ad waits for displayInterstitial.
     */
    public class dontloadAdafterShowing implements InterstitialAdListener {

        @Override
        public void onError(Ad ad, AdError adError) {
            interstitial_admob = new InterstitialAd(MainActivity_UI.this);
            interstitial_admob.setAdUnitId(getResources().getString(R.string.admob_interestial));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial_admob.loadAd(adRequest);
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {

        }
    }

    /**
     * AdMob interstitial listener that shows the ad the moment it loads and requests a fresh ad
     * after each load failure.
     */
    public class showAds extends com.google.android.gms.ads.AdListener {
        public void onAdClosed() {
            super.onAdClosed();
        }

        public void onAdFailedToLoad(int errorCode) {
            interstitial_admob.loadAd(new AdRequest.Builder().build());
            super.onAdFailedToLoad(errorCode);
        }

        public void onAdLoaded() {
            interstitial_admob.show();
            super.onAdLoaded();
        }
    }

    /**
     * Facebook interstitial listener used in onCreate. A successful load shows the ad at once, and
     * an error switches to an AdMob interstitial driven by showAds.
     */
    public class loadAdafterShowing implements InterstitialAdListener {
        @Override
        public void onError(Ad ad, AdError adError) {
            interstitial_admob = new InterstitialAd(MainActivity_UI.this);
            interstitial_admob.setAdUnitId(getResources().getString(R.string.admob_interestial));

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial_admob.setAdListener(new showAds());
            interstitial_admob.loadAd(adRequest);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            interstitial_fb.show();
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
        }
    }
}
