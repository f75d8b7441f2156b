/*
 * Calls getVolumeList on the system StorageManager by reflection and returns the raw array, whose
 * elements VolumePathReader turns into paths.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.os.storage.StorageManager;

/**
 * Lists the mounted storage volumes through StorageManager's getVolumeList, which the SDK hides.
 */
public final class StorageVolumeHelper {
    private final StorageManager storageManager;

    public StorageVolumeHelper(Context context) {
        this.storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    }

    public Object[] getVolumePaths() throws Exception {
        // getMethod throws NoSuchMethodException where the method is absent, and the exception
        // passes to the caller.
        return (Object[]) StorageManager.class.getMethod("getVolumeList").invoke(storageManager);
    }
}
