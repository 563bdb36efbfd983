/* Replacement for the RootTools library's RootTools, written for this app: checks su and busybox and hands out
   the shared root shell. */
package com.stericson.RootTools;

import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.Shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

public class RootTools {

    private static final Shell shell = new Shell();

    // Every call asks su again, so a phone that loses root refuses from then on.
    public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
        if (!isAccessGiven()) {
            throw new RootDeniedException("su refused root");
        }
        return shell;
    }

    public static boolean isAccessGiven() {
        try {
            String output = su("id");
            return output != null && output.contains("uid=0");
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isBusyboxAvailable() {
        try {
            return su("busybox true") != null;
        } catch (IOException e) {
            return false;
        }
    }

    // Runs one line with "su -c"; returns its output, or null when it exits non-zero.
    private static String su(String line) throws IOException {
        Process process = new ProcessBuilder("su", "-c", line).redirectErrorStream(true).start();
        process.getOutputStream().close();
        StringBuilder output = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String read;
        while ((read = reader.readLine()) != null) {
            output.append(read).append('\n');
        }
        reader.close();
        try {
            return process.waitFor() == 0 ? output.toString() : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
