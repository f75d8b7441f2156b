/*
 * Answers queryStatsForUid from the static bytes map, so tests decide how much storage each uid
 * reports; only codeBytes is set, and a uid missing from the map reports 0.
 */
package com.ralrobex.funnyplay.gp;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageStatsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Test shadow of the host's storage stats: each app uid takes the bytes set here. */
@Implements(StorageStatsManager.class)
public class HostStorage extends ShadowStorageStatsManager {
    public static final Map<Integer, Long> bytes = new HashMap<>();

    @Implementation
    protected StorageStats queryStatsForUid(UUID uuid, int uid) {
        StorageStats stats = new StorageStats();
        // An app's whole size is reported as code bytes.
        stats.codeBytes = bytes.getOrDefault(uid, 0L);
        return stats;
    }
}
