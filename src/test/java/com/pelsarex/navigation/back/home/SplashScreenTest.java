/*
 * Runs the launch screen under Robolectric and checks where it sends the user. Each test sets the
 * consent flag, the accessibility-services setting and the overlay permission, then starts
 * SplashScreen and reads the next started activity. No consent leads to the privacy policy.
 * Consent with only the accessibility service leads to the permission screen, and consent with
 * both grants leads to the main screen. The last test feeds the screen's interstitial callback a
 * fake ad and checks that the ad waits for the foreground and that both a dismissal and a failed
 * show route on.
 */
package com.pelsarex.navigation.back.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * The flattened component form, package then slash then full class name, that the
     * accessibility-services setting holds.
     */
    static final String SERVICE = "com.pelsarex.navigation.back.home/com.pelsarex.navigation.back.home.SystemController";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches the splash, which routes once the ad SDK has answered, and returns where it went. */
    private Intent launch() {
        // setup() runs create, start and resume, and idling the main looper then runs the tasks
        // they posted, so the routing has happened before the started activity is read.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** An interstitial as the network would hand one over, kept in the same record as an app-open ad. */
    private static InterstitialAd interstitial(AppOpenManagerTest.LoadedAd record) {
        // Forwards the callback and the show calls to the record, so a test can read
        // record.callback and record.shownOn and fire the ad's events by hand.
        return new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                record.setFullScreenContentCallback(callback);
            }

            @Override
            public void show(Activity activity) {
                record.show(activity);
            }
        };
    }

    static void grantAll(Context context) {
        // Both grants are needed for the main screen: the accessibility entry alone routes to
        // PermisionScreen.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, SERVICE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void consent() {
        // commit() writes synchronously, so the flag is in place before the next launch reads it.
        app.getSharedPreferences("privacy_checker_navigation", Context.MODE_PRIVATE).edit()
                .putBoolean("privacy_granted_navigation", true).commit();
    }

    @Test
    public void startsTheAppAndRoutesAStrangerToThePrivacyPolicy() {
        assertTrue(app instanceof navigation);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        // Back during loading only shows the toast and leaves the screen open.
        splash.get().onBackPressed();
        assertEquals("Loading App Settings, Please Wait...", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.get().isFinishing());

        // Two seconds of clock lets both animations finish; with no consent stored, the route is
        // the privacy policy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.get().animation1Done && splash.get().animation2Done);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routesAConsentingUserByThePermissionsGranted() {
        consent();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, SERVICE);
        Intent next = launch();
        assertEquals(PermisionScreen.class.getName(), next.getComponent().getClassName());
        // The default given is true, so this passes only if the extra is present and false.
        assertFalse(next.getBooleanExtra("from_main", true));

        grantAll(app);
        assertEquals(MainActivity_UI.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void findsTheServiceInTheAccessibilitySetting() {
        assertFalse(SplashScreen.isAccessibilityServiceEnabled(app, SystemController.class));
        // Each entry fails on a different part: no slash, another package, another class name.
        String[] absent = {"malformed", "other.app/com.pelsarex.navigation.back.home.SystemController",
                "com.pelsarex.navigation.back.home/.Other"};
        for (String setting : absent) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, setting);
            assertFalse(setting, SplashScreen.isAccessibilityServiceEnabled(app, SystemController.class));
        }
        // A colon-separated list is searched entry by entry, and the third entry matches, showing
        // that the short ".Class" form is accepted.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "malformed:other.app/.SystemController:com.pelsarex.navigation.back.home/.SystemController");
        assertTrue(SplashScreen.isAccessibilityServiceEnabled(app, SystemController.class));
    }

    @Test
    public void anInterstitialLoadedInTheBackgroundShowsOnReturnAndEveryEndRoutesOn() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the start made by the first routing, so the reads below see only the starts the ad
        // causes.
        shadowOf(splash.get()).clearNextStartedActivities();
        // Nothing starts the process lifecycle here, so the app counts as in the background.
        splash.pause().stop();
        AppOpenManagerTest.LoadedAd ad = new AppOpenManagerTest.LoadedAd();
        // The ad arrives while the screen is stopped, so it is held and not shown.
        splash.get().interstitialCallback.onAdLoaded(interstitial(ad));
        assertTrue(ad.shownOn.isEmpty());
        splash.restart().resume();
        assertEquals(1, ad.shownOn.size());
        ad.callback.onAdShowedFullScreenContent();
        // Once showing has been reported, a further resume does not show the same ad again.
        splash.pause().resume();
        assertEquals(1, ad.shownOn.size());
        // Dismissal routes on, and with no consent that is the privacy policy.
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());

        AppOpenManagerTest.LoadedAd failing = new AppOpenManagerTest.LoadedAd();
        splash.get().interstitialCallback.onAdLoaded(interstitial(failing));
        splash.pause().resume();
        // A failed show routes on just as a dismissal does.
        failing.callback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad failed to show"));
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
