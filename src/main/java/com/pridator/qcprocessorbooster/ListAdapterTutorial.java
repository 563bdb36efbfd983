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
import java.util.Objects;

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

        // A recycled view is reused only when it holds a holder under this item's key; otherwise
        // a new view is inflated.
        if (v == null || v.getTag(Objects.hash(item.getText())) == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (item.getText().toString().startsWith("divider")) {
                v = vi.inflate(R.layout.fragment_list_item_divider, null);
            } else {
                v = vi.inflate(R.layout.fragment_list_item, null);
            }

            RelativeLayout wrap = (RelativeLayout) v.findViewById(R.id.text_wrap);
            vh = new ListViewHolder((TextView) v.findViewById(R.id.text));
            vh.setViewWrap(wrap);

            // The holder is stored under a key derived from the item text.
            v.setTag(Objects.hash(item.getText()), vh);
        } else {
            vh = (ListViewHolder) v.getTag(Objects.hash(item.getText()));
        }

        if (vh != null) {
            vh.getViewWrap().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, item.getCurrentHeight()));
            if (!item.getText().toString().startsWith("divider")) {
                vh.getTextView().setText(item.getText());
                vh.getTextView().setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), 0, 0, 0);
            } else {
                // Divider rows show their text with every "divider" substring removed.
                vh.getTextView().setText(item.getText().toString().replace("divider", ""));
            }

            item.setHolder(vh);

            // Stores the holder again under the key for the current text.
            v.setTag(Objects.hash(item.getText()), vh);
        }

        return v;
    }
}
