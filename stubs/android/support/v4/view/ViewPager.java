// Stand-in for the support library's ViewPager: shows one page of its adapter at a time and
// changes page only when told to (no swiping, no animation).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int current;
    private Object page;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        page = null;
        setCurrentItem(0, false);
    }

    public int getCurrentItem() {
        return current;
    }

    /** Sets the current page, kept inside the adapter's range; without an adapter, does nothing. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null) {
            return;
        }
        if (page != null) {
            adapter.destroyItem(this, current, page);
        }
        current = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // Builds only the current page, whereas the support library also keeps one neighbour on
        // each side alive by default.
        page = adapter.getCount() > 0 ? adapter.instantiateItem(this, current) : null;
    }
}
