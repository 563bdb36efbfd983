/* Replacement for the RootTools library's Shell, written for this app: runs each added Command's lines through
   su on one background thread, in the order they were added. */
package com.stericson.RootTools.execution;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Shell {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RootTools shell");
            thread.setDaemon(true);
            return thread;
        }
    });

    public Command add(final Command command) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execute(command);
                } catch (RuntimeException e) {
                    Log.e("RootTools", "command failed", e);
                }
            }
        });
        return command;
    }

    private void execute(Command command) {
        try {
            // A new su process is started for each Command here, whereas the RootTools Shell keeps
            // one su process open and feeds every added Command to it.
            Process process = new ProcessBuilder("su")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            OutputStream in = process.getOutputStream();
            for (String line : command.command) {
                in.write((line + "\n").getBytes());
            }
            in.write("exit\n".getBytes());
            in.close();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = out.readLine()) != null) {
                command.commandOutput(command.id, line);
            }
            out.close();
            command.commandCompleted(command.id, process.waitFor());
        } catch (IOException e) {
            command.commandTerminated(command.id, String.valueOf(e.getMessage()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            command.commandTerminated(command.id, "interrupted");
        }
    }
}
