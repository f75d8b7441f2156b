/*
 * Starts a shell process and blocks the calling thread until it ends, returning its exit code. Two
 * drainer threads read stdout and stderr in parallel meanwhile.
 */
package com.ralrobex.funnyplay.gp.common.util;

/**
 * Runs one command through "sh -c" and waits for it, draining its output so it cannot block.
 */
public final class ShellUtils {

    public static int runCommand(String command) throws Exception {
        Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
        new StreamDrainerThread(process.getInputStream(), "stdout").start();
        new StreamDrainerThread(process.getErrorStream(), "stderr").start();
        return process.waitFor();
    }
}
