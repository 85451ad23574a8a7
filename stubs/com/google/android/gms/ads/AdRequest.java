// Stand-in for the ads SDK's ad request and its builder.
package com.google.android.gms.ads;

public class AdRequest {
    /** The emulator's test device id. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        /** Adds a test device. */
        public Builder addTestDevice(String deviceId) {
            // The id is dropped here; the SDK records test devices.
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
