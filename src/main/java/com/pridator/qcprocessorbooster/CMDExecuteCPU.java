/*
 * Runs a command as a child process, optionally in a given working directory, and returns
 * everything it printed as one string.
 */
package com.pridator.qcprocessorbooster;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class CMDExecuteCPU {
    public String run(String[] args, String directory) throws IOException {
        String str = "";
        try {
            ProcessBuilder builder = new ProcessBuilder();
            builder.command(args);
            if (directory != null) {
                builder.directory(new File(directory));
            }
            // With stderr merged into stdout, error text ends up in the returned string, and a
            // single stream is enough to drain the process.
            builder.redirectErrorStream(true);
            Process process = builder.start();
            InputStream inputStream = process.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            // Reads 1024-byte chunks until the end of the stream and echoes each to System.out.
            // Any exception is printed and swallowed, so the caller gets the output gathered so
            // far, or "" if the start failed.
            while ((count = inputStream.read(buffer)) != -1) {
                System.out.println(new String(buffer, 0, count));

                str = str + new String(buffer, 0, count);
            }
            inputStream.close();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
