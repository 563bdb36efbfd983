/*
 * Checks what the root jobs leave in the phone's copied files and in commands.log: governor
 * profiles, the battery build.prop edit, WorkCPU switching, the freezer and the boot service. Each
 * test starts from freshly copied device files and empty prefs, then calls one job. Some jobs run
 * on the root shell's own thread; for those, the test queues a marker command and waits for it
 * before reading the files back. The asserted governor name or log text is the result each job
 * must produce.
 */
package com.pridator.qcprocessorbooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.execution.CommandCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Consumer;

/** The jobs that work through the root shell: governor profiles, build.prop, WorkCPU, freezer, boot. */
@RunWith(RobolectricTestRunner.class)
public class RootJobsTest {
    /**
     * Push permission name; an app granted it counts as waiting for push, and the freezer test
     * expects only such apps to be force-stopped.
     */
    private static final String C2DM = "com.google.android.c2dm.permission.RECEIVE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same "prefs" file the jobs read, so the defaultGovernor and heap values put here steer
     * them.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("prefs", 0);

    @Before
    public void setUp() throws Exception {
        // Deletes and recopies the device files, so no governor or command log from an earlier
        // test remains.
        Phone.reset();
        // commit writes synchronously, so the emptied prefs are in place before any job reads
        // them.
        prefs.edit().clear().commit();
    }

    /** Offers the listed governors, applies the profile and returns the governor the phone then runs. */
    private String apply(String governors, Consumer<Context> profile) throws IOException {
        Phone.write(Phone.GOVERNORS, governors);
        // Starts from userspace, which no profile is expected to pick, so a written governor shows
        // as a change.
        Phone.write(Phone.GOVERNOR, "userspace");
        profile.accept(app);
        return Phone.read(Phone.GOVERNOR);
    }

    /** Waits until the root shell has run everything queued before this call. */
    private void drainShell() throws Exception {
        // The marker goes onto the same shell as the jobs' commands; once commands.log ends with
        // it, the commands queued before it have been logged.
        RootTools.getShell(true).add(new CommandCapture(0, "am done"));
        Phone.await(() -> Phone.read(Phone.COMMANDS).endsWith("am done"));
    }

    @Test
    public void eachProfileWritesItsFirstAvailableGovernor() throws Exception {
        String all = Phone.read(Phone.GOVERNORS);
        // With the full stub list each profile gets its first choice: speed performance, battery
        // conservative, stability interactive, stock ondemand.
        assertEquals("performance", apply(all, GovernorApply::speed));
        assertEquals("conservative", apply(all, GovernorApply::battery));
        assertEquals("interactive", apply(all, GovernorApply::stability));
        assertEquals("ondemand", apply(all, GovernorApply::stock));
    }

    @Test
    public void profilesTakeLaterCandidatesThenTheSavedDefaultThenOndemand() throws Exception {
        // When the first choice is missing the next candidate is used: battery falls to wheatley,
        // stability to smartass. Speed, offered none of its candidates, lands on ondemand.
        assertEquals("wheatley", apply("ondemand wheatley smartass", GovernorApply::battery));
        assertEquals("smartass", apply("ondemand wheatley smartass", GovernorApply::stability));
        assertEquals("ondemand", apply("ondemand userspace", GovernorApply::speed));
        // Once a default is saved it replaces ondemand as the fallback for all three profiles,
        // whenever their candidates are absent but the default is offered.
        prefs.edit().putString("defaultGovernor", "powersave").commit();
        for (Consumer<Context> profile : Arrays.<Consumer<Context>>asList(
                GovernorApply::speed, GovernorApply::battery, GovernorApply::stability)) {
            assertEquals("powersave", apply("ondemand powersave", profile));
        }
    }

