// Stand-in for Fresco's controller: the image request of a SimpleDraweeView and its listener.
package com.facebook.drawee.interfaces;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A plain holder class here; Fresco's DraweeController is an interface.
 */
public class DraweeController {
    public final ImageRequest request;
    public final BaseControllerListener listener;

    public DraweeController(ImageRequest request, BaseControllerListener listener) {
        this.request = request;
        this.listener = listener;
    }
}
