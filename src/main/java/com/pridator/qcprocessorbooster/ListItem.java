/*
 * Holds a list row's text, its left icon resource (initially R.drawable.down) and a divider flag,
 * on top of AelvListItem. The adapters decide a row's kind by the "divider" text prefix, not by
 * this flag.
 */
package com.pridator.qcprocessorbooster;

import android.text.SpannableString;

import com.leocardz.aelv.library.AelvListItem;

public class ListItem extends AelvListItem {

    private int drawable;
    private SpannableString text;
    private boolean isDivider = false;

    public ListItem(SpannableString text) {
        this.text = text;
        this.drawable = R.drawable.down;
    }

    public int getDrawable() {
        return this.drawable;
    }

    public SpannableString getText() {
        return this.text;
    }

    public void setDrawable(int drawableId) {
        this.drawable = drawableId;
    }

    public void setText(SpannableString text) {
        this.text = text;
    }

    /**
     * The flag can only be set; nothing clears it.
     */
    public void setDivider() {
        this.isDivider = true;
    }

    public boolean isDivider() {
        return this.isDivider;
    }
}
