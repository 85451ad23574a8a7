// Stand-in for the ads SDK's banner sizes.
package com.google.android.gms.ads;

public class AdSize {
    /** The standard banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    /** The size in dp. */
    final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
