/*
 * Checks how DefaultSettings keeps the phone's default governor and two Dalvik heap values: on a
 * first start it stores them in the "prefs" preferences and, with storage mounted, in a backup
 * file of key:value lines; with empty prefs it fills them back in from that file. Each test begins
 * with a reset Phone, cleared prefs, no backup file and storage mounted.
 */
package com.pridator.qcprocessorbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** J12: the phone's default governor and heap sizes, kept in prefs and a backup file. */
@RunWith(RobolectricTestRunner.class)
public class DefaultSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
    private final File backup = new File(Environment.getExternalStorageDirectory(), "RootBoosterBackupData");

    @Before
    public void setUp() throws Exception {
        Phone.reset();
        // commit rather than apply, so the clearing is finished before anything in the test reads
        // prefs.
        prefs.edit().clear().commit();
        backup.delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void firstStartRecordsTheDefaultsAndBacksThemUpWhenStorageIsMounted() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The backup's lines run governor, heap size, growth limit, and each key is the same
        // string used as the prefs key, getprop text included.
        String lines = "defaultGovernor:ondemand\ngetprop dalvik.vm.heapsize:256\ngetprop dalvik.vm.heapgrowthlimit:128";
        Phone.await(() -> Phone.read(backup).equals(lines));
        assertEquals("ondemand", prefs.getString("defaultGovernor", null));
        assertEquals("256", prefs.getString("getprop dalvik.vm.heapsize", null));
        assertEquals("128", prefs.getString("getprop dalvik.vm.heapgrowthlimit", null));

        // A second first start within the same test: setUp wipes prefs and the file, then storage
        // is reported removed, so the defaults must still reach prefs while no backup file
        // appears.
        setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        new DefaultSettings(app);
        Phone.await(() -> "128".equals(prefs.getString("getprop dalvik.vm.heapgrowthlimit", null)));
        assertEquals("ondemand", prefs.getString("defaultGovernor", null));
        assertFalse(backup.exists());
    }

    @Test
    public void emptyPrefsAreRestoredFromTheBackup() throws Exception {
        // Prefs are empty here, so the three values can only come from this file, and they are
        // checked right after the constructor with no wait.
        Phone.write(backup, "defaultGovernor:powersave\ngetprop dalvik.vm.heapsize:64\ngetprop dalvik.vm.heapgrowthlimit:48");
        new DefaultSettings(app);
        assertEquals("powersave", prefs.getString("defaultGovernor", null));
        assertEquals("64", prefs.getString("getprop dalvik.vm.heapsize", null));
        assertEquals("48", prefs.getString("getprop dalvik.vm.heapgrowthlimit", null));
    }
}
