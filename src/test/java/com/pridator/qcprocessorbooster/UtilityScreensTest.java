/*
 * Drives the Optimize, Stand-by time and Task killer activities under Robolectric and checks what
 * they change: the battery text, wifi, Bluetooth, ringer and system settings, the processes killed
 * through ActivityManager, and the result a screen returns. Running processes come from the shadow
 * ActivityManager. Robolectric's getBackgroundPackage reports the package of the last
 * killBackgroundProcesses call, and the kill tests read it. Settings are seeded before a toggle is
 * tapped, so the dialog's preselected row shows how a stored value maps to a choice.
 */
package com.pridator.qcprocessorbooster;

import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_OFF_TIMEOUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** J20-J22: the Optimize, Stand-by time and Task killer screens. */
@RunWith(RobolectricTestRunner.class)
public class UtilityScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager = app.getSystemService(ActivityManager.class);

    private void processes(String... names) {
        // Replaces the whole running-process list; each name becomes a process name with pid 0.
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : names) {
            list.add(new ActivityManager.RunningAppProcessInfo(name, 0, null));
        }
        shadowOf(activityManager).setProcesses(list);
    }

    private BT_Optimize_screen optimize() {
        // The sticky battery broadcast has to be sent before setup, because the screen's battery
        // text is checked right after creation.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50));
        return Robolectric.buildActivity(BT_Optimize_screen.class).setup().get();
    }

    /** Taps a toggle that opens a choice dialog, with the setting at value; returns the dialog. */
    private AlertDialog choose(Activity screen, int button, String setting, int value) {
        // Seeds the setting before the tap so the dialog opens with the matching row checked.
        Settings.System.putInt(app.getContentResolver(), setting, value);
        screen.findViewById(button).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static int checked(AlertDialog dialog) {
        return dialog.getListView().getCheckedItemPosition();
    }

    private int setting(String name) {
        // Returns -1 when the setting is unset.
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    private BT_Task_Killer killer() {
        BT_Task_Killer screen = Robolectric.buildActivity(BT_Task_Killer.class).setup().get();
        // Idles the main looper so work posted during setup, such as filling the list, has run
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void click(View view) {
        view.performClick();
        // Idles so work that the click posts, such as reloading the list, has run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optimizeShowsTheBatteryAndTogglesThenStopsBackgroundApps() throws Exception {
        processes("com.a");
        BT_Optimize_screen screen = optimize();
        // The level 37 out of scale 50 gives 37 * 100 / 50 = 74.
        assertEquals("74%", ((TextView) screen.findViewById(R.id.txtbattery_text)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.imgfill)).getDrawable());
        // Every toggle row is visible with this setup.
        for (int row : new int[]{R.id.llwifi_data, R.id.llbluetooth_data, R.id.llscreen_brightness, R.id.llscreen_timeout, R.id.llsilent_mode}) {
            assertEquals(View.VISIBLE, screen.findViewById(row).getVisibility());
        }
        screen.findViewById(R.id.btncancel).performClick(); // labelled "No": optimize after 3 s
        ProgressBar progress = screen.findViewById(R.id.pb_optimize);
        // Optimizing finishes later on its own; the test waits for full progress and for a package
        // to have been killed.
        Phone.await(() -> progress.getProgress() == 100 && shadowOf(activityManager).getBackgroundPackage() != null);
        // com.a, the only running process, is the one killed.
        assertEquals("com.a", shadowOf(activityManager).getBackgroundPackage());
        // After No, the screen stays open once optimizing is done.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void optimizeButtonFinishesUnlessLabelledNo() {
        BT_Optimize_screen screen = optimize();
        Button button = screen.findViewById(R.id.btncancel);
        // Relabels the same button; the label, not the id, decides that this tap closes the
        // screen.
        button.setText(R.string.yes);
        button.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wifiAndBluetoothLabelsShowTheStateAndSwitchIt() {
        // Bluetooth starts off while wifi reads on, so the labels start as Yes for wifi and No for
        // Bluetooth.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        BT_Optimize_screen screen = optimize();
        Button wifi = screen.findViewById(R.id.btnwifidata), bluetooth = screen.findViewById(R.id.btnbluetoothdata);
        assertEquals("Yes", wifi.getText().toString());
        assertEquals("No", bluetooth.getText().toString());
        // Each tap flips its radio and its label.
        wifi.performClick();
        bluetooth.performClick();
        assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("No", wifi.getText().toString());
        assertEquals("Yes", bluetooth.getText().toString());
        // A second tap turns Bluetooth back to No.
        bluetooth.performClick();
        assertEquals("No", bluetooth.getText().toString());
    }

    @Test
    public void timeoutAndBrightnessDialogsMapTheSettings() {
        BT_Optimize_screen screen = optimize();
        // A 60000 ms timeout preselects row 2, choosing row 5 writes 1800000, and 45000 preselects
        // row 0.
        AlertDialog dialog = choose(screen, R.id.imgbtnscreen_timeout, SCREEN_OFF_TIMEOUT, 60000);
        assertEquals(2, checked(dialog));
        shadowOf(dialog).clickOnItem(5);
        assertEquals(1800000, setting(SCREEN_OFF_TIMEOUT));
        assertEquals(0, checked(choose(screen, R.id.imgbtnscreen_timeout, SCREEN_OFF_TIMEOUT, 45000)));

        // Brightness 200 preselects row 4 and 100 preselects row 2; choosing row 1 writes 63, and
        // the window brightness follows as 63/255, about 0.247.
        assertEquals(4, checked(choose(screen, R.id.imgbtnscreen_brightness, SCREEN_BRIGHTNESS, 200)));
        dialog = choose(screen, R.id.imgbtnscreen_brightness, SCREEN_BRIGHTNESS, 100);
        assertEquals(2, checked(dialog));
        shadowOf(dialog).clickOnItem(1);
        assertEquals(63, setting(SCREEN_BRIGHTNESS));
        assertEquals(63 / 255f, screen.getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void ringerButtonCyclesNormalSilentVibrate() {
        BT_Optimize_screen screen = optimize();
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Each tap moves the ringer from normal to silent, silent to vibrate, and vibrate back to
        // normal.
        for (int mode : new int[]{AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL}) {
            screen.findViewById(R.id.imgbtnsilent_mode).performClick();
            assertEquals(mode, audio.getRingerMode());
        }
    }

    @Test
    public void standByTimeReturnsTheTappedRow() {
        // An empty intent is enough to start it; the tapped position comes back as the result
        // intent's flags, so row 1 returns flags 1.
        BT_Stand_By_Time screen = Robolectric.buildActivity(BT_Stand_By_Time.class, new Intent()).setup().get();
        shadowOf((ListView) screen.findViewById(R.id.lstdata)).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getFlags());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void taskKillerListsSelectsAllAndKillsThenReloads() {
        // This app's own package and the com.a:remote process get no row, which leaves com.a and
        // com.b.
        processes("com.a", app.getPackageName(), "com.b", "com.a:remote");
        BT_Task_Killer screen = killer();
        ListView list = screen.findViewById(R.id.lstdata);
        assertEquals(2, list.getCount());
        assertEquals("com.b", ((TextView) list.getChildAt(1).findViewById(R.id.row_txtAppName)).getText().toString());
        click(list.getChildAt(1)); // unmarks com.b
        // Select all marks every row again, com.b included, since com.b is then killed.
        click(screen.findViewById(R.id.imgselectAll));
        // Kill Selected reloads from this new list, so one row remains afterwards.
        processes("com.c");
        click(screen.findViewById(R.id.txtKill_Selected));
        // com.b, the second row, is the last package killed.
        assertEquals("com.b", shadowOf(activityManager).getBackgroundPackage());
        assertEquals(1, list.getCount());
    }

    @Test
    public void killSelectedLeavesUnmarkedApps() {
        processes("com.a", "com.b");
        BT_Task_Killer screen = killer();
        // Rows start marked; unmarking com.b leaves com.a as the only package killed.
        click(((ListView) screen.findViewById(R.id.lstdata)).getChildAt(1));
        click(screen.findViewById(R.id.txtKill_Selected));
        assertEquals("com.a", shadowOf(activityManager).getBackgroundPackage());
    }

    @Test
    public void taskKillerBottomBarOpensMainOrCloses() {
        // Each bottom-bar item closes the screen; after the loop, the first activity started
        // across the four taps must be MainActivity.
        for (int item : new int[]{R.id.llBattery, R.id.llCharge, R.id.llMode, R.id.llbatttery_Details}) {
            BT_Task_Killer screen = killer();
            screen.findViewById(item).performClick();
            assertTrue(screen.isFinishing());
        }
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
