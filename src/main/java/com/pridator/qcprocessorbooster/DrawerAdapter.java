/*
 * Supplies the rows of a drawer list from an array of DrawerItem, choosing the row type by
 * position. Position 0 is a header holding a bar graph, positions 1, 5 and 9 are section dividers,
 * and every other position shows its item's icon and name. The header's graph is stored in the
 * static barGraph field, which is replaced each time row 0 is built. animateBars moves any graph's
 * bars toward random goals.
 */
package com.pridator.qcprocessorbooster;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

    Context mContext;
    public static BarGraph barGraph;
    int layoutResourceId;
    DrawerItem data[] = null;

    public DrawerAdapter(Context mContext, int layoutResourceId, DrawerItem[] data) {
        super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * Works like BarFunctions.animateBars, but the goals are random values from 0 up to 100 and
     * the duration is fixed at 600. A bar reached when the counter is 3 goes to 100 without moving
     * the counter.
     */
    public static void animateBars(BarGraph barGraph, boolean wipePercents) {
        if (barGraph == null) {
            return;
        }

        int i = 0;
        for (Bar b : barGraph.getBars()) {
            if (i == 3) {
                b.setGoalValue(100);
            } else {
                if (wipePercents) {
                    b.setGoalValue(0);
                } else {
                    b.setGoalValue((float) Math.random() * 100);
                }
                b.setValueSuffix("%");
                b.setValuePrefix("+");
                i++;
            }
        }

        barGraph.setDuration(600);
        barGraph.setInterpolator(new AccelerateDecelerateInterpolator());
        barGraph.animateToGoalValues();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItem;

        TextView cat;
        TextView txtTitle;
        ImageView imageView;
        // mContext must be an Activity, or this cast throws.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

        // Every call inflates a new row and ignores convertView.
        if (position == 0) {
            listItem = inflater.inflate(R.layout.drawner_list_current, parent, false);
            barGraph = (BarGraph) listItem.findViewById(R.id.bargraph);
            // Each time row 0 is built, its graph gets a fresh set of bars from initBar, starting
            // at +0%.
            barGraph.setBars(BarFunctions.initBar(mContext));
        } else if (position == 1 || position == 5 || position == 9) {
            listItem = inflater.inflate(R.layout.drawner_list_divider, parent, false);
            cat = (TextView) listItem.findViewById(R.id.divider);
            // The divider at position 1 keeps whatever text its layout gives it.
            if (position == 5) {
                cat.setText(mContext.getResources().getString(R.string.extreme));
            } else if (position == 9) {
                cat.setText(mContext.getResources().getString(R.string.others));
            }

        } else {

            listItem = inflater.inflate(layoutResourceId, parent, false);
            imageView = (ImageView) listItem.findViewById(R.id.imageViewIcon);
            txtTitle = (TextView) listItem.findViewById(R.id.textViewName);
            View divider = listItem.findViewById(R.id.divider);

            // Only items 4, 8 and 10 hide their divider line, since position 0 is handled in the
            // first branch.
            if (position == 0 || position == 4 || position == 8 || position == 10) {
                divider.setVisibility(View.GONE);
            }

            // data is indexed by the raw list position, so it needs entries at the header and
            // divider positions too, even though those entries are not read here.
            DrawerItem folder = data[position];

            imageView.setImageResource(folder.icon);
            txtTitle.setText(folder.name);

        }

        return listItem;
    }
}
