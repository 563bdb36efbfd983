/*
 * Plays MovieScreen, the boost run, for several modes and checks its stage titles, the governor it
 * writes, what it stores as active and where its button leads with and without root. play() starts
 * the screen as the main screen would (mode from MainActivity.pos) or as the widget would (a mode
 * extra), records each distinct title, swaps in an ad callback and runs ten seconds of looper time
 * so the run finishes. Each test resets Phone and stores powersave as the default governor.
 */
package com.pridator.qcprocessorbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;

import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J10: the boost run on MovieScreen. */
@RunWith(RobolectricTestRunner.class)
public class MovieScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
    private final List<String> titles = new ArrayList<>();
    private boolean adShown;

    @Before
    public void setUp() throws Exception {
        Phone.reset();
        prefs.edit().clear().putString("defaultGovernor", "powersave").commit();
    }

    /** Starts MovieScreen as the main screen (mode from its position) or the widget (mode extra) does, and plays it. */
    private MovieScreen play(int mode, boolean fromMain) {
        MainActivity.pos = mode;
        // Removing active lets the early-click check below see -1 while the run is unfinished.
        prefs.edit().remove("active").commit();
        Intent intent = new Intent(app, MovieScreen.class).putExtra("camefromMain", fromMain);
        ActivityController<MovieScreen> controller = Robolectric.buildActivity(MovieScreen.class,
                fromMain ? intent : intent.putExtra("mode", "" + mode)).create();
        MovieScreen screen = controller.get();
        titles.clear();
        // The title set during create is the first stage; the watcher appends a later text only
        // when it differs from the last one, so repeats collapse.
        titles.add(screen.title.getText().toString());
        screen.title.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(titles.get(titles.size() - 1))) {
                    titles.add(s.toString());
                }
            }
        });
        screen.fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                adShown = true;
            }
        };
        controller.start().resume().visible();
        screen.button.performClick(); // not yet: the run has not finished
        assertEquals(-1, prefs.getInt("active", -1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Cleared so the widget update sent when the button closes the screen is the first
        // broadcast recorded.
        shadowOf(app).clearBroadcastIntents();
        return screen;
    }

    /** The screen closed, refreshed the widget and opened the main screen's drawer. */
    private void assertClosedToTheDrawer(MovieScreen screen) {
        assertTrue(screen.isFinishing());
        Intent update = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(Widget.class.getName(), update.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity.mDrawerLayout.computeScroll(); // what the next frame does: the drawer settles
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        // Closed without animation so the next run in the same test starts with the drawer shut.
        MainActivity.mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    @Test
    public void eachModePlaysItsStagesAppliesItsProfileAndIsStored() throws Exception {
        // Each row: drawer position, stage-title array, expected governor; positions 8 and 4 share
        // the stability stages yet write different governors, and 4's is powersave, the same value
        // setUp stores as the default.
        Object[][] runs = {{2, R.array.speed_movie, "performance"}, {3, R.array.battery_movie, "conservative"},
                {8, R.array.stability_movie, "interactive"}, {4, R.array.stability_movie, "powersave"}};
        for (Object[] run : runs) {
            // setUp again per run, so each mode starts from a reset Phone and freshly cleared
            // prefs.
            setUp();
            MovieScreen screen = play((Integer) run[0], false);
            List<String> stages = new ArrayList<>(Arrays.asList(app.getResources().getStringArray((Integer) run[1])));
            stages.add(app.getString(R.string.success));
            assertEquals(stages, titles);
            assertEquals(run[2], Phone.read(Phone.GOVERNOR));
            screen.button.performClick();
            assertEquals(run[0], prefs.getInt("active", -1));
            assertEquals(run[0], MainActivity.active);
        }
    }

    @Test
    public void withRootTheButtonOffersRebootYesRebootsNoClosesToTheDrawer() throws Exception {
        // A MainActivity must exist first, since closing to the drawer reads its static drawer
        // layout.
        Robolectric.buildActivity(MainActivity.class).setup();
        MovieScreen screen = play(2, true);
        screen.button.performClick();
        // With root the button opens a dialog, and its positive button leaves "reboot" as the
        // whole recorded command text.
        screen.mMaterialDialog.getPositiveButton().performClick();
        assertEquals("reboot", Phone.read(Phone.COMMANDS));

        screen = play(3, true);
        screen.button.performClick();
        screen.mMaterialDialog.getNegativeButton().performClick();
        assertClosedToTheDrawer(screen);
    }

    @Test
    public void withoutRootTheButtonClosesToTheDrawerWithTheInterstitialFromTheMainScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Phone.unroot();
        // Both starting paths close to the drawer, but only the one from the main screen shows the
        // interstitial.
        for (boolean fromMain : new boolean[] {true, false}) {
            adShown = false;
            MovieScreen screen = play(3, fromMain);
            screen.button.performClick();
            assertNull(screen.mMaterialDialog);
            assertEquals(3, prefs.getInt("active", -1));
            assertClosedToTheDrawer(screen);
            assertEquals(fromMain, adShown);
        }
    }

    @Test
    public void aScreenRestoredInAFreshProcessAppliesItsOwnMode() throws Exception {
        MainActivity.pos = 3;
        Intent intent = new Intent(app, MovieScreen.class).putExtra("camefromMain", true);
        Bundle state = new Bundle();
        Robolectric.buildActivity(MovieScreen.class, intent).setup().saveInstanceState(state).pause().stop().destroy();
        // With pos zeroed, only the saved state can lead the restored screen to Battery's
        // conservative governor.
        MainActivity.pos = 0; // what a fresh process holds
        Robolectric.buildActivity(MovieScreen.class, intent).setup(state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("conservative", Phone.read(Phone.GOVERNOR));
    }
}
