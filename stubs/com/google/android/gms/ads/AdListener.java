// Stand-in for Google Mobile Ads (AdMob): the older ad listener. The stand-in calls none of it.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
