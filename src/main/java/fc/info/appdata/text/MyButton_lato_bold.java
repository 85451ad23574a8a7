/*
 * A Button whose typeface is read from the app's assets in the constructor, so every instance,
 * usually inflated from a layout, loads the font file again.
 */
package fc.info.appdata.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button in Lato-Bold (assets/Lato-Bold.ttf). */
public class MyButton_lato_bold extends Button {

    public MyButton_lato_bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf"));
    }
}
