/*
 * Stand-in for the RootShell library, which no registry here serves: root checks on the machine's
 * own `su`. Root is available where an `su` binary is found on the PATH or in the usual places;
 * access is given where a command run through it reports uid 0. Every call is bounded in time, so
 * a password prompt can't hang it.
 */
package com.stericson.RootShell;

import com.stericson.RootShell.exceptions.RootDeniedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RootShell {
    private static final long TIMEOUT_SECONDS = 10;

    public static boolean isRootAvailable() {
        List<String> dirs = new ArrayList<>(Arrays.asList("/system/bin", "/system/xbin", "/sbin", "/su/bin"));
        String path = System.getenv("PATH");
        if (path != null) {
            dirs.addAll(Arrays.asList(path.split(File.pathSeparator)));
        }
        for (String dir : dirs) {
            if (new File(dir, "su").canExecute()) {
                return true;
            }
        }
        return false;
    }

    /** Opens a root shell (the app only asks for one) and checks that it is root. */
    public static void getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
        if (!"0".equals(run("su", "-c", "id -u"))) {
            throw new RootDeniedException("su did not give root");
        }
    }

    public static boolean isAccessGiven() {
        try {
            getShell(true);
            return true;
        } catch (IOException | TimeoutException | RootDeniedException e) {
            return false;
        }
    }

    private static String run(String... command) throws IOException, TimeoutException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        try {
            if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new TimeoutException(command[0] + " did not answer");
            }
        } catch (InterruptedException e) {
            process.destroyForcibly();
            throw new IOException(e);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        }
    }
}
