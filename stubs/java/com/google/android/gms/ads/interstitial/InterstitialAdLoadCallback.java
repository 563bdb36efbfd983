/* Stand-in for the AdMob SDK's InterstitialAdLoadCallback
 * (com.google.android.gms.ads.interstitial), written for this app: the result of
 * InterstitialAd.load. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
