// Stand-in for Fresco's hierarchy builder: the progress and failure images of a view.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchyBuilder {
    private Drawable progressBarImage;
    private int failureImage;

    /**
     * The resources are ignored here; Fresco's builder keeps them for loading drawables.
     */
    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    public GenericDraweeHierarchyBuilder setProgressBarImage(Drawable drawable) {
        progressBarImage = drawable;
        return this;
    }

    public GenericDraweeHierarchyBuilder setFailureImage(int resourceId) {
        failureImage = resourceId;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(progressBarImage, failureImage);
    }
}
