package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Package sets the whitelist starts from. Both return new sets the caller may change.
 */
public final class PackageUtils {

    /**
     * Starts with this app's own package; callers add the home app.
     */
    public static Set<String> getDefaultPackages() {
        Set<String> packages = new HashSet<String>();
        packages.add(PackageUtils2.getOwnPackageName());
        return packages;
    }

    /**
     * Packages of the input methods the user has enabled.
     */
    public static Set<String> getUserPackages(Context context) {
        Set<String> packages = new HashSet<String>();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
                packages.add(info.getPackageName());
            }
        }
        return packages;
    }
}
