// Stand-in for Fresco's controller builder: the request and listener of a SimpleDraweeView.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Records only the request and listener, which build() hands to a new DraweeController.
 */
public class PipelineDraweeControllerBuilder {
    private ImageRequest request;
    private BaseControllerListener listener;

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        this.request = request;
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener listener) {
        this.listener = listener;
        return this;
    }

    public DraweeController build() {
        return new DraweeController(request, listener);
    }
}
