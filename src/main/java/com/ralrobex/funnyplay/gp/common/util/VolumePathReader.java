/*
 * Calls getPath by reflection on any object; a class without that method throws
 * NoSuchMethodException to the caller.
 */
package com.ralrobex.funnyplay.gp.common.util;

/**
 * Reads a StorageVolume's mount path through its hidden getPath method.
 */
public final class VolumePathReader {

    public static String readPath(Object volume) throws Exception {
        return (String) volume.getClass().getMethod("getPath").invoke(volume);
    }
}
