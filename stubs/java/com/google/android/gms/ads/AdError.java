/* Stand-in for the AdMob SDK's AdError (com.google.android.gms.ads), written for this app:
 * an error with a message. The stand-in never fails, so none is ever created. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
