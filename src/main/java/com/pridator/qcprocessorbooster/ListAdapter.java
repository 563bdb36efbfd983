/*
 * Supplies rows for a list of ListItem objects, in two kinds. Text rows show the item's text and a
 * left icon. Divider rows, whose text starts with "divider", show a native ad once one has been
 * set. getView inflates the layout for the kind and keeps a ListViewHolder in the view's tag. It
 * then sets the wrapper's height from the item and gives the holder back to the item. Divider rows
 * bound before setNativeAd is called stay empty until they are bound again.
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

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<ListItem> {
    private ArrayList<ListItem> listItems;
    private Context context;
    private NativeAd nativeAd;

    public ListAdapter(Context context, int textViewResourceId, ArrayList<ListItem> objects) {
        super(context, textViewResourceId, objects);
        this.listItems = objects;
        this.context = context;
    }

    // Two kinds of row, text and divider, so a recycled view comes back only for its own kind.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a divider and 0 for text; each value must stay below the count of 2
        // returned above.
        return this.listItems.get(position).getText().toString().startsWith("divider") ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ListViewHolder vh;
        ListItem item = this.listItems.get(position);
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is chosen only when a view is inflated. A recycled convertView already has
        // this item's layout, as the view types keep the two kinds apart.
        if (v == null) {
            if (item.getText().toString().startsWith("divider")) {
                v = vi.inflate(R.layout.fragment_list_item_divider, null);
            } else {
                v = vi.inflate(R.layout.fragment_list_item, null);
            }

            RelativeLayout wrap = (RelativeLayout) v.findViewById(R.id.text_wrap);
            vh = new ListViewHolder((TextView) v.findViewById(R.id.text));
            vh.setViewWrap(wrap);
        } else {
            vh = (ListViewHolder) v.getTag();
        }

        // The wrapper is resized on every bind, so a recycled view takes the height this item
        // reports now rather than that of its previous item.
        vh.getViewWrap().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, item.getCurrentHeight()));
        if (!item.getText().toString().startsWith("divider")) {
            vh.getTextView().setText(item.getText());
            vh.getTextView().setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), 0, 0, 0);
        } else {
            vh.getTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
            vh.getTextView().setText("");
            item.setOpen(true);
            // Every bind of a divider row inflates a new ad view and replaces all of the wrapper's
            // children with it.
            loadNativeAd(vi, (RelativeLayout)vh.getViewWrap());
        }


        // The tag is set on every bind so that the branch reading a recycled view always finds a
        // holder.
        v.setTag(vh);

        // The item keeps a reference to the holder currently showing it.
        item.setHolder(vh);

        return v;
    }
    
    private void loadNativeAd(LayoutInflater vi, RelativeLayout viewWrap){
        // With no ad set, the divider row is left blank.
        if(nativeAd == null){
            return;
        }
        NativeAdView adView = (NativeAdView) vi.inflate(R.layout.native_ad_layout, null);
        populateNativeAdView(nativeAd, adView);
        viewWrap.removeAllViews();
        viewWrap.addView(adView);
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView body = (TextView) adView.findViewById(R.id.native_ad_text);

        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());

        // The headline and body views are registered with the ad view before setNativeAd binds the
        // ad to it.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);

        adView.setNativeAd(nativeAd);
    }

    /**
     * Affects only divider rows bound after this call.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
