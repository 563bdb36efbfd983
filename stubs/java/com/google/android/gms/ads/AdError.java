/* Stand-in for the AdMob SDK's AdError (com.google.android.gms.ads), written for this app:
 * an error with a message. The stand-in never fails, so only a test creates one. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message, String domain) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
