/* Stand-in for the AdMob SDK's AdSize (com.google.android.gms.ads), written for this app:
 * only the standard 320x50 dp banner. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
