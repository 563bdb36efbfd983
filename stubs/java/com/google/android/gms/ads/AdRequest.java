/* Stand-in for the AdMob SDK's AdRequest (com.google.android.gms.ads), written for this app:
 * an empty request, since the stand-in never goes to the network. */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
