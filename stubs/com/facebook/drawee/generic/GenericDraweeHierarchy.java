// Stand-in for Fresco's hierarchy: what a SimpleDraweeView shows while loading, on failure,
// and how it scales the image.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
    public final Drawable progressBarImage;
    public final int failureImage;
    /**
     * FIT_CENTER by default here, whereas Fresco's hierarchies default to CENTER_CROP.
     */
    public ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_CENTER;

    GenericDraweeHierarchy(Drawable progressBarImage, int failureImage) {
        this.progressBarImage = progressBarImage;
        this.failureImage = failureImage;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
