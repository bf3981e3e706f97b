/*
 * Exercises the AppOpenManager that the navigation Application builds. Each test hands the manager
 * an ad by starting a load and answering the private load callback, which it reads by reflection.
 * The tests then check three things: a process start shows the ad on the front screen, an ad is
 * kept for four hours and replaced once dismissed, and the lifecycle adapter forwards only
 * ON_START. Robolectric builds a new Application for each test, so every test starts with a
 * manager that holds no ad and loads its own.
 */
package com.pelsarex.navigation.back.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    /**
     * Taken from the Application rather than constructed, so the tests see the manager as the
     * app's onCreate builds it.
     */
    private final AppOpenManager manager = ((navigation) RuntimeEnvironment.getApplication()).appOpenManager;

    /** An ad as the network would hand one over: it records where it is shown. */
    static class LoadedAd extends AppOpenAd {
        /**
         * Every activity passed to show is appended, so the list size is the number of showings.
         */
        final List<Activity> shownOn = new ArrayList<>();
        /**
         * Holds the full-screen callback the manager installs, so tests can fire the showed and
         * dismissed events by hand.
         */
        FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shownOn.add(activity);
        }
    }

    /** Starts a load, and answers it with an ad. */
    private LoadedAd load() throws Exception {
        // loadAd must run before loadCallback is read, because dismissal swaps that callback for a
        // new one; onAdLoaded on it is how the manager receives the ad.
        manager.loadAd();
        LoadedAd ad = new LoadedAd();
        ((AppOpenAd.AppOpenAdLoadCallback) ScreenAdsTest.field(manager, "loadCallback")).onAdLoaded(ad);
        return ad;
    }

    @Test
    public void eachProcessStartShowsTheCachedAd() throws Exception {
        LoadedAd ad = load();
        // Starts ProcessLifecycleOwner, so the first activity start moves the whole process to
        // STARTED.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity_position> screen = Robolectric.buildActivity(Activity_position.class).setup();
        try {
            assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
            // Exactly one showing, and it is on the activity in front.
            assertEquals(1, ad.shownOn.size());
            assertSame(screen.get(), ad.shownOn.get(0));
        } finally {
            screen.pause().stop().destroy();
            // The process lifecycle leaves STARTED only after a short delay once the last activity
            // stops, so the looper is advanced a second before the check below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
    }

    @Test
    public void anAdIsKeptForFourHoursAndReplacedOnceShown() throws Exception {
        // A new manager holds no ad.
        assertFalse(manager.isAdAvailable());
        LoadedAd ad = load();
        Object pending = ScreenAdsTest.field(manager, "loadCallback");
        assertTrue(manager.isAdAvailable());
        manager.loadAd();
        // While an ad is held, loadAd starts no new request, so the callback object is unchanged.
        assertSame(pending, ScreenAdsTest.field(manager, "loadCallback"));

        manager.showAdIfAvailable();
        assertEquals(1, ad.shownOn.size());
        ad.callback.onAdShowedFullScreenContent();
        // After the ad reports it is on screen, a second showAdIfAvailable must not show it again;
        // the count stays 1.
        manager.showAdIfAvailable();
        assertEquals(1, ad.shownOn.size());
        ad.callback.onAdDismissedFullScreenContent();
        // Dismissal drops the ad and starts a new load, which shows up as a different callback
        // object.
        assertFalse(manager.isAdAvailable());
        assertNotSame(pending, ScreenAdsTest.field(manager, "loadCallback"));

        LoadedAd old = load();
        Field loadTime = AppOpenManager.class.getDeclaredField("loadTimeMillis");
        loadTime.setAccessible(true);
        // 4 × 3,600,000 ms is four hours, and 1,000 ms more puts the load time just past that
        // limit, so the ad counts as expired and is never shown.
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600000L - 1000);
        assertFalse(manager.isAdAvailable());
        manager.showAdIfAvailable();
        assertTrue(old.shownOn.isEmpty());
    }

    @Test
    public void theAdapterCallsOnStartForOnStartAlone() throws Exception {
        LoadedAd ad = load();
        AppOpenManager_LifecycleAdapter adapter = new AppOpenManager_LifecycleAdapter(manager);
        // ON_ANY and ON_STOP must reach nothing that shows an ad.
        adapter.callMethods(null, Lifecycle.Event.ON_ANY, true, null);
        adapter.callMethods(null, Lifecycle.Event.ON_STOP, false, null);
        assertTrue(ad.shownOn.isEmpty());

        MethodCallsLogger logger = new MethodCallsLogger();
        // With a MethodCallsLogger, the second ON_START on the same logger is skipped as already
        // called, so there is still only one showing.
        adapter.callMethods(null, Lifecycle.Event.ON_START, false, logger);
        adapter.callMethods(null, Lifecycle.Event.ON_START, false, logger);
        assertEquals(1, ad.shownOn.size());
        // Without a logger the call is forwarded again, which raises the count to 2.
        adapter.callMethods(null, Lifecycle.Event.ON_START, false, null);
        assertEquals(2, ad.shownOn.size());
    }
}
