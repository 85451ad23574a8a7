// Stand-in for Fresco's scale types, named as ImageView's.
package com.facebook.drawee.drawable;

public class ScalingUtils {
    /**
     * Only FIT_CENTER here; Fresco has many more scale types.
     */
    public enum ScaleType { FIT_CENTER }
}
