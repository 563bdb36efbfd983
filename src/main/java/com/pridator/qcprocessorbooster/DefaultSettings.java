/*
 * Keeps a record of the device's default CPU governor and two Dalvik heap properties. The record
 * lives both in the "prefs" preferences and in a RootBoosterBackupData text file on external
 * storage. The constructor decides what to do: with neither record present it captures the current
 * values into both places, with only the file present it copies the file into preferences, and
 * with preferences present it does nothing. The file holds one key:value line per setting, and
 * restoreSP parses those lines back into preferences.
 */
package com.pridator.qcprocessorbooster;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

public class DefaultSettings {
    private SharedPreferences sp;
    private File file;
    private Context context;

    public DefaultSettings(Context c) {
        sp = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        context = c;
        // The file is only ever opened for appending, so each capture adds lines. In restoreSP, a
        // later line for the same key overwrites an earlier one.
        file = new File(Environment.getExternalStorageDirectory() + "/RootBoosterBackupData");

        readSP();
    }

    private boolean backupExists() {
        // The file counts as present only when external storage is mounted.
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (isSDPresent && file.exists()) return true;

        return false;
    }

    private void readSP() {
        if (!spExists() && !backupExists()) {
            Log.e("EVENT", "NO SP and NO FILE\n");
            saveGovernor();
            // The getprop command text doubles as the preference key and the file line prefix, for
            // example the key "getprop dalvik.vm.heapsize".
            saveHeap(context, "getprop dalvik.vm.heapsize");
            saveHeap(context, "getprop dalvik.vm.heapgrowthlimit");
        } else if (!spExists() && backupExists()) {
            Log.e("EVENT", "SAVE TO SP FROM FILE\n");
            restoreSP();
        }
    }

    private boolean spExists() {
        // The governor entry serves as the marker. If it reads the default "crash", the
        // preferences are treated as never filled.
        String defaultGovernor = sp.getString("defaultGovernor", "crash");

        if (defaultGovernor.equals("crash")) return false;

        return true;
    }

    public boolean restoreSP() {
        boolean result = false;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String line;
                SharedPreferences.Editor editor = sp.edit();

                while (true) {
                    line = in.readLine();
                    if (line == null) break;
                    // Lines are matched by their key text and the key is stripped, so
                    // "defaultGovernor:ondemand" stores "ondemand". Lines that match no key are
                    // logged and skipped.
                    if (line.contains("defaultGovernor:")) {
                        editor.putString("defaultGovernor", line.replace("defaultGovernor:", ""));
                    } else if (line.contains("getprop dalvik.vm.heapsize:")) {
                        editor.putString("getprop dalvik.vm.heapsize", line.replace("getprop dalvik.vm.heapsize:", ""));
                    } else if (line.contains("getprop dalvik.vm.heapgrowthlimit:")) {
                        editor.putString("getprop dalvik.vm.heapgrowthlimit", line.replace("getprop dalvik.vm.heapgrowthlimit:", ""));
                    }
                    Log.e("EVENT", "RESTORE" + line + "\n");
                    // Reading stops at the first empty line, so lines after a blank one are not
                    // restored.
                    if (line.isEmpty()) break;
                }
                in.close();
                editor.commit();
                // Set only after the file was read and committed. A missing file or unmounted
                // storage leaves it false, because the exception is caught above or the branch is
                // skipped.
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveGovernor() {
        // The governor goes into preferences before the file is written, so the marker is set even
        // if the storage write fails.
        String governor = GovernorApply.currGov();

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("defaultGovernor", governor);
        editor.commit();

        Log.e("EVENT", "Governor saved to SP\n");

        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileOutputStream fos = new FileOutputStream(file, true);
                fos.write(("defaultGovernor:" + governor + "\n").getBytes());
                fos.close();
            } else {
                Log.e("EVENT", "no SD card (governor)\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EVENT", "unable to write to fle (governor)\n");
        }
    }

    public void saveHeap(Context c, final String string) {
        // Without root access nothing is stored, and these keys stay absent from preferences.
        if (RootTools.isAccessGiven()) {
            final CommandCapture command = new CommandCapture(0, string) {
                @Override
                public void commandOutput(int id, String line) {
                    SharedPreferences.Editor editor = sp.edit();
                    // Every "m" in the output line is removed, so "256m" becomes "256". Each
                    // output line overwrites the key and appends one more line to the file.
                    editor.putString(string, line.replace("m", ""));
                    editor.commit();
                    Log.e("EVENT", string + ":" + line.replace("m", "") + "\n");

                    try {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            FileOutputStream fos = new FileOutputStream(file, true);
                            fos.write((string + ":" + line.replace("m", "") + "\n").getBytes());
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void commandTerminated(int id, String reason) {
                }

                @Override
                public void commandCompleted(int id, int exitcode) {
                }
            };
            try {
                // Failures to reach the root shell are printed only. The caller is not told, and
                // the key stays unset.
                RootTools.getShell(true).add(command);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            } catch (RootDeniedException e) {
                e.printStackTrace();
            }
        }
    }
}
