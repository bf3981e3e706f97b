// Stand-in for the Facebook Audience Network SDK: nothing to set up, and no ad process of its own.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
