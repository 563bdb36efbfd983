/* Stand-in for the AdMob SDK's LoadAdError (com.google.android.gms.ads), written for this app:
 * the error passed to failed loads, which never happen with the stand-in. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    LoadAdError(String message) {
        super(0, message, "com.google.android.gms.ads");
    }

    @Override
    public String toString() {
        return "LoadAdError: " + getMessage();
    }
}
