/*
 * Measures a directory's size by running the external du command and parsing its total, reached
 * through a lazily created shared instance. It also reads the first entry of a zip archive as
 * text. getDirectorySize is synchronized on the instance, so calls through the shared instance run
 * one du at a time.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class DiskUsageHelper {
    //----------------------------------------------------------
    //					Attributes
    //----------------------------------------------------------

    String systemName = "cougarmobisystools";

    private static DiskUsageHelper instance;


    //----------------------------------------------------------
    //					Initial & Finalize
    //----------------------------------------------------------

    public static DiskUsageHelper getInstance() {
        if (instance == null)
            instance = new DiskUsageHelper();

        return instance;
    }

    /**
     * Converts du's KB to bytes; for example, output "2048\t/sdcard/x" gives 2048 × 1024 =
     * 2,097,152. Any failure yields 0, the same value as an empty directory.
     */
    public synchronized long getDirectorySize(String path) {
        long size = 0;
        try {
            size = getDiskUsageKb(path) * 1024;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return size;
    }

    private long getDiskUsageKb(String path) {
        Process process = null;
        try {
            // stdout is read and stderr drained on its own thread. The first tab-separated field
            // is the total in KB. du and the drain are waited for; destroy in finally closes the
            // streams.
            process = Runtime.getRuntime().exec(new String[]{"du", "-k", "-s", path});
            // Draining stderr separately keeps du from stalling on a full error pipe while this
            // thread blocks reading stdout.
            StreamDrainerThread errors = new StreamDrainerThread(process.getErrorStream(), "stderr");
            errors.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream is = process.getInputStream();
            byte c[] = new byte[1024];
            int n = 0;
            while ((n = is.read(c)) != -1) {
                out.write(c, 0, n);
            }
            out.flush();
            process.waitFor();
            errors.join();
            // Bytes are decoded with the platform default charset.
            String data = new String(out.toByteArray());
            if (TextUtils.isEmpty(data))
                return 0;
            String[] array = data.split("\t");
            if (array != null && array.length > 0) {
                // A non-numeric first field makes parseLong throw NumberFormatException, which is
                // not caught here; getDirectorySize catches it and returns 0.
                return Long.parseLong(array[0]);
            }
        } catch (IOException | InterruptedException e) {
            return 0;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        // Reached only when the split yields no fields, for example output made only of tabs.
        return 0;
    }

    //----------------------------------------------------------
    //					Internal Method
    //----------------------------------------------------------

    private String readFirstZipEntry(String zipFileName) {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(new File(zipFileName)));

            // Only the first entry is read. With no entry, read returns -1 at once and an empty
            // string is returned.
            zis.getNextEntry();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte c[] = new byte[1024];
            int n = 0;
            while ((n = zis.read(c)) != -1) {
                out.write(c, 0, n);
            }
            out.flush();
            out.close();

            return out.toString();


        } catch (IOException e) {
            e.printStackTrace();
            // On any IOException the fixed string "a" is returned instead of content.
            return "a";
        } finally {
            if (zis != null) {
                try {
                    zis.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * A package-private entry point that only forwards to readFirstZipEntry.
     */
    String readZipText(String zipFilename) {
        return readFirstZipEntry(zipFilename);
    }


}
