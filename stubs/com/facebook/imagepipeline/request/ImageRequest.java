// Stand-in for Fresco's image request: the Uri to load.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
    /**
     * Only FULL_FETCH here; Fresco also has cache-only levels.
     */
    public enum RequestLevel { FULL_FETCH }

    private final Uri sourceUri;

    ImageRequest(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
