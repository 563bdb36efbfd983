package com.pridator.qcprocessorbooster;

import android.widget.TextView;

import com.leocardz.aelv.library.AelvListViewHolder;

/**
 * Holds a list row's text view; the expanding list animates the row wrap kept by its base class.
 */
public class ListViewHolder extends AelvListViewHolder {
    private TextView textView;

    public ListViewHolder(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }
}
