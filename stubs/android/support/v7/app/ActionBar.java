// Stand-in for the support library's ActionBar, under the short member names the app calls;
// each hands on to the framework action bar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** Shows the home icon. */
    public void a(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    /** Shows home as "up", the toolbar's navigation button. */
    public void b(boolean up) {
        bar.setDisplayHomeAsUpEnabled(up);
    }
}
