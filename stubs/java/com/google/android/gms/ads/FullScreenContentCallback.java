/* Stand-in for the AdMob SDK's FullScreenContentCallback (com.google.android.gms.ads), written
 * for this app: full-screen ad events, all no-ops unless overridden. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
