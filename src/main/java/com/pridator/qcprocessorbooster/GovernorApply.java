/*
 * Switches cpu0's CPU governor through a root shell. Each profile method (battery, speed,
 * stability) reads the kernel's list of available governors and tries its own names in a fixed
 * order. It writes the first name found in that list to scaling_governor; if none is found, it
 * calls stock, which writes the governor saved under "defaultGovernor" in the "prefs" preferences.
 * Every read and write goes through applyGovernor, which starts a new su process per call, so each
 * profile call runs at least two root shells. No state is kept between calls.
 */
package com.pridator.qcprocessorbooster;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class GovernorApply {
    
    // Runs the command in a root shell and returns its output
    static String applyGovernor(String command) {
        Process shell;
        String ret = "";

        try {
            shell = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(shell.getOutputStream());
            // The command must end in a newline because "exit" is written straight after it on the
            // same stream. For example, "cat …\n" followed by "exit\n" makes su run the read and
            // then quit.
            os.writeBytes(command);
            os.writeBytes("exit\n");
            os.flush();

            try {
                // Waiting for su to exit first means the output is read only after the whole
                // command has finished.
                shell.waitFor();
                ret = "";
            } catch (InterruptedException e) {
                e.printStackTrace();
                ret = "failed";
            }

            // Output lines are appended with no separator, so multi-line output comes back as one
            // string; a command with no output yields "", or "failed" after an interrupt.
            BufferedReader reader = new BufferedReader(new InputStreamReader(shell.getInputStream()));
            String line = "";

            while ((line = reader.readLine()) != null && line != "") {
                ret += line;
            }
            shell.destroy();

        } catch (IOException e) {
            // If su cannot be started, the method returns whatever had been collected so far,
            // which is "" at that point.
            e.printStackTrace();
        }

        return ret;
    }

    public static void battery(final Context c) {
        String governors = getGovs();

        // Names are tested in this order and the first one present wins; the test is a substring
        // match on the raw list. If none of the seven is present, the saved default is restored.
        if (governors.contains("conservative")) {
            applyGovernor("echo \"conservative\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("wheatley")) {
            applyGovernor("echo \"wheatley\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("ondemandx")) {
            applyGovernor("echo \"ondemandx\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("smoothass")) {
            applyGovernor("echo \"smoothass\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("lagfree")) {
            applyGovernor("echo \"lagfree\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("scary")) {
            applyGovernor("echo \"scary\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("smartassV2")) {
            applyGovernor("echo \"smartassV2\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else {
            stock(c);
        }
    }

    public static String currGov() {
        return applyGovernor("cat /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
    }

    public static String getGovs() {
        // Only cpu0's files are read or written here. Callers test the result with contains(), so
        // any name appearing anywhere in the output counts as available.
        return applyGovernor("cat /sys/devices/system/cpu/cpu0/cpufreq/scaling_available_governors\n");
    }

    public static void speed(final Context c) {
        String governors = getGovs();

        // The performance governor is written when listed; otherwise the saved default is
        // restored.
        if (governors.contains("performance")) {
            applyGovernor("echo \"performance\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else {
            stock(c);
        }

    }

    public static void stability(final Context c) {
        String governors = getGovs();

        // smartassV2 and interactivex are tested before smartass and interactive because
        // contains("smartass") is also true when only smartassV2 is listed. With the order
        // reversed, a list of "smartassV2 ondemand" would get "smartass" written.
        if (governors.contains("smartassV2")) {
            applyGovernor("echo \"smartassV2\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("interactivex")) {
            applyGovernor("echo \"interactivex\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("smartass")) {
            applyGovernor("echo \"smartass\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("interactive")) {
            applyGovernor("echo \"interactive\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("intellidemand")) {
            applyGovernor("echo \"intellidemand\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("savagedzen")) {
            applyGovernor("echo \"savagedzen\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("hotplug")) {
            applyGovernor("echo \"hotplug\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (governors.contains("pegasusq")) {
            applyGovernor("echo \"pegasusq\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else {
            stock(c);
        }

    }

    // Restores the default governor saved in preferences.
    public static void stock(final Context c) {
        // Falls back to "ondemand" when no default has been saved; the preferences are read again
        // for the log line, which therefore shows the same value.
        String cmd = "echo \""
                + c.getSharedPreferences("prefs", 0).getString("defaultGovernor",
                "ondemand") + "\" > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n";
        applyGovernor(cmd);
        Log.e("EVENT",
                "stock:" + c.getSharedPreferences("prefs", 0).getString("defaultGovernor",
                        "ondemand") + "\n");
    }
}
