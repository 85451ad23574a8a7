// Stand-in for a message popup library: shows its message as a Toast. The style setters are
// kept for the callers and change nothing here.
package com.b.a.a;

import android.content.Context;
import android.widget.Toast;

public class a {
    public static final int c = 0;
    public static final int f = 1;
    /** Long display. */
    public static final int j = Toast.LENGTH_LONG;

    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    public void a(int style) {
    }

    public void b(int style) {
    }

    public void c(int style) {
    }

    /** Shows message for duration. */
    public void a(String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
