/*
 * Queries the device through PackageManager, ActivityManager and the file system. It formats byte
 * counts for display, probes directories for writability, lists usable storage roots, and reads
 * the foreground process, the default launcher, installed package labels, and whether a package
 * has a running process or service. An instance keeps the Context and a PackageManager taken at
 * construction. formatSize is static and is also reached through SizeFormatUtil. Most queries
 * catch their exceptions and return "", an empty collection or false instead of throwing.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ralrobex.funnyplay.gp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoHelper {


    //----------------------------------------------------------
    //					Variable definition
    //----------------------------------------------------------
    Context context;

    public long appSize = 0;
    public long cacheSize = 0;
    public long dataSize = 0;
    public long externalSize = 0;
    long systemSize = 0;
    long tempSize = 0;
    long obbSize = 0;
    long mediaSize = 0;
    long thumbnailSize = 0;
    long logSize = 0;
    long residualSize = 0;

    long junkSize = 0;
    List junkPaths = new ArrayList();
    List junkItems = new ArrayList();

    PackageManager packageManager;
    private ActivityManager activityManager;
    private int retryCount = 0;
    private double sizeScale = 1.073741824;

    //----------------------------------------------------------
    //					Interface Method
    //----------------------------------------------------------
    public DeviceInfoHelper(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }


    /**
     * Divides by 1024 each time the value exceeds 900 in its current unit, up to GB. Decimals then
     * follow magnitude: two below 1, one below 10, none above. For example, 1,500,000 bytes
     * becomes 1464.8 KB, then 1.43 MB, so the result is "1.4" plus the MB string. 950 bytes gives
     * "0.93" plus KB. String.format uses the default locale, so the decimal separator can vary.
     */
    public static String formatSize(Context mcontext, long size) {
        if (mcontext == null) {
            return "";
        }

        String suffix = null;
        float fSize = 0;
        fSize = size;

        suffix = mcontext.getString(R.string.b);//"B";
        if (fSize > 900) {
            suffix = mcontext.getString(R.string.kb);//"KB";
            fSize /= 1024;
        }

        if (fSize > 900) {
            suffix = mcontext.getString(R.string.mb);//"MB";
            fSize /= 1024;
        }

        if (fSize > 900) {
            suffix = mcontext.getString(R.string.gb);//"GB";
            fSize /= 1024;
        }


        String result = null;

        if (fSize < 1) {
            result = String.format("%.2f", fSize);
        } else if (fSize < 10) {
            result = String.format("%.1f", fSize);
        } else {
            result = String.format("%.0f", fSize);
        }

        result += suffix;
        return result;
    }

    /**
     * Creates and deletes the probe file "cougart.txt" in the directory; any exception means not
     * writable. A file of that name already in the directory is deleted as well.
     */
    public final boolean isWritable(String pathStr) {
        boolean writeable;

        try {
            File f = new File(new File(pathStr), "cougart.txt");
            if (!f.exists()) {
                f.createNewFile();
            }
            f.delete();
            writeable = true;

        } catch (Exception e) {
            writeable = false;
        }
        return writeable;
    }

    /**
     * The first list entry found anywhere in source by indexOf wins, and path.length() characters
     * are cut from the front. For example, ["/storage/emulated/0"] with
     * "/storage/emulated/0/DCIM/a.jpg" gives "/DCIM/a.jpg". List order matters, and source is
     * returned unchanged when nothing matches.
     */
    public final String stripPrefix(List<String> paths, String source) {
        String filePath = source;

        try {
            for (String path : paths) {

                if (source.indexOf(path) != -1) {
                    filePath = source.substring(path.length());
                    break;
                }
            }
        } catch (Exception exc) {

            exc.printStackTrace();
        }

        return filePath;
    }

    public final String getForegroundProcessName() {
        String processName = "";

        try {

            // After KITKAT_WATCH, the processName of the first entry of getRunningAppProcesses is
            // returned. Earlier versions use the package of the top activity of the first running
            // task. An empty list throws and becomes "".
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                //for newer versions of Android
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
                ActivityManager.RunningAppProcessInfo appInfo = appList.get(0);
                processName = appInfo.processName;

            } else {
                //for older versions of Android
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                processName = am.getRunningTasks(1).get(0).topActivity.getPackageName();

            }
        } catch (Exception exc) {
            processName = "";
        }

        return processName;
    }

    public final String getDefaultLauncherPackage() {
        String defPackageName = "";
        try {
            final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            // A null resolver makes the next line throw, which is caught and yields "".
            final ResolveInfo defaultResolver = context.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);

            defPackageName = defaultResolver.activityInfo.packageName;
        } catch (Exception exc) {
            defPackageName = "";
        }

        return defPackageName;
    }

    public final Map getInstalledAppLabels() {
        Map labels = new HashMap();

        try {
            PackageManager packageManager = context.getPackageManager();

            for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                try {
                    // The label is lower-cased with the default locale. A package whose label
                    // fails to load is skipped, so the map can be smaller than the installed list.
                    String strLabel = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));

                    if (!TextUtils.isEmpty(strLabel)) {
                        strLabel = strLabel.toLowerCase();
                    }

                    labels.put(packageInfo.packageName, strLabel);

                } catch (Exception exc) {
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();

        }

        return labels;
    }

    public final List<String> getStoragePaths() {
        List<String> result = new ArrayList<String>();

        try {
            // After GINGERBREAD_MR1, every reported volume path is considered. Five fixed system
            // mount points are skipped, and a volume is kept only if it lists at least one entry;
            // from KITKAT onward it must also pass isWritable. Older versions consider only the
            // primary external storage, and only when it is mounted.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                Object[] paths = new StorageVolumeHelper(context).getVolumePaths();

                for (Object volume : paths) {
                    String path = VolumePathReader.readPath(volume);

                    if (path.equals("/data")
                            || path.equals("/system")
                            || path.equals("/dev")
                            || path.equals("/cache")
                            || path.equals("/sys")) {
                        continue;
                    }

                    File file = new File(path);

                    if (file.listFiles() != null && file.listFiles().length > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (isWritable(path)) {
                                result.add(path);
                            }
                        } else {
                            result.add(path);
                        }
                    }
                }

            } else {
                String strStorageState = Environment.getExternalStorageState();

                if (strStorageState.equals(Environment.MEDIA_MOUNTED)) {
                    File file = Environment.getExternalStorageDirectory();

                    if (file.listFiles() != null && file.listFiles().length > 0) {
                        result.add(file.getPath());
                    }
                }
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError error) {
        }


        try {
            // As a fallback, when nothing qualified, the primary external storage directory is
            // added if it lists any entry, with no mount or writability check. The result can
            // still be empty.
            if (result.size() == 0) {
                File file = Environment.getExternalStorageDirectory();

                if (file.listFiles() != null && file.listFiles().length > 0) {

                    result.add(file.getPath());
                }
            }
        } catch (Exception e) {

        } catch (OutOfMemoryError error) {

        }

        return result;
    }

    public final boolean isProcessRunning(String pkgName) {
        boolean bRunning = false;

        if (TextUtils.isEmpty(pkgName)) return bRunning;

        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();

        // Every running process's pkgList is scanned for an exact match. The break leaves only the
        // inner loop, but bRunning stays true once set.
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            String[] pkgNames = appProcess.pkgList;

            if (pkgNames != null) {
                for (String p : pkgNames) {
                    if (TextUtils.isEmpty(p)) continue;

                    if (p.equals(pkgName)) {
                        bRunning = true;
                        break;
                    }
                }
            }
        }

        return bRunning;
    }

    public final boolean isServiceRunning(String pkgName) {
        boolean bRunning = false;

        if (TextUtils.isEmpty(pkgName)) return bRunning;

        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo serviceInfo : list) {
            String processName = serviceInfo.service.getPackageName();

            if (processName == null) continue;

            // Only the text before the first ":" is compared, so "com.a:remote" matches pkgName
            // "com.a".
            if (processName.contains(":")) {
                String[] arr = processName.split(":");
                processName = arr[0];
            }

            if (TextUtils.isEmpty(processName))
                continue;

            if (processName.equals(pkgName)) {
                bRunning = true;
                break;
            }
        }

        return bRunning;
    }
}
