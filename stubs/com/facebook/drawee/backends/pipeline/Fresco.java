// Stand-in for Fresco's entry point (Fresco is served only with native code): hands out
// controller builders for SimpleDraweeView.
package com.facebook.drawee.backends.pipeline;

public class Fresco {
    /**
     * Works with no Fresco.initialize call, which the library needs first.
     */
    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
