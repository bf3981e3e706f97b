// Stand-in for the Facebook Audience Network SDK: nothing to set up, and no ad process of its own.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    /**
     * Answers a load on the main thread, as an answer from the network would arrive: it has no ad
     * to give. A load with no listener hears nothing.
     */
    static void answerNoFill(final Ad ad, final AdListener adListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
