/*
 * A TextView that loads its bold typeface from assets anew in the constructor for every instance,
 * which is usually inflated from a layout.
 */
package fc.info.appdata.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in Lato-Bold (assets/Lato-Bold.ttf). */
public class MyTextView_lato_bold extends TextView {

    public MyTextView_lato_bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf"));
    }
}
