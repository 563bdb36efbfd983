/* Stand-in for the AdMob SDK's NativeAd (com.google.android.gms.ads.nativead), written for this
 * app: a placeholder ad with a fixed headline and body. */
package com.google.android.gms.ads.nativead;

public class NativeAd {

    /** Used by the stand-in AdLoader. */
    public NativeAd() {
    }

    public String getHeadline() {
        return "Placeholder ad";
    }

    public String getBody() {
        return "This is a placeholder ad from the ads stand-in.";
    }

    /** The placeholder holds nothing to release. */
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
