/*
 * Runs MainActivity as a user would under Robolectric and checks the drawer, the mode screens, the
 * activate dialog, purchases, ads, the rating prompt, back-to-exit and the bar graphs. Each test
 * begins with Phone.reset(), and most build activities through start(), which sets one up and then
 * advances the paused main looper two seconds so delayed work has run; row() clicks a drawer
 * position the same way. Prefs are read from the "prefs" file and are not cleared between starts
 * within a test, and several checks read MainActivity's static pos and mDrawerLayout and
 * DrawerAdapter.barGraph.
 */
package com.pridator.qcprocessorbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.vending.billing.IInAppBillingService;
import com.echo.holographlibrary.BarGraph;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen (J2-J9) as a user runs it: MainActivity, its drawer, mode screens and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        Phone.reset();
    }

    @Test
    public void mainScreenShowsTheActiveModeAndItsDrawerBars() {
        // Position 3 stored as active: the title shows the mode's name, and while the drawer is
        // open "Active - " in front of it.
        prefs().edit().putInt("active", 3).commit();
        MainActivity a = start();
        assertEquals("Battery", title(a));
        assertTrue(((LinearLayout) a.findViewById(R.id.appBanner)).getChildAt(0) instanceof AdView);
        ListView drawer = a.findViewById(R.id.left_drawer);
        assertEquals(12, drawer.getCount());
        drawer.setSelection(0);
        idle(100);
        MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT, false);
        // The bars animate, so the test idles a full second after each drawer change before
        // reading their values.
        idle(1000);
        assertEquals("Active - Battery", title(a));
        assertBars(DrawerAdapter.barGraph, 5, 30, 10);
        MainActivity.mDrawerLayout.closeDrawer(Gravity.LEFT, false);
        idle(1000);
        assertEquals("Battery", title(a));
        assertBars(DrawerAdapter.barGraph, 0, 0, 0);
    }

    @Test
    public void drawerRowsAreTheHeaderDividersAndModesWithIcons() {
        MainActivity a = start();
        ListView drawer = a.findViewById(R.id.left_drawer);
        String[] titles = a.getResources().getStringArray(R.array.navigation_drawer_items_array);
        // Zero marks rows without an icon: 0 is the header that holds the bar graph, and 1, 5 and
        // 9 are dividers read from their divider text view; 10 and 11 are the tutorial and about
        // rows.
        int[] icons = {0, 0, R.drawable.speed, R.drawable.triangle, R.drawable.stability, 0, R.drawable.speed,
                R.drawable.triangle, R.drawable.stability, 0, R.drawable.bulb, R.drawable.star};
        assertSame(drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.bargraph), DrawerAdapter.barGraph);
        // Starts at 1 because position 0 carries the bar graph, not a title.
        for (int p = 1; p < 12; p++) {
            View row = drawer.getAdapter().getView(p, null, drawer);
            TextView text = row.findViewById(icons[p] == 0 ? R.id.divider : R.id.textViewName);
            assertEquals(titles[p], text.getText().toString());
            if (icons[p] != 0) {
                ImageView icon = row.findViewById(R.id.imageViewIcon);
                assertEquals(icons[p], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void drawerIgnoresHeaderAndDividerRowsAndHidesTheBannerOnlyForAbout() {
        MainActivity a = start();
        Fragment speed = shown(a);
        // Clicks on the header and dividers must change neither MainActivity.pos, still 2 from the
        // start, nor the fragment shown.
        for (int p : new int[] {0, 1, 5, 9}) {
            row(a, p);
        }
        assertEquals(2, MainActivity.pos);
        assertSame(speed, shown(a));
        assertEquals("Speed", title(a));
        // About hides the banner, so returning to a mode screen must show it again.
        row(a, 11);
        row(a, 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.appBanner).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity a = start();
        // The first press only warns; one 2.1 s later falls outside the window and only warns
        // again, and one 1 s after that exits.
        a.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        idle(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        idle(1000);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void modeScreenListsItsTextsAnimatesItsBarsAndExpandsRows() {
        MainActivity a = start();
        row(a, 3);
        assertEquals("Battery", title(a));
        View screen = shown(a).getView();
        // The activate button is coloured per mode; Battery's is green_light.
        assertEquals(a.getResources().getColor(R.color.green_light),
                ((ColorDrawable) screen.findViewById(R.id.activate).getBackground()).getColor());
        assertBars(screen.findViewById(R.id.bargraph), 5, 30, 10);
        ListView list = screen.findViewById(R.id.list);
        // Battery lists four items; clicking the first opens it and flips its arrow from down to
        // up, a second click reverses both, each given 500 ms to animate.
        assertEquals(4, list.getCount());
        ListItem first = (ListItem) list.getItemAtPosition(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(500);
        assertTrue(first.isOpen());
        assertEquals(R.drawable.up, first.getDrawable());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(500);
        assertFalse(first.isOpen());
        assertEquals(R.drawable.down, first.getDrawable());
    }

    @Test
    public void modeListKeepsItsTextsInOrderAroundTheAdRowAtIndexTwo() {
        MainActivity a = start();
        row(a, 8);
        View screen = shown(a).getView();
        assertEquals(a.getResources().getColor(R.color.purple),
                ((ColorDrawable) screen.findViewById(R.id.activate).getBackground()).getColor());
        String[] texts = a.getResources().getStringArray(R.array.extreme_stability_texts);
        ListView list = screen.findViewById(R.id.list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(((ListItem) list.getItemAtPosition(i)).getText().toString());
        }
        // The extreme stability texts are listed with an ad item at index 2, which pushes the
        // third text to index 3.
        assertEquals(Arrays.asList(texts[0], texts[1], "dividerAd", texts[2]), shown);
        ListItem ad = (ListItem) list.getItemAtPosition(2);
        // The ad item opens on click like any other row.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(ad.isOpen());
    }

    @Test
    public void activateAsksThenYesPlaysTheSelectedModeAndNoCloses() {
        MainActivity a = start();
        row(a, 3);
        a.findViewById(R.id.activate).performClick();
        // No closes the dialog and starts nothing; Yes starts MovieScreen, whose first stage title
        // for Battery is the power-saving governor line.
        press("No");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.activate).performClick();
        press("Yes");
        Intent next = shadowOf(a).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the recorded intent is
        // used to build the MovieScreen.
        MovieScreen movie = Robolectric.buildActivity(MovieScreen.class, next).setup().get();
        idle(200);
        assertEquals("Setting a power-saving governor",
                ((TextView) movie.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void extremeModeIsLockedUntilItsPurchaseIsReported() {
        MainActivity a = start();
        row(a, 6);
        Button activate = a.findViewById(R.id.activate);
        // Position 6 is a paid mode: before its SKU is owned the button reads "Unlock mode", and a
        // click with no billing only toasts and opens no dialog.
        assertEquals("Unlock mode", activate.getText().toString());
        activate.performClick();
        assertEquals("Try it later or update Google Play Services", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Cleared first so the widget update sent by the purchase is the first broadcast recorded.
        shadowOf(a.getApplication()).clearBroadcastIntents();
        a.onProductPurchased(MainActivity.SKU_SPEED, null);
        assertTrue(prefs().getBoolean(MainActivity.SKU_SPEED, false));
        assertEquals("Activate", activate.getText().toString());
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
        activate.performClick();
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void restoredHistoryStoresOnlyTheOwnedProducts() throws Exception {
        final Bundle owned = new Bundle();
        // Billing reports two owned products; only their keys may turn true in prefs, with the
        // remove-ads product showing up as removeads.
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(
                "{\"productId\":\"" + MainActivity.SKU_SPEED + "\"}",
                "{\"productId\":\"" + MainActivity.SKU_REMOVE_ADS + "\"}")));
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("", "")));
        // Binding to the Play Store's billing component returns this stub, whose getPurchases
        // hands back the owned list while the other calls return zero or null.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "Billing"), new IInAppBillingService.Stub() {
                    public int isBillingSupported(int v, String p, String t) { return 0; }
                    public Bundle getSkuDetails(int v, String p, String t, Bundle b) { return null; }
                    public Bundle getBuyIntent(int v, String p, String s, String t, String d) { return null; }
                    public Bundle getPurchases(int v, String p, String t, String c) { return owned; }
                    public int consumePurchase(int v, String p, String t) { return 0; }
                    public int stub(int v, String p, String t) { return 0; }
                    public Bundle getBuyIntentToReplaceSkus(int v, String p, List<String> o, String s, String t,
                            String d) { return null; }
                    public Bundle getBuyIntentExtraParams(int v, String p, String s, String t, String d,
                            Bundle b) { return null; }
                    public Bundle getPurchaseHistory(int v, String p, String t, String c, Bundle b) { return null; }
                    public int isBillingSupportedExtraParams(int v, String p, String t, Bundle b) { return 0; }
                });
        MainActivity a = start();
        // The test waits on removeads before checking the rest, since the restore may finish after
        // start returns.
        Phone.await(() -> prefs().getBoolean("removeads", false));
        assertTrue(prefs().getBoolean(MainActivity.SKU_SPEED, false));
        assertFalse(prefs().contains(MainActivity.SKU_BATTERY) || prefs().contains(MainActivity.SKU_STABILITY));
        assertFalse(a.toolbar.getMenu().findItem(R.id.remove).isVisible());
    }

    @Test
    public void removingAdsHidesItsMenuItemAndLaterStartsShowNoAds() throws Exception {
        MainActivity a = start();
        assertTrue(a.toolbar.getMenu().findItem(R.id.remove).isVisible());
        shadowOf(a).clickMenuItem(R.id.remove);
        // Clicking Remove ads starts no activity here, so the purchase is then reported directly.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onProductPurchased(MainActivity.SKU_REMOVE_ADS, null);
        idle(100);
        assertTrue(prefs().getBoolean("removeads", false));
        assertFalse(a.toolbar.getMenu().findItem(R.id.remove).isVisible());
        // A later start reads removeads from prefs and so builds no banner view and no
        // interstitial.
        MainActivity later = start();
        assertEquals(0, ((LinearLayout) later.findViewById(R.id.appBanner)).getChildCount());
        assertNull(interstitial().get(later));
    }

    @Test
    public void ratingPromptShowsFromTheThirdStartAndRateOpensTheStore() {
        // The prompt's count lives in prefs, so starts within one test add up: the first two show
        // no dialog, the third shows it, and after Rate now a fourth start shows none.
        start();
        start();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        MainActivity third = start();
        press("Rate now");
        assertEquals("market://details?id=com.pridator.qcprocessorbooster",
                shadowOf(third).getNextStartedActivity().getDataString());
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ratingPromptRepeatsUntilDeclined() {
        // A stored dialogCount of 2 makes the next start the third; the prompt shows there and
        // again on the fourth until No, thanks, after which a fifth start shows no more.
        prefs().edit().putInt("dialogCount", 2).commit();
        start();
        MainActivity fourth = start();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        press("No, thanks");
        assertNull(shadowOf(fourth).getNextStartedActivity());
        start();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tutorialShowsAnInterstitialThenItsTextsWithDividers() throws Exception {
        MainActivity a = start();
        final boolean[] adShown = {false};
        ((InterstitialAd) interstitial().get(a)).setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                adShown[0] = true;
            }
        });
        row(a, 10);
        assertTrue(adShown[0]);
        assertEquals("Tutorial", title(a));
        ListView list = shown(a).getView().findViewById(R.id.list);
        // Eight rows of tutorial texts and dividers; row 0 reads "Getting started" and row 1 opens
        // like a mode row.
        assertEquals(8, list.getCount());
        assertEquals("Getting started", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        ListItem pick = (ListItem) list.getItemAtPosition(1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle(500);
        assertTrue(pick.isOpen());
        assertEquals(R.drawable.up, pick.getDrawable());
    }

    @Test
    public void aboutShowsTheAppAndVersionWithTheBannerHidden() {
        MainActivity a = start();
        row(a, 11);
        assertEquals("About", title(a));
        assertEquals("QC Processor Booster\nVersion " + BuildConfig.VERSION_NAME,
                ((TextView) shown(a).getView()).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.appBanner).getVisibility());
    }

    @Test
    public void barsTakeTheModesGainsKeepThemWithoutAnArrayAndWipeToZero() {
        Context c = RuntimeEnvironment.getApplication();
        BarGraph graph = new BarGraph(c);
        graph.setBars(BarFunctions.initBar(c));
        // The false call gets no check of its own; after the true call for 10 the bars read 0, 50,
        // 10 within 10 ms of looper time, and the true call for 7 takes all three to zero.
        BarFunctions.animateBars(7, 0, graph, c, false);
        BarFunctions.animateBars(10, 0, graph, c, true);
        idle(10);
        assertBars(graph, 0, 50, 10);
        BarFunctions.animateBars(7, 0, graph, c, true);
        idle(10);
        assertBars(graph, 0, 0, 0);
    }

    private static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup leaves delayed work queued on the paused looper; advancing two seconds lets it run
        // before the test looks.
        idle(2000);
        return a;
    }

    private static void row(MainActivity a, int position) {
        ListView drawer = a.findViewById(R.id.left_drawer);
        // A null view is enough, as the drawer's item click listener gets the position and id.
        drawer.performItemClick(null, position, position);
        idle(2000);
    }

    /** Clicks the button with that text in the dialog shown last. */
    private static void press(String text) {
        idle(100);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT);
        // Keeps only buttons, so a title or message with the same text is never the one clicked.
        found.removeIf(v -> !(v instanceof Button));
        found.get(0).performClick();
        idle(100);
    }

    private static void idle(long millis) {
        // idleFor moves the looper's clock forward and runs every task due in that span, so the
        // app's delays play out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertBars(BarGraph graph, float... values) {
        for (int i = 0; i < values.length; i++) {
            // Bar values are animated floats, so each is compared within 0.01.
            assertEquals(values[i], graph.getBars().get(i).getValue(), 0.01);
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
    }

    private static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String title(MainActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    private static Field interstitial() throws Exception {
        // mInterstitialAd is private in MainActivity, so it is read through reflection.
        Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return field;
    }
}
