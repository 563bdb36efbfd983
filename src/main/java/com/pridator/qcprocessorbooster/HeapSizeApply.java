/*
 * Rewrites dalvik.vm.heapsize in /system/build.prop for the battery profile, starting from heap
 * values kept in the "prefs" preferences. It parses the stored heap size and growth limit as
 * integers, derives a larger heap size, and queues a root command through RootTools. That command
 * remounts /system writable, edits build.prop with sed and remounts it read-only. Any exception,
 * including a missing or non-numeric stored value, ends the method with nothing changed.
 */
package com.pridator.qcprocessorbooster;

import android.content.Context;
import android.content.SharedPreferences;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class HeapSizeApply {
    public static void setHeap(final Context c, final String profile) {
        SharedPreferences sp = c.getSharedPreferences("prefs", 0);

        try {
            // The keys are literally the getprop command strings. The default "exception" is not a
            // number, so a missing value makes parseInt throw and the outer catch returns.
            int iHeapsize = Integer.parseInt(sp.getString("getprop dalvik.vm.heapsize", "exception"));
            int iHeapgrowthlimit = Integer.parseInt(sp.getString(
                    "getprop dalvik.vm.heapgrowthlimit", "exception"));

            if (profile.equals("com.pridator.qcprocessorbooster.speed")) {
                int div = (int) (iHeapsize * 0.2);
                if ((iHeapsize + div - (div % 4)) < iHeapgrowthlimit) {
                    return;
                }

            } else if (profile.equals("com.pridator.qcprocessorbooster.battery")) {
                // increase is rounded down to a multiple of 4
                int div = (int) (iHeapsize * 0.1);
                int MAX_HEAP = (iHeapsize + div) - (div % 4);
                final CommandCapture command;
                if (RootTools.isAccessGiven()) {
                    // /system is remounted read-write only for the edits to /system/build.prop and
                    // returned to read-only right after.
                    command = new CommandCapture(0,
                            "mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system",
                            "sed -i -r 's/^.*(wifi.supplicant_scan_interval=).*$/wifi.supplicant_scan_interval=150/g' /system/build.prop",
                            "sed -i -r 's/^.*(dalvik.vm.heapsize=).*$/dalvik.vm.heapsize="
                                    + MAX_HEAP
                                    + "m/g' /system/build.prop",
                            "mount -o remount,ro -t yaffs2 /dev/block/mtdblock3 /system");
                } else if (RootTools.isAccessGiven()) {
                    command = new CommandCapture(0,
                            "mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system",
                            "sed -i -r 's/^.*(dalvik.vm.heapsize=).*$/dalvik.vm.heapsize="
                                    + MAX_HEAP
                                    + "m/g' /system/build.prop",
                            "mount -o remount,ro -t yaffs2 /dev/block/mtdblock3 /system");
                } else {
                    command = null;
                }

                try {
                    // The command is queued on RootTools' root shell; errors opening that shell
                    // are only printed.
                    RootTools.getShell(true).add(command);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                } catch (RootDeniedException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            return;// Heap Size not changed
        }
    }
}
