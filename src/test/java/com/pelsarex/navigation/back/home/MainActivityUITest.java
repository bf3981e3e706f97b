/*
 * Covers MainActivity_UI: its menu rows and options menu, and the prompts it raises for a missing
 * overlay permission or accessibility service. It also covers the service start that follows those
 * prompts and the rate dialog shown on back. Permissions are granted through
 * SplashScreenTest.grantAll and Settings.Secure. Dialogs are found through ShadowDialog and
 * ShadowAlertDialog, and their buttons are pressed through press.
 */
package com.pelsarex.navigation.back.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityUITest {

    /** Presses a dialog button, whose click the dialog hands on through the main looper. */
    static void press(AlertDialog dialog, int which) {
        // AlertDialog buttons hand their click on as a message to the main looper, so the looper
        // is idled before the caller asserts.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextScreen(android.app.Activity activity) {
        // getNextStartedActivity also takes the intent off Robolectric's queue, so each call sees
        // the next start in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuRowsAndOptionsOpenTheirScreensAndDialogs() {
        // Granting everything before the build means onCreate finds nothing missing.
        SplashScreenTest.grantAll(org.robolectric.RuntimeEnvironment.getApplication());
        MainActivity_UI main = Robolectric.buildActivity(MainActivity_UI.class).setup().get();
        // Nothing is missing, so nothing is asked for.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.lay_start_stop_service_m).performClick();
        // Each menu row opens its own screen, checked in turn as the queue empties.
        assertEquals(Activity_Control.class.getName(), nextScreen(main));
        main.findViewById(R.id.lay_navigation_bar_theme_m).performClick();
        assertEquals(Activity_theme.class.getName(), nextScreen(main));
        main.findViewById(R.id.lay_navigation_bar_position_m).performClick();
        assertEquals(Activity_position.class.getName(), nextScreen(main));
        main.findViewById(R.id.lay_navigation_bar_help_m).performClick();
        // The help row shows a dialog rather than starting a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(main).clickMenuItem(R.id.action_privacy);
        // Each options item shows its own AlertDialog, told apart by title or positive button
        // text.
        assertEquals("Privacy Policy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(main).clickMenuItem(R.id.action_accessibility);
        assertEquals("Go to Accessibility",
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        shadowOf(main).clickMenuItem(R.id.action_help);
        assertEquals("Close", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void asksForMissingAccessAndStartsTheServiceOnReturn() {
        // Nothing is granted, so onCreate starts with the overlay settings page.
        MainActivity_UI main = Robolectric.buildActivity(MainActivity_UI.class).setup().get();
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.getAction());
        // Back without granting it: no service.
        shadowOf(main).receiveResult(overlay, 0, null);
        // The result code 0 (RESULT_CANCELED) is the same both times, so only the overlay
        // permission decides whether SystemController is started.
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(overlay, 0, null);
        assertEquals(SystemController.class.getName(),
                shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());

        // After the service starts, the accessibility prompt is the latest dialog; its positive
        // button opens the accessibility settings.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent accessibility = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.getAction());
        // Listing the service in the secure setting makes the returning result report it as
        // enabled.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, SplashScreenTest.SERVICE);
        shadowOf(main).receiveResult(accessibility, 0, null);
        // The toast text must match exactly, spelling included.
        assertEquals("Accesibility Enabled", ShadowToast.getTextOfLatestToast());
        assertEquals(SystemController.class.getName(),
                shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backShowsTheRateDialogAndRatingFinishes() {
        MainActivity_UI main = Robolectric.buildActivity(MainActivity_UI.class).setup().get();
        // Takes the overlay settings start made by onCreate off the queue, so the check after
        // rating sees the rating intent.
        shadowOf(main).getNextStartedActivity();
        main.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.rating_statement), shadowOf(rate).getMessage());
        // Back shows the rate dialog without finishing the screen.
        assertFalse(main.isFinishing());

        press(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // Rating opens an ACTION_VIEW intent, sets rate_app in the default preferences and
        // finishes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("rate_app", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterLeavesUnratedAndARatedUserLeavesAtOnce() {
        MainActivity_UI main = Robolectric.buildActivity(MainActivity_UI.class).setup().get();
        main.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        press(rate, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(main.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Choosing later finishes the screen but leaves rate_app unset, so the dialog comes back
        // next time.
        assertFalse(prefs.getBoolean("rate_app", false));

        MainActivity_UI again = Robolectric.buildActivity(MainActivity_UI.class).setup().get();
        again.onBackPressed();
        // A new screen shows a new rate dialog, and its negative button also sets rate_app.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != rate);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("rate_app", false));

        ShadowDialog.reset();
        MainActivity_UI rated = Robolectric.buildActivity(MainActivity_UI.class).setup().get();
        // The reset after the build clears any dialog raised during setup, so the null check below
        // concerns only what back does.
        ShadowDialog.reset();
        rated.onBackPressed();
        // With rate_app set, back finishes at once and shows no dialog.
        assertTrue(rated.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
