/*
 * A TextView whose three constructors all load Roboto-Regular.ttf from the app's assets and apply
 * it, so the font is set whether the view is built in code or inflated from XML.
 */
package com.telnono.root.typefaces;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CondensedLight extends TextView {

    public CondensedLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CondensedLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CondensedLight(Context context) {
        super(context);
        init();
    }

    private void init() {
        // A new Typeface is created from the asset on every construction.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");
        setTypeface(tf);
    }
}
