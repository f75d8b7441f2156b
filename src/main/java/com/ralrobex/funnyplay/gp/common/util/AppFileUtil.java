/*
 * Provides string and package-metadata helpers: one blanks out control characters, two read a
 * display label (from an APK file on disk, or from an installed package name), one formats today's
 * date, and one expands an "@"-prefixed short path into a path under the package's Android/data
 * directory. The methods share no state and can be called in any order. Only the two label lookups
 * need a Context.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppFileUtil {
    /**
     * Code point 127 is treated the same as the codes below 32.
     */
    private static final char DEL = 127;

    /**
     * Each char below 32 or equal to 127 is replaced by a space, so the output keeps the input's
     * length; for example "a\tb" becomes "a b". Null or empty input returns an empty string.
     */
    public static String stripControlChars(String source) {
        String result = "";

        if (source == null || source.length() <= 0)
            return result;

        char[] chars = source.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            if (chars[i] < 32 || chars[i] == DEL) {
                chars[i] = ' ';
            }
        }

        return new String(chars);
    }


    public static String getApkLabel(Context context, String apkPath) {
        String label = "";

        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo parses the APK without installing it and returns null when it
        // cannot, in which case the label stays empty.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;

            // Pointing sourceDir and publicSourceDir at the archive lets loadLabel read the APK's
            // own resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
            }

            try {
                CharSequence cs = appInfo.loadLabel(pm);
                label = cs.toString();

            } catch (Exception exception) {
                // ignore
            }
        }

        // A null info, a thrown exception or an empty label all end here, giving the last path
        // segment; for example "/sdcard/x/game.apk" yields "game.apk".
        if (label.equals("") == true) {
            File file = new File(apkPath);
            if (file != null) {
                label = file.getName();
            }
        }

        return label;
    }


    // 获取今天的日期
    public static String getTodayDate() {
        // Locale.ENGLISH keeps the digits ASCII. ImageRecycleUtil uses this yyyy-MM-dd string as
        // its per-day SharedPreferences name.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sd.format(new Date());
    }

    /**
     * Unlike getApkLabel, this returns null (not "") for an empty name, an unknown package or any
     * exception, so callers must check for null.
     */
    static public String getAppLabel(Context context, String pkgName) {
        String appname = null;

        try {
            if (TextUtils.isEmpty(pkgName) == false) {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo info = packageManager.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);

                if (info != null) {
                    appname = info.loadLabel(packageManager).toString();
                }
            }
        } catch (Exception exc) {
            appname = null;
        }

        return appname;
    }

    public static String resolveAppPath(String nativePath, String pkgName) {
        String result = "";

        // nativePath must be non-null with at least two chars, or charAt throws.
        char c1 = nativePath.charAt(0);
        char c2 = nativePath.charAt(1);

        String cachePath = "/Android/data/" + pkgName + "/cache";
        String filePath = "/Android/data/" + pkgName + "/files";
        String datadir = "/Android/data/" + pkgName + "/";

        if (c1 != '@') {
            //com.packagename/image/filename
            result = nativePath;
            return result;
        }

        // The remainder after the two marker chars is appended with no separator. With pkgName
        // "p", "@1/a.png" gives "/Android/data/p/cache/a.png" and "@3a" gives "/Android/data/p/a".
        switch (c2) {
            case '1': //cache, starts and ends
                //@1sdjflksjdlkfjsljflf
                result = nativePath.substring(2);    //sdjflksjdlkfjsljflf
                result = cachePath + result;
                break;
            case '2': //files, starts and ends
                result = nativePath.substring(2);    //sdjflksjdlkfjsljflf
                result = filePath + result;
                break;
            case '3': //data dir, starts and ends
                result = nativePath.substring(2); //sdjflksjdlkfjsljflf
                result = datadir + result;
                break;
            // An "@" followed by any char other than 1, 2 or 3 returns the input unchanged.
            default:
                result = nativePath;
                break;
        }

        return result;
    }
}
