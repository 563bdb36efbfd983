/*
 * Checks WorkSettings.screenOff and screenOn against Robolectric's wifi, Bluetooth and master sync
 * state. Flags with an S prefix in "prefs" select which radios are handled. At screen off, a
 * selected radio that was on is switched off and recorded under the same key without the S. At
 * screen on, the radios that were recorded and are still selected are turned back on.
 */
package com.pridator.qcprocessorbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: the selected radios are switched off at screen off and back on at screen on. */
@RunWith(RobolectricTestRunner.class)
public class WorkSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
    private final WifiManager wifi = app.getSystemService(WifiManager.class);
    private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

    /** Sets the radios on or off and selects all four. */
    private void radios(boolean wifiOn, boolean btOn, boolean syncOn) {
        wifi.setWifiEnabled(wifiOn);
        if (btOn) bt.enable(); else bt.disable();
        ContentResolver.setMasterSyncAutomatically(syncOn);
        // Clearing first drops recorded flags from earlier calls; all four radios are then
        // selected.
        prefs.edit().clear().putBoolean("Swifi", true).putBoolean("Sbt", true).putBoolean("Ssync", true)
                .putBoolean("Sdata", true).commit();
    }

    @Test
    public void selectedRadiosThatWereOnGoOffAndComeBackOn() {
        // Everything starts on, so every selected radio must be switched off and recorded as true.
        radios(true, true, true);
        WorkSettings.screenOff(app);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(BluetoothAdapter.STATE_OFF, bt.getState());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertTrue(prefs.getBoolean("wifi", false) && prefs.getBoolean("bt", false) && prefs.getBoolean("sync", false));
        // Mobile data is not reachable under Robolectric: it reads as off and is recorded so.
        assertFalse(prefs.getBoolean("data", true));

        // All three recorded radios come back on.
        WorkSettings.screenOn(app);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(BluetoothAdapter.STATE_ON, bt.getState());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }

    @Test
    public void radiosThatWereOffOrAreNotSelectedAreLeftAlone() {
        // Bluetooth starts off, wifi and sync start on.
        radios(true, false, true);
        // Deselected wifi stays on at screen off.
        prefs.edit().putBoolean("Swifi", false).commit();
        WorkSettings.screenOff(app);
        assertTrue(wifi.isWifiEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        // Sync was switched off and recorded, but deselecting it before screen on keeps it off;
        // Bluetooth was off before, so it stays off.
        prefs.edit().putBoolean("Ssync", false).commit();
        WorkSettings.screenOn(app);
        assertEquals(BluetoothAdapter.STATE_OFF, bt.getState());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
    }
}
