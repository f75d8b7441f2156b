/*
 * A process-wide singleton that writes app lock values into the private "app_lock" preferences
 * file. Writes go through apply, so they are queued for disk and return at once.
 */
package com.ralrobex.funnyplay.gp.applock;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * App lock settings, kept in SharedPreferences. init must run first (CleanApp.onCreate).
 */
public class AppLockManager {
    private static final AppLockManager instance = new AppLockManager();
    /**
     * Null until init runs, so a put call made before init throws NullPointerException.
     */
    private SharedPreferences sp;

    public static AppLockManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("app_lock", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        sp.edit().putStringSet(key, value).apply();
    }
}
