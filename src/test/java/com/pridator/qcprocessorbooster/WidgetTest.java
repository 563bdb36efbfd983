/*
 * Places the home-screen widget through Robolectric's AppWidgetManager, taps its buttons and
 * follows the intents into TransparentActivity's confirm dialog and on to MovieScreen. Labels are
 * compared as bitmaps: the test draws the expected text with Widget's own getFontBitmap through
 * reflection and compares the pixels with the widget's ImageView. Mode numbers travel as string
 * extras named mode, from the widget tap to the confirm screen and then to MovieScreen. Native
 * graphics mode makes the drawn bitmaps hold real pixels, so the comparison has something to
 * compare.
 */
package com.pridator.qcprocessorbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/** J16 and J17: the widget on the home screen, its taps and the confirm dialog they open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    @After
    public void resetPhone() throws Exception {
        // One test unroots the phone files; recopying them afterwards leaves later tests with
        // root.
        Phone.reset();
    }

    /** Places the widget as the home screen does; returns its view. */
    private View place() {
        // Creates a widget for Widget with this layout and returns the view shown for the new
        // widget id.
        return shadowOf(manager).getViewFor(shadowOf(manager).createWidget(Widget.class, R.layout.widget));
    }

    /** Taps a widget button; returns the activity the tap's broadcast starts. */
    private Intent tap(View widget, int button) {
        widget.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button's click sends a broadcast to the widget; the activity that broadcast starts
        // is read from the application after idling.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Whether the image shows the text, drawn the way Widget draws it. */
    private boolean shows(View widget, int image, String text) {
        // The current-mode image uses white at size 40 with the flag true; the option labels use
        // #A0000000 at size 15 with the flag false.
        boolean mode = image == R.id.currMode;
        // Reflection needs the exact parameter types, including the boxed Boolean, to find
        // getFontBitmap.
        Bitmap expected = ReflectionHelpers.callInstanceMethod(new Widget(), "getFontBitmap",
                from(Context.class, app), from(String.class, text),
                from(int.class, Color.parseColor(mode ? "#ffffff" : "#A0000000")),
                from(float.class, mode ? 40f : 15f), from(Boolean.class, mode));
        // sameAs compares size, config and every pixel.
        return expected.sameAs(((BitmapDrawable) ((ImageView) widget.findViewById(image)).getDrawable()).getBitmap());
    }

    private static void click(AlertDialog dialog, String button) {
        ArrayList<View> views = new ArrayList<>();
        // Finds the dialog button by its visible text and clicks the first match.
        dialog.getWindow().getDecorView().findViewsWithText(views, button, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetShowsTheModeAndATapOpensItsConfirm() {
        View widget = place();
        // With fresh prefs the current mode is Stability and the second option reads Battery.
        assertTrue(shows(widget, R.id.currMode, "Stability"));
        assertTrue(shows(widget, R.id.text2, "Battery"));
        Intent confirm = tap(widget, R.id.battery);
        assertEquals(TransparentActivity.class.getName(), confirm.getComponent().getClassName());
        // The battery tap asks to confirm mode 3.
        assertEquals("3", confirm.getStringExtra("mode"));
    }

    @Test
    public void confirmActivatesTheModeOrCancels() {
        Intent confirm = tap(place(), R.id.stability);
        TransparentActivity screen = Robolectric.buildActivity(TransparentActivity.class, confirm).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The material dialog's title shows the mode's name.
        assertEquals("Stability", ((TextView) dialog.findViewById(me.drakeet.materialdialog.R.id.title)).getText().toString());
        click(dialog, "Activate");
        // Activate passes mode 4, from the stability tap, on to MovieScreen and closes the dialog.
        Intent movie = shadowOf(screen).getNextStartedActivity();
        assertEquals(MovieScreen.class.getName(), movie.getComponent().getClassName());
        assertEquals("4", movie.getStringExtra("mode"));
        assertFalse(dialog.isShowing());

        // A second confirm, built from the same intent, checks Cancel: the dialog closes, the
        // screen finishes and nothing is started.
        screen = Robolectric.buildActivity(TransparentActivity.class, confirm).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog, "Cancel");
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aRecreatedConfirmAsksForTheSameMode() {
        // After recreation, the newest dialog must still name Stability.
        Robolectric.buildActivity(TransparentActivity.class, tap(place(), R.id.stability)).setup().recreate();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stability", ((TextView) dialog.findViewById(me.drakeet.materialdialog.R.id.title)).getText().toString());
    }

    @Test
    public void labelsAndTapsFollowThePurchases() {
        View widget = place();
        // Both purchases made and mode 7 active.
        app.getSharedPreferences("prefs", 0).edit().putBoolean(MainActivity.SKU_SPEED, true)
                .putBoolean(MainActivity.SKU_STABILITY, true).putInt("active", 7).commit();
        // The app redraws the widget with this broadcast after a purchase or a boost.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, app, Widget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(new ComponentName(app, Widget.class))));
        shadowOf(Looper.getMainLooper()).idle();
        // Mode 7 shows as Extreme battery, the purchased options turn into their Extreme names,
        // and battery stays plain.
        assertTrue(shows(widget, R.id.currMode, "Extreme battery"));
        assertTrue(shows(widget, R.id.text1, "Extreme speed"));
        assertTrue(shows(widget, R.id.text2, "Battery"));
        assertTrue(shows(widget, R.id.text3, "Extreme stability"));
        // The purchased speed option sends 6 and stability sends 8, while battery still sends 3.
        assertEquals("6", tap(widget, R.id.speed).getStringExtra("mode"));
        assertEquals("3", tap(widget, R.id.battery).getStringExtra("mode"));
        assertEquals("8", tap(widget, R.id.stability).getStringExtra("mode"));
    }

    @Test
    public void movieScreenFromTheWidgetShowsNoInterstitial() throws Exception {
        Phone.unroot(); // without root the button itself closes the screen, where the ad may show
        // Clears the static context, so nothing set by an earlier test is present when the widget
        // path runs.
        MainActivity.MainContext = null;
        TransparentActivity confirm = Robolectric.buildActivity(TransparentActivity.class, tap(place(), R.id.speed)).setup().get();
        click(ShadowAlertDialog.getLatestAlertDialog(), "Activate");
        ActivityController<MovieScreen> movie = Robolectric.buildActivity(MovieScreen.class, shadowOf(confirm).getNextStartedActivity());
        boolean[] shown = {false};
        // The callback is assigned before setup, so an ad shown at creation or at closing would be
        // recorded.
        movie.get().fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                shown[0] = true;
            }
        };
        movie.setup();
        // Lets 15 s of main-looper time pass for the screen's timed steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        movie.get().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must close the screen without any interstitial having been shown.
        assertTrue(movie.get().isFinishing());
        assertFalse(shown[0]);
    }
}
