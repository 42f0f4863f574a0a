/*
 * Runs one command through "sh -c" and returns a CommandResult. The result holds the exit code and
 * the collected standard output and error text. execCmd drains both streams before waiting for the
 * exit code; read turns each stream into text.
 */
package com.norsabex.android.umeutils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShellUtils {

    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            return "result: " + result + "\nsuccessMsg: " + successMsg + "\nerrorMsg: " + errorMsg;
        }
    }

    /**
     * Runs the command with "sh -c"; result is the exit code, -1 if the command could not run.
     */
    public static CommandResult execCmd(String command) {
        try {
            Process process = new ProcessBuilder("sh", "-c", command).start();
            final InputStream errIn = process.getErrorStream();
            final String[] err = {""};
            final IOException[] errFail = {null};
            // Stderr is drained on its own thread while stdout is read here. Reading them one
            // after the other could stall if the process filled the other pipe.
            Thread errThread = new Thread() {
                @Override
                public void run() {
                    try {
                        err[0] = read(errIn);
                    } catch (IOException e) {
                        errFail[0] = e;
                    }
                }
            };
            errThread.start();
            String out = read(process.getInputStream());
            // Waits until stderr is fully read before err[0] is used.
            errThread.join();
            // A stderr read failure is rethrown so it turns into the -1 result below.
            if (errFail[0] != null) {
                throw errFail[0];
            }
            // waitFor comes after both streams reach their end, so it does not wait on a blocked
            // pipe.
            return new CommandResult(process.waitFor(), out, err[0]);
        } catch (IOException e) {
            return new CommandResult(-1, "", e.toString());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
            return new CommandResult(-1, "", e.toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with '\n' and no trailing newline, so "a\nb\n" gives "a\nb".
                // Leading empty lines are dropped, since nothing is appended while the builder is
                // empty.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
