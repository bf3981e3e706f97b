/*
 * Checks where each screen places its ad views, what it does when no ad arrives, and that a
 * Facebook banner reporting a second load keeps its place. field, which AppOpenManagerTest also
 * uses, reads private fields by reflection.
 */
package com.pelsarex.navigation.back.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.ads.AdListener;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenAdsTest {

    /** Reads a private field of the app's object. */
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so the field must be
        // declared there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void screensPlaceTheirBannersAndFallBackToAdMobWhenNoAdComes() throws Exception {
        ActivityController<Activity_Control> controller = Robolectric.buildActivity(Activity_Control.class).setup();
        Activity_Control control = controller.get();
        // Runs work posted to the main looper during setup before the containers are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = control.findViewById(R.id.banner_container);
        ViewGroup rectangle = control.findViewById(R.id.banner_container_rectangle);
        // Both containers hold a Facebook AdView as their first child.
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(rectangle.getChildAt(0) instanceof com.facebook.ads.AdView);
        // No Facebook ad came: the AdMob banner keeps its place and an AdMob interstitial is loaded.
        assertNotNull(control.findViewById(R.id.adView));
        // Without a Facebook ad, an AdMob interstitial must have been created.
        assertNotNull(field(control, "interstitial_admob"));
        // Clears earlier dialogs, so the null check concerns back alone: the screen finishes
        // without a dialog.
        ShadowDialog.reset();
        control.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(control.isFinishing());
        controller.destroy();

        ActivityController<Activity_LongPressAction> longPress = Robolectric.buildActivity(Activity_LongPressAction.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = longPress.get().findViewById(R.id.adContainer);
        // The long-press screen puts an AdMob AdView in adContainer and creates no interstitial.
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertNull(field(longPress.get(), "interstitialAd"));
        longPress.get().onBackPressed();
        assertTrue(longPress.get().isFinishing());
        longPress.pause().stop().destroy();
    }

    @Test
    public void aFacebookBannerThatLoadsAgainKeepsItsScreen() throws Exception {
        // The same check runs on every screen that has an adView_fb field.
        for (Class<? extends Activity> type : List.of(Activity_Control.class, Activity_theme.class,
                Activity_position.class, MainActivity_UI.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            Object banner = field(screen, "adView_fb");
            // The listener is read from the banner's private adListener field, so it can be called
            // by hand.
            AdListener listener = (AdListener) field(banner, "adListener");
            // A refreshed banner reports a load again after the AdMob banner has left.
            listener.onAdLoaded(null);
            listener.onAdLoaded(null);
            // After both loads the AdMob banner is gone, and the Facebook banner is still the
            // first child of banner_container.
            assertNull(screen.findViewById(R.id.adView));
            assertEquals(banner, ((ViewGroup) screen.findViewById(R.id.banner_container)).getChildAt(0));
        }
    }
}
