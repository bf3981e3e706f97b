// Stand-in for Google Mobile Ads (AdMob): what a full-screen ad reports while it is shown. Since
// the stand-in serves no ad, none of these is ever called by it.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
