// Stand-in for the support library's PopupMenu, under the short member names the app calls;
// each hands on to the framework PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {
    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    /** The menu. */
    public Menu a() {
        return getMenu();
    }

    /** The menu inflater. */
    public MenuInflater b() {
        return getMenuInflater();
    }

    /** Shows the popup. */
    public void c() {
        show();
    }
}
