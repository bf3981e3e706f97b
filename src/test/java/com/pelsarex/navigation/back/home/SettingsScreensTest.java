/*
 * Tests the control, position and theme screens against the ShareConstant preferences. It covers
 * the service toggle and its accessibility prompt, the position and orientation radios, the nine
 * icon-set radios and the background colour chooser. Each test makes a choice on a screen and
 * reads the preference. It then builds a second screen to check that the stored value is read
 * back. Helpers give the resource a drawable came from, a view's solid background colour, and the
 * help dialog's title.
 */
package com.pelsarex.navigation.back.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * The file the screens write, read directly by the assertions.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(ShareConstant.share_pref, Context.MODE_PRIVATE);

    /** Opens the screen's help from its menu and returns the help's title. */
    private static String helpTitle(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.secondary_help);
        // The help dialog has its own layout, so its title is read from the dialog_Title view
        // rather than the dialog's title.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_Title)).getText().toString();
    }

    private static int imageOf(ImageView view) {
        // Gives the resource id a drawable was created from, so it can be compared with R.drawable
        // or R.color ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int colourOf(View view) {
        // Fails with a cast error unless the background is a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void controlFlipsTheBarAndAsksForAccessibility() {
        Activity_Control control = Robolectric.buildActivity(Activity_Control.class).setup().get();
        ImageView button = control.findViewById(R.id.control_service_btn);
        assertEquals(R.drawable.on, imageOf(button));
        button.performClick();
        // Each click flips share_appToggle and the image. Every default passed to getBoolean is
        // the opposite of the expected value, so a key that was never written fails the check.
        assertFalse(prefs.getBoolean(ShareConstant.share_appToggle, true));
        assertEquals(R.drawable.off, imageOf(button));
        button.performClick();
        assertTrue(prefs.getBoolean(ShareConstant.share_appToggle, false));
        assertEquals(R.drawable.on, imageOf(button));

        // The accessibility prompt is the latest dialog; its positive button opens the
        // accessibility settings.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        MainActivityUITest.press(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(control).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        shadowOf(control).receiveResult(settings, 0, null);
        // Returning while the service is still not enabled shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        Settings.Secure.putString(control.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, SplashScreenTest.SERVICE);
        shadowOf(control).receiveResult(settings, 0, null);
        // Once the service is listed in the secure setting, the same result shows the toast.
        assertEquals("Accesibility Enabled", ShadowToast.getTextOfLatestToast());
        assertEquals("Control", helpTitle(control));
    }

    @Test
    public void positionStoresTheChoiceAndShowsItOnReopening() {
        Activity_position position = Robolectric.buildActivity(Activity_position.class).setup().get();
        // With nothing stored, left and vertical are checked.
        assertTrue(((RadioButton) position.findViewById(R.id.radio_position_left)).isChecked());
        assertTrue(((RadioButton) position.findViewById(R.id.radio_orientation_vertical)).isChecked());
        position.findViewById(R.id.radio_position_right).performClick();
        position.findViewById(R.id.radio_orientation_horizental).performClick();
        // Right is stored as share_appPosition false, and horizontal as share_appOrientation
        // false.
        assertFalse(prefs.getBoolean(ShareConstant.share_appPosition, true));
        assertFalse(prefs.getBoolean(ShareConstant.share_appOrientation, true));

        Activity_position again = Robolectric.buildActivity(Activity_position.class).setup().get();
        // A new screen checks the radios that match the stored values.
        assertTrue(((RadioButton) again.findViewById(R.id.radio_position_right)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_orientation_horizental)).isChecked());
        again.findViewById(R.id.radio_position_left).performClick();
        // Choosing left again stores share_appPosition as true.
        assertTrue(prefs.getBoolean(ShareConstant.share_appPosition, false));
        assertEquals("Position", helpTitle(again));
    }

    @Test
    public void themeRadiosActAsOneGroupAndStoreTheIconSet() {
        Activity_theme theme = Robolectric.buildActivity(Activity_theme.class).setup().get();
        // The first icon set is at least partly visible on screen.
        assertTrue(theme.findViewById(R.id.the_lay_set_a).getLocalVisibleRect(new Rect()));
        int[] radios = {R.id.radio_a, R.id.radio_b, R.id.radio_c, R.id.radio_d, R.id.radio_e,
                R.id.radio_f, R.id.radio_g, R.id.radio_h, R.id.radio_i};
        // The stored style is the radio's place in the list plus one: radio_g is the seventh, so
        // 7; radio_c is the third, so 3.
        theme.findViewById(R.id.radio_g).performClick();
        assertEquals(7, prefs.getInt(ShareConstant.share_appStyle, 0));
        theme.findViewById(R.id.radio_c).performClick();
        assertEquals(3, prefs.getInt(ShareConstant.share_appStyle, 0));

        Activity_theme again = Robolectric.buildActivity(Activity_theme.class).setup().get();
        for (int i = 0; i < radios.length; i++) {
            // On reopening, only radio_c (index 2) is checked, so the nine radios act as one
            // group.
            assertEquals("radio " + i, i == 2, ((RadioButton) again.findViewById(radios[i])).isChecked());
        }
        assertEquals("App Theme", helpTitle(again));
    }

    @Test
    public void colourChooserMarksTheCurrentBackgroundAndStoresTheNewOne() {
        Activity_theme theme = Robolectric.buildActivity(Activity_theme.class).setup().get();
        theme.findViewById(R.id.the_img_color_select).performClick();
        // The root view is taken from one of the chooser's images, so every colour image can be
        // found from it.
        View chooser = ShadowDialog.getLatestDialog().findViewById(R.id.the_dia_img_a).getRootView();
        int black = theme.getColor(R.color.black);
        // The default background is the third.
        assertEquals(black, colourOf(chooser.findViewById(R.id.the_dia_img_a)));
        // The current background is marked with color_for_text, while the others, such as the
        // eighth, stay black.
        assertEquals(theme.getColor(R.color.color_for_text), colourOf(chooser.findViewById(R.id.the_dia_img_c)));
        assertEquals(black, colourOf(chooser.findViewById(R.id.the_dia_img_h)));

        chooser.findViewById(R.id.the_dia_img_e).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clicking the fifth image closes the chooser and stores 5.
        assertEquals(5, prefs.getInt(ShareConstant.share_appBackground, 0));
        int chosen = theme.getColor(R.color.background_e);
        assertEquals(chosen, colourOf(theme.findViewById(R.id.the_lay_set_a)));
        assertEquals(chosen, colourOf(theme.findViewById(R.id.the_lay_set_i)));
        // The first and last icon sets take the new colour, and the selector image is made from
        // R.color.background_e.
        assertEquals(R.color.background_e, imageOf(theme.findViewById(R.id.the_img_color_select)));

        Activity_theme again = Robolectric.buildActivity(Activity_theme.class).setup().get();
        // A new screen applies the stored background, here checked on the fourth set.
        assertEquals(chosen, colourOf(again.findViewById(R.id.the_lay_set_d)));
        again.findViewById(R.id.the_img_color_select).performClick();
        View marked = ShadowDialog.getLatestDialog().findViewById(R.id.the_dia_img_e);
        // Reopening the chooser marks the stored fifth colour rather than the default third.
        assertEquals(again.getColor(R.color.color_for_text), colourOf(marked));
    }
}
