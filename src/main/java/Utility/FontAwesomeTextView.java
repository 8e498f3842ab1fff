/*
 * Sets the icon font from the app's assets on a TextView built from a layout.
 */
package Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn with the icon font in assets/fontawesome-webfont.ttf.
 */
public class FontAwesomeTextView extends TextView {
    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The typeface is read from assets at each construction; only the constructor that layout
        // inflation calls exists.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf"));
    }
}
