/*
 * Drives the long-press actions screen and checks what reaches the PREFS_NAME preferences and the
 * screen. Apps are installed into Robolectric's package manager. A button row's chooser dialog is
 * opened and an option is picked by its position, which is also the integer stored. By the labels
 * asserted here, 0 is None, 1 Application, 2 Split Screen, 4 Toggle Flashlight and 6
 * Notifications. The tests cover choosing an app for a button, restoring saved choices without
 * writing anything, and the flashlight option waiting for the camera permission.
 */
package com.pelsarex.navigation.back.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LongPressActionTest {
    /**
     * The same file the screen writes, so tests read its results directly; a new Application per
     * test means it starts empty.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);

    /**
     * Registers a package with the given label and ApplicationInfo flags, and gives it an icon as
     * well as a label.
     */
    private static void install(String packageName, CharSequence label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
    }

    /** Opens the action chooser of a button's row and picks the option at that position. */
    private static void choose(Activity_LongPressAction screen, int row, int option) {
        // The row's click shows an AlertDialog list; the item is clicked with the option as both
        // position and id.
        screen.findViewById(row).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.getListView().performItemClick(null, option, option);
        // Runs work the click posted to the main looper, so the choice is applied before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(LinearLayout appRow) {
        // The test counts an app row as shown only when its layout width is MATCH_PARENT; any
        // other width counts as hidden.
        return appRow.getLayoutParams().width == LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Test
    public void choosesAnActionAndAnAppForAButton() {
        // A styled label, as some apps give.
        SpannableString zeta = new SpannableString("Zeta");
        // Bolding all four characters makes the label a Spanned rather than a String; later checks
        // compare its plain text "Zeta".
        zeta.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        install("org.example.zeta", zeta, 0);
        install("org.example.alpha", "alpha", 0);
        // A plain system app must be left out of the app list.
        install("org.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        // A system app that has been updated must stay in the list, between alpha and Zeta.
        install("org.example.updated", "Updated", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        Activity_LongPressAction screen = Robolectric.buildActivity(Activity_LongPressAction.class).setup().get();
        // The row has been laid out with a non-zero height.
        assertTrue(screen.findViewById(R.id.lay_backlongpress).getHeight() > 0);
        assertEquals("None", ((TextView) screen.findViewById(R.id.txt_homebutton_action)).getText().toString());
        assertFalse(shown(screen.findViewById(R.id.long_homeappcontainer)));

        // Option 1 stores 1, shows "Application" and reveals the home button's app row.
        choose(screen, R.id.lay_homelongpress, 1);
        assertEquals(1, prefs.getInt(Constants.KEY_HOME_LONG_ACTION, 0));
        assertEquals("Application", ((TextView) screen.findViewById(R.id.txt_homebutton_action)).getText().toString());
        assertTrue(shown(screen.findViewById(R.id.long_homeappcontainer)));

        // AsyncTask work then runs at once on the calling thread, so the app list is loaded by the
        // time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        screen.findViewById(R.id.long_homeselectapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.dg_list_items_apps);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            // Builds each row through the adapter and reads its heading text.
            labels.add(((TextView) apps.getAdapter().getView(i, null, apps).findViewById(R.id.d_item_root_heading)).getText().toString());
        }
        assertFalse(labels.contains("System"));
        int alpha = labels.indexOf("alpha");
        // Plain String order would put "Updated" and "Zeta" before "alpha", since capitals sort
        // first, so alpha coming first shows the list is sorted without regard to case; the list
        // is printed if this fails.
        assertTrue(labels.toString(), alpha >= 0 && alpha < labels.indexOf("Updated") && labels.indexOf("Updated") < labels.indexOf("Zeta"));

        // Picking Zeta's row stores its package and its label as plain text, and shows the name on
        // the screen.
        apps.performItemClick(null, labels.indexOf("Zeta"), 0);
        assertEquals("org.example.zeta", prefs.getString(Constants.KEY_HOME_APP_PACKAGE, null));
        assertEquals("Zeta", prefs.getString(Constants.KEY_HOME_APP_NAME, null));
        assertEquals("Zeta", ((TextView) screen.findViewById(R.id.long_homeappname)).getText().toString());

        Activity_LongPressAction again = Robolectric.buildActivity(Activity_LongPressAction.class).setup().get();
        // A new screen reads the stored app name back.
        assertEquals("Zeta", ((TextView) again.findViewById(R.id.long_homeappname)).getText().toString());
        choose(again, R.id.lay_homelongpress, 6);
        assertEquals("Notifications", ((TextView) again.findViewById(R.id.txt_homebutton_action)).getText().toString());
        // Switching to option 6 shows "Notifications" and hides the app row again.
        assertFalse(shown(again.findViewById(R.id.long_homeappcontainer)));
    }

    @Test
    public void restoringTheSavedActionsWritesNothing() {
        // commit writes both values before the listener is registered, so only writes made by the
        // screen are recorded.
        prefs.edit().putInt(Constants.KEY_BACK_LONG_ACTION, 2).putInt(Constants.KEY_RECENT_LONG_ACTION, 1).commit();
        List<String> written = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> written.add(key);
        prefs.registerOnSharedPreferenceChangeListener(listener);
        Activity_LongPressAction screen = Robolectric.buildActivity(Activity_LongPressAction.class).setup().get();
        // Stored 2 comes back as "Split Screen" with the app row hidden; stored 1 as "Application"
        // with it shown.
        assertEquals("Split Screen", ((TextView) screen.findViewById(R.id.txt_backbutton_action)).getText().toString());
        assertFalse(shown(screen.findViewById(R.id.long_backappcontainer)));
        assertEquals("Application", ((TextView) screen.findViewById(R.id.txt_recentbutton_action)).getText().toString());
        assertTrue(shown(screen.findViewById(R.id.long_recentappcontainer)));
        // An empty list proves restoring the choices wrote no key back; the keys are printed if it
        // fails.
        assertTrue(written.toString(), written.isEmpty());
    }

    @Test
    public void flashlightWaitsForTheCameraPermission() {
        Activity_LongPressAction screen = Robolectric.buildActivity(Activity_LongPressAction.class).setup().get();
        choose(screen, R.id.lay_backlongpress, 4);
        // Option 4 without the camera permission requests CAMERA, leaves the key unset and keeps
        // the label at "None".
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(prefs.contains(Constants.KEY_BACK_LONG_ACTION));
        assertEquals("None", ((TextView) screen.findViewById(R.id.txt_backbutton_action)).getText().toString());

        // Refused: the choice stays parked.
        screen.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        // -1 is PackageManager.PERMISSION_DENIED, so nothing is stored.
        assertFalse(prefs.contains(Constants.KEY_BACK_LONG_ACTION));

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 0 is PackageManager.PERMISSION_GRANTED, given with the same request code 1000; the held
        // choice 4 is then stored and shown.
        screen.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(4, prefs.getInt(Constants.KEY_BACK_LONG_ACTION, 0));
        assertEquals("Toggle Flashlight", ((TextView) screen.findViewById(R.id.txt_backbutton_action)).getText().toString());

        // With the permission held, the choice applies at once.
        choose(screen, R.id.lay_recentlongpress, 4);
        // The permission is already held, so the recent button's choice of 4 is stored with no
        // request.
        assertEquals(4, prefs.getInt(Constants.KEY_RECENT_LONG_ACTION, 0));
    }
}