    @Test
    public void batteryProfileSetsTheWifiScanIntervalAndHeapSizeInBuildProp() throws Exception {
        // Prefs hold the heap size and growth limit under these keys; the expected build.prop
        // raises heapsize from this 256.
        prefs.edit().putString("getprop dalvik.vm.heapsize", "256")
                .putString("getprop dalvik.vm.heapgrowthlimit", "128").commit();
        // Everything in build.prop except the wifi scan interval (15 to 150) and heapsize must
        // stay as it was.
        String before = Phone.read(Phone.BUILD_PROP);
        HeapSizeApply.setHeap(app, "com.pridator.qcprocessorbooster.battery");
        drainShell();
        // 256 + 25 - 25 % 4 = 280
        assertEquals(before.replace("interval=15", "interval=150").replace("heapsize=256m", "heapsize=280m"),
                Phone.read(Phone.BUILD_PROP));
    }

    @Test
    public void workCpuRecordsTheDefaultOnceThenSwitchesToBatteryOrBack() throws Exception {
        // cpuState true switches to battery's governor; the first run also saves the running
        // governor as defaultGovernor.
        prefs.edit().putBoolean("cpuState", true).commit();
        WorkCPU.work(app);
        drainShell();
        assertEquals("conservative", Phone.read(Phone.GOVERNOR));
        // cpuState false puts back the saved default, here ondemand.
        prefs.edit().putBoolean("cpuState", false).commit();
        WorkCPU.work(app);
        drainShell();
        assertEquals("ondemand", Phone.read(Phone.GOVERNOR));
        assertEquals("ondemand", prefs.getString("defaultGovernor", null));
    }

    /**
     * Installs a package whose ApplicationInfo carries the given flags, such as FLAG_SYSTEM; push
     * chooses whether it is also granted the push permission.
     */
    private void install(String name, int flags, boolean push) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (push) {
            grantPush(name);
        }
    }

    private void grantPush(String name) {
        // Edits the installed package's info in place, so the grant applies without reinstalling.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(name);
        info.requestedPermissions = new String[] {C2DM};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
    }

    @Test
    public void freezerStopsOnlyIdleUserAppsOtherThanThisOneThatWaitForPush() throws Exception {
        install("app.idle", 0, true);
        install("app.system", ApplicationInfo.FLAG_SYSTEM, true);
        install("app.running", 0, true);
        install("app.nopush", 0, false);
        // This app also waits for push, so the test checks that it excludes itself.
        grantPush(app.getPackageName());
        // Only app.running has a process, so it is the one that counts as not idle.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("app.running", 1, null)));
        Freezer.freeze(app);
        drainShell();
        // A single force-stop before the marker: the system app, the running one, the one without
        // push and this app are all skipped.
        assertEquals("am force-stop app.idle\nam done", Phone.read(Phone.COMMANDS));
    }

    @Test
    public void bootAppliesTheStoredModeAgainAndNothingForAnUnsetOne() throws Exception {
        install("app.idle", 0, true);
        // Paired by index with governors: 2 and 6 expect performance, 3 and 7 conservative, 8
        // interactive; 0 means no stored mode and leaves ondemand.
        int[] modes = {2, 6, 3, 7, 8, 0};
        String[] governors = {"performance", "performance", "conservative", "conservative", "interactive", "ondemand"};
        for (int i = 0; i < modes.length; i++) {
            // Reset each round so the governor and log show only this round's boot.
            Phone.write(Phone.GOVERNOR, "ondemand");
            Phone.write(Phone.COMMANDS, "");
            SharedPreferences.Editor edit = prefs.edit();
            (modes[i] == 0 ? edit.remove("active") : edit.putInt("active", modes[i])).commit();
            // The boot receiver starts BootService; Robolectric records that start without running
            // the service, so it is built and started by hand below.
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(BootService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(BootService.class, started).create().startCommand(0, 1);
            drainShell();
            assertEquals(governors[i], Phone.read(Phone.GOVERNOR));
            // Any stored mode also runs the freezer, which force-stops app.idle; with no mode set
            // only the marker appears.
            assertEquals(modes[i] == 0 ? "am done" : "am force-stop app.idle\nam done", Phone.read(Phone.COMMANDS));
        }
    }
}
