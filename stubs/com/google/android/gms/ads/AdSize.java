// Stand-in for the ads SDK's banner sizes.
package com.google.android.gms.ads;

public class AdSize {
    /** The standard banner. */
    public static final AdSize a = new AdSize();
}
