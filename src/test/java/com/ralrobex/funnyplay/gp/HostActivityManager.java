/*
 * Replaces two ActivityManager calls for tests. killBackgroundProcesses only appends the package
 * name to killed, so tests can check what the app stopped, and getProcessMemoryInfo builds one
 * MemoryInfo per pid with its dalvikPss taken from pssKb. Both collections are static, so tests
 * fill and clear them themselves.
 */
package com.ralrobex.funnyplay.gp;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test shadow of the host's ActivityManager: every kill is recorded and each pid has its own memory. */
@Implements(ActivityManager.class)
public class HostActivityManager extends ShadowActivityManager {
    public static final List<String> killed = new CopyOnWriteArrayList<>();
    public static final Map<Integer, Integer> pssKb = new HashMap<>();

    @Implementation
    protected void killBackgroundProcesses(String pkg) {
        killed.add(pkg);
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] out = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            out[i] = new Debug.MemoryInfo();
            // A pid missing from pssKb reports 0 KB.
            out[i].dalvikPss = pssKb.getOrDefault(pids[i], 0);
        }
        return out;
    }
}
