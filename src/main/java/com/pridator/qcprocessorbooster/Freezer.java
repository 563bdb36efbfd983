/*
 * Force-stops apps through a root shell. An app is stopped only if it is installed but not a
 * system app, is not this app, has no running process under its own process name, and holds the
 * c2dm RECEIVE permission. freeze gathers the package names with getApps and sends one "am
 * force-stop <package>" command per name.
 */
package com.pridator.qcprocessorbooster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class Freezer {

    /**
     * Queues the command on a root shell. Failures are logged with a tag naming the cause and are
     * not rethrown, so freeze goes on with the next package.
     */
    private static void command(String command) {
        try {
            CommandCapture com = new CommandCapture(0, command);

            RootTools.getShell(true).add(com);
            Log.e("EVENT", command + "\n");
        } catch (IOException e) {
            Log.e("EVENT", "failed to " + command + "\n");
            e.printStackTrace();
        } catch (TimeoutException e) {
            Log.e("EVENT", "timeout " + command + "\n");
            e.printStackTrace();
        } catch (RootDeniedException e) {
            Log.e("EVENT", "rootDenied " + command + "\n");
            e.printStackTrace();
        }
    }

    public static void freeze(Context context) {
        List<String> apps = getApps(context);

        for (String s : apps) {
            command("am force-stop " + s);
        }
    }

    private static List<String> getApps(Context context) {
        List<String> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();

        // The checks are nested, so an app is listed only when every one passes, and each package
        // is listed once.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : packages) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (!applicationInfo.packageName.equals(context.getPackageName())) {
                    // Only the app's own process name is compared. An app whose only running
                    // process is named like pkg:remote does not match pkg, so it counts as not
                    // running.
                    if (!isRunningProcess(applicationInfo.processName, context)) {
                        if (hasPermission(applicationInfo.packageName, pm)) {
                            if (!apps.contains(applicationInfo.packageName)) {
                                apps.add(applicationInfo.packageName);
                            }
                        }
                    }
                }
            }
        }
        return apps;
    }

    public static boolean hasPermission(String packageName, PackageManager pm) {
        String permission = "com.google.android.c2dm.permission.RECEIVE";

        // Any result other than PERMISSION_GRANTED, such as denied, gives false.
        if (pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED)
            return true;

        return false;
    }

    private static boolean isRunningProcess(String packageName, Context context) {
        boolean isInProcess = false;

        // The running processes are fetched again for every candidate app, so getApps makes one
        // such query per app it checks.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo info : pids) {
            if (packageName.equals(info.processName)) {
                isInProcess = true;
                break;
            }
        }

        return isInProcess;
    }
}
