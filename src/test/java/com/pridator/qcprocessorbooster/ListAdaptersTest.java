/*
 * Drives the list adapters through real lists in a Robolectric activity. The RecyclerView adapter
 * must bind a divider and plain rows and let only one row be open at a time. Each of the three
 * ArrayAdapters must, after scrolling has recycled views, show every visible row in the layout for
 * its kind, with a divider on every fifth position.
 */
package com.pridator.qcprocessorbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridator.qcprocessorbooster.adapter.MainFragmentRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** J23: the list adapters, each shown in a list as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void recyclerAdapterBindsRowsAndKeepsAtMostOneOpen() {
        // Three items: a divider at 0 whose "dividerSection 0" text is shown as "Section 0", then
        // rows 1 and 2.
        ArrayList<ListItem> items = items(3);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MainFragmentRecyclerViewAdapter(items, activity));
        show(list);
        assertEquals("Section 0", text(list, 0));
        assertEquals("Row 1", text(list, 1));
        list.getChildAt(1).performClick();
        // show after each click lets the adapter's queued updates and layout run before the items
        // are checked.
        show(list);
        assertTrue(items.get(1).isOpen());
        list.getChildAt(2).performClick();
        show(list);
        assertFalse(items.get(1).isOpen());
        assertTrue(items.get(2).isOpen());
    }

    @Test
    public void listViewAdaptersBindEveryRowInItsOwnLayoutAlsoInRecycledViews() {
        ArrayList<ListItem> items = items(30);
        // Its text's hash is no resource id, which the old keying refused.
        items.get(1).setText(new SpannableString("Freezer Cache"));
        for (ArrayAdapter<ListItem> adapter : Arrays.asList(new ListAdapter(activity, R.layout.fragment_list_item, items),
                new TutorialListAdapter(activity, R.layout.fragment_list_item, items),
                new ListAdapterTutorial(activity, R.layout.fragment_list_item, items))) {
            ListView list = new ListView(activity);
            list.setAdapter(adapter);
            show(list);
            // Ten scrolls of 200 px move the window well down the 30 items, so rows get bound into
            // recycled views.
            for (int i = 0; i < 10; i++) {
                list.scrollListBy(200);
                show(list);
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getFirstVisiblePosition() + i;
                // Worked case: position 10 is a divider, so it expects "Section 10" ("" for
                // ListAdapter) and a background; position 11 expects "Row 11" and no background.
                boolean divider = position % 5 == 0;
                // ListAdapter leaves a divider row's text for its ad.
                String section = adapter instanceof ListAdapter ? "" : "Section " + position;
                assertEquals(divider ? section : "Row " + position, text(list, i));
                // Only the divider layout has a background.
                assertEquals(divider, list.getChildAt(i).getBackground() != null);
            }
        }
    }

    /** Every fifth row a divider. */
    private static ArrayList<ListItem> items(int count) {
        ArrayList<ListItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ListItem item = new ListItem(new SpannableString((i % 5 == 0 ? "dividerSection " : "Row ") + i));
            item.setUp(100, 200, false);
            items.add(item);
        }
        return items;
    }

    private void show(View list) {
        // setContentView only on the first call, since the list stays attached afterwards; idling
        // the main looper then runs pending layout and posted work.
        if (list.getParent() == null) {
            activity.setContentView(list);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ViewGroup list, int child) {
        // Each row layout, divider or not, must carry a text view with id text.
        return ((TextView) list.getChildAt(child).findViewById(R.id.text)).getText().toString();
    }
}
