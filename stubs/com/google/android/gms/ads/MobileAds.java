// Stand-in for Google Mobile Ads (AdMob): no ad network is behind it, and no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** The older form, with the app id: there is nothing to set up. */
    public static void initialize(Context context, String applicationId) {
    }

    /** Reports completion on the main thread, as the SDK does once its adapters have answered. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    /**
     * Answers a load on the main thread, as an answer from the ad network would arrive: the network
     * has no ad to give.
     */
    public static void answerNoFill(final AdLoadCallback<?> loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }
}
