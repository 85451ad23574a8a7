// Stand-in for the support library's PagerAdapter: the members the app overrides.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Only these four abstract members; the library class has more, such as notifyDataSetChanged and
 * getPageTitle.
 */
public abstract class PagerAdapter {
    public abstract int getCount();

    /** Makes the page at position inside container and returns its key. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Drops the page made for position. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Whether view is the page of key object. */
    public abstract boolean isViewFromObject(View view, Object object);
}
