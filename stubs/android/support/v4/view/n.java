// Stand-in for the support library's PagerAdapter, under the short member names the app
// overrides.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class n {
    /** Page count. */
    public abstract int a();

    /** Makes the page at position inside container and returns its key. */
    public abstract Object a(ViewGroup container, int position);

    /** Drops the page made for position. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** Whether view is the page of key object. */
    public abstract boolean a(View view, Object object);
}
