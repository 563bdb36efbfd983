package com.pridator.qcprocessorbooster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The console list of the movie screen: it keeps scrolling to the newest line.
 */
public class MovieScreenCustomListView extends ListView {

    public MovieScreenCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }
}
