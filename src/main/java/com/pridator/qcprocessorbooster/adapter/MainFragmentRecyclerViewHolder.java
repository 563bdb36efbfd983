/*
 * Holds the text view and wrap layout found by id in one inflated row, together with the view type
 * chosen in onCreateViewHolder. The adapter reads all three in onBindViewHolder.
 */
package com.pridator.qcprocessorbooster.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridator.qcprocessorbooster.R;

public class MainFragmentRecyclerViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;
    private RelativeLayout localRelativeLayout;
    private int type;

    /**
     * type is the view type passed from onCreateViewHolder.
     */
    public MainFragmentRecyclerViewHolder(View view, int type) {
        super(view);
        this.type = type;
        this.textView = (TextView) view.findViewById(R.id.text);
        this.localRelativeLayout = (RelativeLayout) view.findViewById(R.id.text_wrap);

        // A no-op click listener that the adapter replaces with the toggling one when it binds a
        // content row; divider rows keep this one.
        this.getLocalRelativeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Any type other than the adapter's content constant counts as not content.
     */
    public boolean isContent() {
        return type == MainFragmentRecyclerViewAdapter.content;
    }

    public TextView getTextView() {
        return textView;
    }

    public RelativeLayout getLocalRelativeLayout() {
        return localRelativeLayout;
    }
}
