// Stand-in for Fresco's controller listener: told when the final image is set.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener {
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
    }
}
