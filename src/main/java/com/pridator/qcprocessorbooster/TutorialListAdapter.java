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

/**
 * These list show an item on the ListView and update when the screen is scrolled
 */
public class TutorialListAdapter extends ArrayAdapter<ListItem> {
    private ArrayList<ListItem> listItems;
    private Context context;

    public TutorialListAdapter(Context c, int i, ArrayList<ListItem> listItems) {
        super(c, i, listItems);
        this.listItems = listItems;
        context = c;
    }

    // Two kinds of row, text and divider, so a recycled view comes back only for its own kind.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return listItems.get(position).getText().toString().startsWith("divider") ? 1 : 0;
    }

    /**
     * Text starting with "divider" uses the divider layout and shows the rest of the text. Other
     * rows show the text plus a left drawable, and every row takes its height from the item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem listItem = listItems.get(position);
        ListViewHolder viewHolder = null;

        // New rows get a fresh holder. Recycled rows, of this item's view type, reuse the holder
        // stored in their tag at the end of this method.
        if (convertView == null) {     
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(listItem.getText().toString().startsWith("divider")) {
                convertView = inflater.inflate(R.layout.fragment_list_item_divider, null);
            } else {
                convertView = inflater.inflate(R.layout.fragment_list_item, null);
            }

            RelativeLayout viewWrap = (RelativeLayout) convertView.findViewById(R.id.text_wrap);
            TextView tv = (TextView) convertView.findViewById(R.id.text);

              viewHolder = new ListViewHolder(tv);
             viewHolder.setViewWrap(viewWrap);
             
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }
        // Height is reset on every bind because a recycled view may still carry another item's
        // height.
        viewHolder.getViewWrap().setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT,    listItem.getCurrentHeight()));

        if(!listItem.getText().toString().startsWith("divider")) {
            viewHolder.getTextView().setText(listItem.getText());
            viewHolder.getTextView().setCompoundDrawablesWithIntrinsicBounds(listItem.getDrawable(), 0, 0, 0);
        } else {
            // replace drops every "divider" occurrence, not only the leading one.
            String text = listItem.getText().toString().replace("divider","");
            viewHolder.getTextView().setText(text);
        }
        
        convertView.setTag(viewHolder);
        
        //Set the holder
        listItem.setHolder(viewHolder); 
        
        return convertView;
    }
 
 
}
