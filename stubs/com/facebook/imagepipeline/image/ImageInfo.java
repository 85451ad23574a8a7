// Stand-in for Fresco's decoded-image information.
package com.facebook.imagepipeline.image;

/**
 * Empty here; Fresco's declares getWidth and getHeight.
 */
public interface ImageInfo {
}
