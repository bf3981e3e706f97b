/*
 * Shows an app-open ad each time the process comes to the foreground. The constructor registers
 * for activity callbacks, which keep `currentActivity` on the latest started or resumed activity,
 * and for process lifecycle events, which call `onStart`. `onStart` calls `showAdIfAvailable`,
 * which shows a stored ad less than four hours old or otherwise starts `loadAd`. Dismissing an ad
 * clears it and loads the next one.
 */
package com.pelsarex.navigation.back.home;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so it is shared by every instance; it is set when an ad appears and cleared when it
     * is dismissed.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final navigation application;
    private Activity currentActivity;
    public boolean adsEnabled = false;


    /**
     * Constructor.
     */
    public AppOpenManager(navigation application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Builds a new ad request.
     */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // An ad counts as usable only while it is stored and was loaded less than 4 hours ago.
        return appOpenAd != null && isLoadedWithin(4);
    }

    private long loadTimeMillis = 0l;

    /**
     * @param hours Number of hours since ad was loaded.
     * @return False if ad is more than n hours old.
     */
    private boolean isLoadedWithin(long hours) {
        // `hours * 3600000` turns hours into milliseconds: 4 gives 14,400,000. An ad loaded 3
        // hours ago (10,800,000 ms) passes; one loaded 5 hours ago does not.
        return (new Date().getTime() - loadTimeMillis) < hours * 3600000;
    }

    /**
     * Load an ad.
     */
    public void loadAd() {

        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            // Skipping here keeps a usable ad from being replaced by a new load.
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AppOpenManager.this.appOpenAd = ad;
                        // The load time is recorded here so that `isLoadedWithin` can measure the
                        // ad's age.
                        AppOpenManager.this.loadTimeMillis = (new Date()).getTime();
                    }


                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = buildAdRequest();
        AppOpenAd.load(
                application,
                /* adUnitId= */ "ca-app-pub-0000000000000000/0000000000",
                request,
                /* orientation= */ 1,
                loadCallback);
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            // Clearing both the ad and the flag lets the next `onStart` show the
                            // ad that the following `loadAd` fetches.
                            isShowingAd = false;

                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                    };


            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shown over `currentActivity`, the last activity reported started or resumed by the
            // lifecycle callbacks.
            appOpenAd.show(currentActivity);

        } else {

            Log.d("AppOpenManager", "Can not show ad.");
            // With no usable ad, a load starts so one may be ready for the next foreground start.
            loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }


    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;

        // Cleared on start and set on resume, so it is true only between the latest resume and the
        // next start.
        activityResumed = false;
    }

    boolean activityResumed = false;

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        activityResumed = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even when it is not the one stored.
        currentActivity = null;
    }

    String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION};

    boolean pendingShow = false;
    boolean appInForeground = false;
}
