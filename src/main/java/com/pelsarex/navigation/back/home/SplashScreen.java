/*
 * Shows two animated images while the mobile ads SDK initializes and loads an interstitial ad,
 * then sends the user to one of three screens based on stored privacy consent and two permission
 * states. checkPermissionStates fills the two flags that openNextScreen routes on. The loaded ad
 * sits in a field shared by the load callback and onResume, so it is shown right away when the
 * process is in the foreground, or else on the next resume. Each way the ad can end, whether a
 * load failure, a show failure or a dismissal, leads to openNextScreen.
 */
package com.pelsarex.navigation.back.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Splash screen that starts the interstitial ad load and reads the permission states. It moves on
 * only from the ad callbacks: when loading or showing fails or when the shown ad is dismissed.
 */
public class SplashScreen extends AppCompatActivity {
    ImageView imageView1, imageView2;
    Animation animation1, animation2;
    boolean animation1Done = false, animation2Done = false;
    public String appKey = "button_mapper";
    /**
     * Written only by checkPermissionStates, which this class calls once in onCreate, so a
     * permission granted while the splash is open is not seen here.
     */
    boolean accessibilityEnabled = false, overlayEnabled = false;
    /**
     * Non-null only between a successful load and the moment the ad shows or fails. onResume uses
     * it to decide whether an ad is still waiting to be shown.
     */
    private InterstitialAd interstitialAd;

    // Looks the given service up in the colon-separated list of enabled accessibility services.
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A null setting leaves no list to search, so the service counts as disabled.
        if (enabledServicesSetting == null)
            return false;

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);

        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            // Entries that do not parse give null and are skipped rather than failing the check.
            // Equality compares both package and class, and unflattening expands the ".Class"
            // shorthand, so short entries still match.
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);

            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }

        return false;
    }

    public void checkPermissionStates() {
        if (!isAccessibilityServiceEnabled(SplashScreen.this, SystemController.class)) {
            accessibilityEnabled = false;
        } else {
            accessibilityEnabled = true;
        }

        // Before API 23 the overlay permission has no runtime grant, so the flag is set true
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                overlayEnabled = false;
            } else {
                overlayEnabled = true;
            }
        } else {
            overlayEnabled = true;
        }
    }


    public void openNextScreen() {
        boolean privacyGranted = SplashScreen.this.getSharedPreferences("privacy_checker_navigation", Context.MODE_PRIVATE)
                .getBoolean("privacy_granted_navigation", false);
        Log.e("nav_abid", " p:" + privacyGranted + " A: " + accessibilityEnabled + " D:" + overlayEnabled);

        // A worked case: consent true, accessibility true and overlay false skips the first branch
        // and matches the second, opening the permission screen with from_main false. Without
        // consent the privacy screen opens whatever the permission flags are, and together the
        // three branches cover every combination.
        if (privacyGranted && accessibilityEnabled && overlayEnabled) {
            Intent intent = new Intent(SplashScreen.this, MainActivity_UI.class);
            startActivity(intent);
        } else if (privacyGranted && (!accessibilityEnabled || !overlayEnabled)) {
            Intent intent = new Intent(SplashScreen.this, PermisionScreen.class).putExtra("from_main", false);
            startActivity(intent);
        } else if (!privacyGranted) {
            Intent intent = new Intent(SplashScreen.this, PrivacyPolicyActivity.class);
            startActivity(intent);
        }
    }

    InterstitialAdLoadCallback interstitialCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // With the field cleared, onResume has no ad to show, and the user moves on at once.
            interstitialAd = null;
            openNextScreen();
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd _interstitialAd) {
            interstitialAd = _interstitialAd;

            // The callback is attached before any show call, so dismissal and show failure both
            // reach openNextScreen.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    interstitialAd = null;
                    openNextScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialAd = null;
                    openNextScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // Clearing the field once the ad is on screen keeps onResume, which runs again
                    // when the ad's full-screen activity closes, from showing the same ad a second
                    // time.
                    interstitialAd = null;
                }
            });
            // Only show the ad while the app is in the foreground; else onResume shows it.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {

                if (interstitialAd != null) {
                    interstitialAd.show(SplashScreen.this);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // No super call is made, so back presses never close the splash before routing happens.
        Toast.makeText(SplashScreen.this, "Loading App Settings, Please Wait...", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers an ad that finished loading while the app was in the background: it shows on
        // return, and its callbacks then route onward.
        if (interstitialAd != null) {
            interstitialAd.show(SplashScreen.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_intersoft);
        // The ad load starts only inside the initialization callback, so the request is never sent
        // before the SDK is ready.
        MobileAds.initialize(SplashScreen.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(SplashScreen.this, SplashScreen.this.getResources().getString(R.string.admob_interestial), adRequest, interstitialCallback);
            }
        });

        // Called once here; the flags it sets stay fixed for the rest of this screen.
        checkPermissionStates();

        animation1 = AnimationUtils.loadAnimation(this, R.anim.anim_x);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.anim_y);

        Animation.AnimationListener animation1Listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Records that the first animation finished; routing in this class does not read
                // this flag.
                animation1Done = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        Animation.AnimationListener animation2Listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation2Done = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        animation1.setAnimationListener(animation1Listener);
        animation2.setAnimationListener(animation2Listener);

        imageView1 = findViewById(R.id.splash_im1);
        imageView2 = findViewById(R.id.splash_im2);

        // setAnimation binds each animation to its view, and startAnimation below begins both at
        // once.
        imageView1.setAnimation(animation1);
        imageView2.setAnimation(animation2);

        imageView1.startAnimation(animation1);
        imageView2.startAnimation(animation2);

    }
}
