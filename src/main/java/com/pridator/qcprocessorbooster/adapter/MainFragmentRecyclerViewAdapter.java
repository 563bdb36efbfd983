/*
 * Backs a RecyclerView list of expandable content rows and plain divider rows built from a list of
 * ListItem. getItemViewType marks a row as a divider when its text starts with "divider",
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either shows the divider
 * text without that marker or animates the row's wrap layout to the item's expanded or collapsed
 * height and sets the up or down arrow. A tap on a content row changes the open flags on the items
 * and rebinds the whole list, so those flags are the shared state that picks the animation on the
 * next bind.
 */
package com.pridator.qcprocessorbooster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.RecyclerView;

import com.pridator.qcprocessorbooster.ListItem;
import com.pridator.qcprocessorbooster.R;

import java.util.ArrayList;

public class MainFragmentRecyclerViewAdapter extends RecyclerView.Adapter<MainFragmentRecyclerViewHolder> {

    /**
     * The two view types: getItemViewType returns them and the holder's isContent tests for them.
     */
    public static final int divider = 0;
    public static final int content = 1;

    /**
     * Held by reference, so the click listener's changes to open flags land in the caller's list
     * too.
     */
    private ArrayList<ListItem> listItems;
    private LayoutInflater layoutInflater;
    private Context context;

    public MainFragmentRecyclerViewAdapter(ArrayList<ListItem> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MainFragmentRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any view type other than divider gets the content layout.
        if (viewType == divider) {
            view = layoutInflater.inflate(R.layout.fragment_list_item_divider, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.fragment_list_item, parent, false);
        }
        // The holder keeps the view type so onBindViewHolder can ask isContent instead of testing
        // the text again.
        return new MainFragmentRecyclerViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(MainFragmentRecyclerViewHolder recyclerViewHolder, int position) {
        final ListItem listItem = listItems.get(position);

        if (recyclerViewHolder.isContent()) {
            // The target height comes from the item, while the animation starts from whatever
            // height the view has now.
            if (listItem.isOpen()) {
                expandAction(recyclerViewHolder.getLocalRelativeLayout(), listItem.getExpandedHeight());
                recyclerViewHolder.getTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.up, 0, 0, 0);
            } else {
                collapseAction(recyclerViewHolder.getLocalRelativeLayout(), listItem.getCollapsedHeight());
                recyclerViewHolder.getTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.down, 0, 0, 0);
            }
            recyclerViewHolder.getTextView().setText(listItem.getText());
            recyclerViewHolder.getLocalRelativeLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Close every other open item, then toggle this one
                    for (ListItem li : listItems) {
                        // Items are matched by text, so another item with the same text as the
                        // tapped one is not closed.
                        if (!li.getText().equals(listItem.getText()) && li.isOpen()) {
                            li.setOpen(false);
                        }
                    }
                    listItem.setOpen(!listItem.isOpen());
                    // The whole list is rebound because the items just closed can sit anywhere;
                    // rows already at their target height return early from the animations.
                    notifyDataSetChanged();
                }
            });
        } else {
            // replace removes every occurrence of "divider", not only the prefix:
            // "dividerSettings" shows as "Settings".
            recyclerViewHolder.getTextView().setText(listItem.getText().toString().replace("divider", ""));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Case-sensitive prefix test on the item text.
        if (listItems.get(position).getText().toString().startsWith("divider")) {
            return divider;
        }
        return content;
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    private void expandAction(final View view, final int expandHeight) {
        // If the view is already at the target height, no animation is started.
        final int actualheight = view.getMeasuredHeight();

        if (actualheight == expandHeight)
            return;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Linear step from the start height to the target: going from 100 to 300,
                // interpolatedTime 0.5 gives 100 + 200 * 0.5 = 200.
                view.getLayoutParams().height = (int) (actualheight + (expandHeight - actualheight) * interpolatedTime);
                view.requestLayout();
            }
        };
        // Lasts 200 ms, the same as the collapse.
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    private void collapseAction(final View view, final int collapseHeight) {
        final int actualHeight = view.getMeasuredHeight();
        // Same early return as expandAction when nothing needs to move.
        if (actualHeight == collapseHeight)
            return;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height runs from actualHeight down to collapseHeight; 300 and 100 give 300 at
                // the start and 100 at the end.
                view.getLayoutParams().height = actualHeight - (int) ((actualHeight - collapseHeight) * interpolatedTime);
                view.requestLayout();
            }
        };

        animation.setDuration(200);
        view.startAnimation(animation);
    }
}
