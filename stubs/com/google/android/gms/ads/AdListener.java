// Stand-in for the ads SDK's listener; the stand-in ads never call it, as nothing loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Loaded. */
    public void a() {
    }

    /** Opened. */
    public void b() {
    }

    /** Closed. */
    public void c() {
    }

    /** Left the application. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
