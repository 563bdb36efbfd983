/*
 * Draws each console line as a freshly inflated row with the console font; the rows come from the
 * static list set by the latest constructor call.
 */
package com.pridator.qcprocessorbooster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MovieScreenAdapter extends ArrayAdapter<String> {

    int layoutResourceId;
    Context context;
    /**
     * Static, so every instance reads the list given to the most recently constructed adapter.
     */
    static ArrayList<String> list;

    public MovieScreenAdapter(Context context, int layoutResourceId, ArrayList<String> list) {
        super(context, layoutResourceId, list);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and loads the font from assets again; convertView is not
        // reused.
        View row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
        TextView text = (TextView) row.findViewById(R.id.text);
        Typeface custom_font = Typeface.createFromAsset(this.context.getAssets(), "windows_command_prompt.ttf");
        text.setTypeface(custom_font);
        text.setText(list.get(position));
        return row;
    }

}
