/*
 * Supplies rows for a list of ListItem objects, like ListAdapter but without ads or view types. A
 * divider row shows its text with every "divider" removed, so "dividerSettings" displays as
 * "Settings". Text rows show the item's text and a left icon. The holder is stored on the view
 * under a tag keyed by the layout resource id.
 */
package com.pridator.qcprocessorbooster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapterTutorial extends ArrayAdapter<ListItem> {
    private ArrayList<ListItem> listItems;
    private Context context;

    public ListAdapterTutorial(Context context, int textViewResourceId, ArrayList<ListItem> objects) {
        super(context, textViewResourceId, objects);
        this.listItems = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ListViewHolder vh;
        ListItem item = this.listItems.get(position);

        // The holder is keyed by the row's layout, so a recycled view is reused only for a row of
        // the same kind (divider or text); otherwise a new view is inflated.
        int layout = item.getText().toString().startsWith("divider") ? R.layout.fragment_list_item_divider : R.layout.fragment_list_item;
        if (v == null || v.getTag(layout) == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = vi.inflate(layout, null);

            RelativeLayout wrap = (RelativeLayout) v.findViewById(R.id.text_wrap);
            vh = new ListViewHolder((TextView) v.findViewById(R.id.text));
            vh.setViewWrap(wrap);

            // Using a layout id as the tag key works because setTag(int, Object) requires an
            // application resource id.
            v.setTag(layout, vh);
        } else {
            vh = (ListViewHolder) v.getTag(layout);
        }

        if (vh != null) {
            // The wrapper takes the item's current height on each bind, overriding the height of
            // whatever row the recycled view last showed.
            vh.getViewWrap().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, item.getCurrentHeight()));
            if (!item.getText().toString().startsWith("divider")) {
                vh.getTextView().setText(item.getText());
                vh.getTextView().setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), 0, 0, 0);
            } else {
                vh.getTextView().setText(item.getText().toString().replace("divider", ""));
            }

            item.setHolder(vh);

            v.setTag(layout, vh);
        }

        return v;
    }
}
