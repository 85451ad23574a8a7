// Stand-in for Fresco's image request builder; the stand-in always fetches the whole image.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequestBuilder {
    private final Uri sourceUri;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    /**
     * The level is ignored here; Fresco's requests honour it.
     */
    public ImageRequestBuilder setLowestPermittedRequestLevel(ImageRequest.RequestLevel level) {
        return this;
    }

    /**
     * Ignored here.
     */
    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(sourceUri);
    }
}
