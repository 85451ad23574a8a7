// Stand-in for the ads SDK's banner view: an empty view of its ad size that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize size;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Nothing loads and no listener is called here, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Lets go of the banner when its screen is destroyed: nothing is held here. */
    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Without setAdSize, the view measures zero.
        int width = size == null ? 0 : Math.round(size.width * density);
        int height = size == null ? 0 : Math.round(size.height * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
