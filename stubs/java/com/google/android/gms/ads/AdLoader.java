/* Stand-in for the AdMob SDK's AdLoader (com.google.android.gms.ads), written for this app:
 * delivers placeholder native ads on the main thread after loadAds returns. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private int pendingAds;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    /** True from loadAds until the last requested ad is handed to the listener. */
    public boolean isLoading() {
        return pendingAds > 0;
    }

    /** Delivers count ads, one listener call each. */
    public void loadAds(AdRequest request, final int count) {
        if (count <= 0) {
            return;
        }
        pendingAds += count;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    pendingAds--;
                    if (nativeAdListener != null) {
                        nativeAdListener.onNativeAdLoaded(new NativeAd());
                    }
                }
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        /** Loads never fail, so the listener is not called by the stand-in. */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener);
        }
    }
}
