/*
 * Walks the consent and permission screens. Accepting the policy must store the consent flag, open
 * PermisionScreen with from_main false and finish. PermisionScreen must open each settings page
 * from its button, stay while only one permission is granted, and leave once the accessibility
 * service and the overlay permission are both granted. It then opens MainActivity_UI or just
 * closes, depending on from_main. Grants are made through Settings.Secure and through helpers of
 * SplashScreenTest.
 */
package com.pelsarex.navigation.back.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConsentAndPermissionTest {

    @Test
    public void acceptingThePolicyStoresConsentAndMovesOn() {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The WebView's last loaded URL must be the policy page.
        assertEquals("https://policy.example/privacy-policy.html",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.privacy_web)).getLastLoadedUrl());

        privacy.findViewById(R.id.privacy_accept).performClick();
        assertTrue(privacy.getSharedPreferences("privacy_checker_navigation", Context.MODE_PRIVATE)
                .getBoolean("privacy_granted_navigation", false));
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(PermisionScreen.class.getName(), next.getComponent().getClassName());
        // The default passed here is true, so this fails if the extra is missing, not only if it
        // is true.
        assertFalse(next.getBooleanExtra("from_main", true));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void permissionScreenSendsToSettingsAndMovesOnOnceBothAreGranted() {
        ActivityController<PermisionScreen> controller = Robolectric.buildActivity(PermisionScreen.class,
                new Intent().putExtra("from_main", false)).setup();
        PermisionScreen screen = controller.get();
        screen.findViewById(R.id.permision_accessibility).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.permision_overlay).performClick();
        // The overlay action is compared by its string value, the value of
        // Settings.ACTION_MANAGE_OVERLAY_PERMISSION.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(screen).getNextStartedActivity().getAction());

        // Back from the settings with only one of the two granted: it stays.
        controller.pause().stop();
        // Only the accessibility service is enabled; drawing over other apps is still refused.
        Settings.Secure.putString(screen.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, SplashScreenTest.SERVICE);
        // Restarting and resuming replays the return from the settings app, so onResume runs its
        // check again.
        controller.restart().start().resume();
        assertFalse(screen.isFinishing());

        controller.pause().stop();
        // Grants both, so the next resume passes the check.
        SplashScreenTest.grantAll(screen);
        controller.restart().start().resume();
        assertEquals(MainActivity_UI.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionScreenOpenedFromMainJustCloses() {
        // Both permissions are granted before the screen is built, so its first onResume already
        // finishes it; with from_main true no other screen is started.
        SplashScreenTest.grantAll(org.robolectric.RuntimeEnvironment.getApplication());
        PermisionScreen screen = Robolectric.buildActivity(PermisionScreen.class,
                new Intent().putExtra("from_main", true)).setup().get();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
