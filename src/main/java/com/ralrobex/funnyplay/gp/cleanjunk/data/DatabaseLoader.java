/*
 * Loads the cleaning-rule data once per process on a background thread and exposes the loaded
 * CleanRuleManager and a loaded flag. The first getInstance call builds the single instance,
 * clears the loaded flag on itself and on the application, then starts a thread whose LoadTask
 * calls loadDatabase. Both flags become true only when loadCache returns without throwing.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.data;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.common.SecurityService;
import com.ralrobex.funnyplay.gp.common.util.CleanRuleManager;

public final class DatabaseLoader {
    private static DatabaseLoader instance;
    private boolean loaded = true;
    private CleanApp app = null;
    private SecurityService service;
    private CleanRuleManager dataHelper;

    private DatabaseLoader(SecurityService securityService) {
        this.service = securityService;
        this.app = (CleanApp) securityService.getApplication();
        this.loaded = false;
        this.app.setDBLoadingFinished(false);
        this.dataHelper = new CleanRuleManager();
        new Thread(new LoadTask(this)).start();
    }

    private void loadDatabase() {
        try {
            // On an exception both flags stay false, so callers polling getLoaded or the app flag
            // see loading as never finished.
            this.loaded = false;
            this.dataHelper.loadCache(this.service);
            this.loaded = true;
            this.app.setDBLoadingFinished(true);
        } catch (Exception unused) {
        }
    }

    /**
     * Later calls return the existing instance and ignore their argument, so the first caller's
     * service decides which data is loaded.
     */
    public static DatabaseLoader getInstance(SecurityService securityService) {
        if (instance != null) {
            return instance;
        }
        instance = new DatabaseLoader(securityService);
        return instance;
    }

    public final CleanRuleManager getDataHelper() {
        return this.dataHelper;
    }

    public final boolean getLoaded() {
        return this.loaded;
    }

    final class LoadTask implements Runnable {
        final DatabaseLoader owner;

        LoadTask(DatabaseLoader databaseLoader) {
            this.owner = databaseLoader;
        }

        @Override
        public final void run() {
            this.owner.loadDatabase();
        }
    }
}
