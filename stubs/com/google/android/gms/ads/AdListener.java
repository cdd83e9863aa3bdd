// Stand-in for Google Mobile Ads, which no reachable registry serves: only what the app calls.
package com.google.android.gms.ads;

/** Told how an ad request ends. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
