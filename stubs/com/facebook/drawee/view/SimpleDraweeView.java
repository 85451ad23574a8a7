// Stand-in for Fresco's SimpleDraweeView: an ImageView that loads its controller's Uri with
// Picasso, shows the hierarchy's progress image meanwhile and its failure image on error, and
// tells the controller's listener when the image is set.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy hierarchy;
    private boolean loaded;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(final DraweeController controller) {
        final String uri = controller.request.getSourceUri().toString();
        loaded = false;
        Picasso.with(getContext()).load(uri).into(this, new Callback() {
            @Override
            public void onSuccess() {
                loaded = true;
                if (controller.listener != null) {
                    // Image info and animatable are always null here; Fresco passes the decoded
                    // image's info.
                    controller.listener.onFinalImageSet(uri, null, null);
                }
            }

            @Override
            public void onError() {
                loaded = true;
                if (hierarchy != null) {
                    // On failure, this shows the failure image but never calls the listener,
                    // unlike Fresco, which calls onFailure.
                    setImageResource(hierarchy.failureImage);
                }
            }
        });
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
        setScaleType(ImageView.ScaleType.valueOf(hierarchy.scaleType.name()));
        if (!loaded) {
            setImageDrawable(hierarchy.progressBarImage);
        }
    }
}
