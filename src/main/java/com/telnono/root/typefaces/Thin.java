/*
 * A TextView whose three constructors all load Roboto-Thin.ttf from the app's assets and apply it,
 * whether the view is built in code or inflated from XML.
 */
package com.telnono.root.typefaces;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Thin extends TextView {

    public Thin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public Thin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Thin(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Loaded afresh for each instance, in the same way as in CondensedLight.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Thin.ttf");
        setTypeface(tf);
    }
}
