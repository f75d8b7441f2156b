/*
 * Keeps the user's ignore and restore choices for packages, and the junk path whitelist, in a
 * writable SQLite database mirrored in in-memory sets. The constructor fills those sets from fixed
 * package lists and from the database. Event bus messages then drive changes on background
 * threads: TextHolder marks a package ignored, Labeled marks it restored, AppMetadata saves
 * whitelist rows and ModeState posts a ScanFilter. getInstance must be the entry point because it
 * stores the Context that the field initializers and the constructor read, and no events arrive
 * until registerEventBus is called.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.funnyplay.gp.bean.ProcessCleaner;
import com.ralrobex.funnyplay.gp.common.model.AppMetadata;
import com.ralrobex.funnyplay.gp.common.model.Labeled;
import com.ralrobex.funnyplay.gp.common.model.ModeState;
import com.ralrobex.funnyplay.gp.common.model.PackageWhitelist;
import com.ralrobex.funnyplay.gp.common.model.ScanFilter;
import com.ralrobex.funnyplay.gp.common.model.TextHolder;
import com.ralrobex.funnyplay.gp.common.util.DbManager;
import com.ralrobex.funnyplay.gp.common.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WhitelistManager {
    /**
     * Static and set only inside getInstance, before construction, because the dbHelper
     * initializer below runs before the constructor body and already needs it.
     */
    private static Context appContext;
    private static WhitelistManager instance;
    private SQLiteDatabase readDb = null;
    private SQLiteDatabase writeDb = null;
    private Set<String> systemPackages = new HashSet();
    private Set<String> userPackages = new HashSet();
    private Set<String> defaultIgnored = new HashSet();
    private Set<String> ignoredPackages = new HashSet();
    private Set<String> restoredPackages = new HashSet();
    /**
     * Shared by queryWhitelistPatches and queryWhitelistEntries; both are synchronized on this
     * instance, so they never use it at the same time.
     */
    private Cursor cursor = null;
    private AssetDatabaseHelper dbHelper = new AssetDatabaseHelper(appContext);

    /**
     * Restored packages are read last; getAllIgnoredPackages subtracts them from every other
     * source, so a restore overrides an ignore coming from any list.
     */
    public WhitelistManager() {
        this.readDb = this.dbHelper.openDatabase("ignorecougardefdb");
        this.writeDb = DbManager.getInstance(appContext).getDatabase("cougarigoredb");
        this.defaultIgnored = PackageUtils.getDefaultPackages();
        String homePackage = ProcessCleaner.getHomePackage(appContext);
        // A null home package is skipped so the set gets no null entry.
        if (homePackage != null) {
            this.defaultIgnored.add(homePackage);
        }
        this.systemPackages = PackageWhitelist.getWhitelist();
        this.userPackages = PackageUtils.getUserPackages(appContext);
        this.ignoredPackages = queryIgnoredPackageSet();
        this.restoredPackages = queryRestoredPackageSet();
    }

    public static synchronized WhitelistManager getInstance(Context context) {
        WhitelistManager whitelistManager;
        synchronized (WhitelistManager.class) {
            // The Context is kept only from the first call; later arguments are ignored until
            // unregisterEventBus clears the instance.
            if (instance == null) {
                appContext = context;
                instance = new WhitelistManager();
            }
            whitelistManager = instance;
        }
        return whitelistManager;
    }

    /**
     * State 1 marks a package as ignored. The in-memory sets change only if execSQL does not
     * throw, moving the package from restoredPackages to ignoredPackages; a null name or a missing
     * database does nothing.
     */
    private synchronized void addIgnoredPackage(String packageName) {
        if (this.writeDb != null) {
            if (packageName != null) {
                try {
                    this.writeDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;",
                            new Object[]{packageName});
                    this.ignoredPackages.add(packageName);
                    this.restoredPackages.remove(packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Type 1 rows hold only a path; deleting any existing type 1 row for the same path first keeps
     * one row per path.
     */
    private synchronized void saveWhitelistPath(String path) {
        try {
            if (this.writeDb != null) {
                this.writeDb.execSQL("delete from  junkwhitelist where patch=? and type=1;", new Object[]{path});
                this.writeDb.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;", new Object[]{path});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 2 rows are keyed by path and package; delete-then-insert replaces an earlier
     * description instead of adding a second row.
     */
    private synchronized void saveWhitelistEntry(String path, String packageName, String description) {
        try {
            if (this.writeDb != null) {
                this.writeDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;",
                        new Object[]{path, packageName});
                this.writeDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;",
                        new Object[]{path, packageName, description});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scheme as type 2 but under type 3; queryWhitelistEntries reads both types together.
     */
    private synchronized void saveSecondaryWhitelistEntry(String path, String packageName, String description) {
        try {
            if (this.writeDb != null) {
                this.writeDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;",
                        new Object[]{path, packageName});
                this.writeDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;",
                        new Object[]{path, packageName, description});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isRegistered check lets this be called repeatedly without registering twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Mirror of addIgnoredPackage with state 2: once the write succeeds, the package moves from
     * ignoredPackages to restoredPackages.
     */
    private synchronized void addRestoredPackage(String packageName) {
        if (this.writeDb != null) {
            if (packageName != null) {
                try {
                    this.writeDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;",
                            new Object[]{packageName});
                    this.ignoredPackages.remove(packageName);
                    this.restoredPackages.add(packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new list on each call by joining the ignored, system and user packages, then
     * removing every restored package. A package found in two sources appears twice, and removeAll
     * drops all copies. Example: ignored {a}, system {a, b}, user {c} and restored {b} give [a, a,
     * c].
     */
    public final synchronized List<String> getAllIgnoredPackages() {
        ArrayList arrayList;
        arrayList = new ArrayList();
        try {
            arrayList.addAll(this.ignoredPackages);
            arrayList.addAll(this.systemPackages);
            arrayList.addAll(this.userPackages);
            arrayList.removeAll(this.restoredPackages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Reads state 1 rows straight from the database, newest id first; unlike the Set variant, this
     * keeps that order.
     */
    private synchronized List<String> queryIgnoredPackages() {
        ArrayList arrayList;
        arrayList = new ArrayList();
        try {
            if (this.writeDb != null) {
                Cursor rawQuery = this.writeDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"1"});
                while (rawQuery.moveToNext()) {
                    arrayList.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    private synchronized Set<String> queryIgnoredPackageSet() {
        HashSet hashSet;
        hashSet = new HashSet();
        try {
            if (this.writeDb != null) {
                Cursor rawQuery = this.writeDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"1"});
                while (rawQuery.moveToNext()) {
                    hashSet.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashSet;
    }

    /**
     * Returns the paths of type 1 rows in the order the database yields them.
     */
    final synchronized List<String> queryWhitelistPatches() {
        ArrayList arrayList;
        arrayList = new ArrayList();
        try {
            if (this.writeDb != null) {
                this.cursor = this.writeDb.query("junkwhitelist", new String[]{"patch"}, "type=?", new String[]{"1"}, null, null, null, null);
                while (this.cursor.moveToNext()) {
                    arrayList.add(this.cursor.getString(this.cursor.getColumnIndex("patch")));
                }
                this.cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Reads type 2 and 3 rows sorted by package but returns only the patch column, so package and
     * description are not part of the result.
     */
    public final synchronized List<String> queryWhitelistEntries() {
        ArrayList arrayList;
        arrayList = new ArrayList();
        try {
            if (this.writeDb != null) {
                this.cursor = this.writeDb.rawQuery("select  package,patch,descript from  junkwhitelist where type in(2,3) " + " order by package", null);
                while (this.cursor.moveToNext()) {
                    arrayList.add(this.cursor.getString(this.cursor.getColumnIndex("patch")));
                }
                this.cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Like queryIgnoredPackages but for state 2, newest first; feeds the mode-one ScanFilter.
     */
    private synchronized List<String> queryRestoredPackages() {
        ArrayList arrayList;
        arrayList = new ArrayList();
        try {
            if (this.writeDb != null) {
                Cursor rawQuery = this.writeDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"2"});
                while (rawQuery.moveToNext()) {
                    arrayList.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Set form of the state 2 query, used to seed restoredPackages at construction.
     */
    public final synchronized Set<String> queryRestoredPackageSet() {
        HashSet hashSet;
        hashSet = new HashSet();
        try {
            if (this.writeDb != null) {
                Cursor rawQuery = this.writeDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"2"});
                while (rawQuery.moveToNext()) {
                    hashSet.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashSet;
    }

    /**
     * Runs on an EventBus background thread; any exception from the restore is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Labeled labeled) {
        try {
            addRestoredPackage(labeled.getLabel());
        } catch (Exception unused) {
        }
    }

    /**
     * Both checks read the current mode from ModeState rather than from the event. Each posts the
     * combined ignore list and userPackages, plus the restored list in mode one or the ignored
     * list in mode two.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ModeState modeState) {
        if (ModeState.getCurrent() == ModeState.modeOne) {
            EventBus.getDefault().post(new ScanFilter(getAllIgnoredPackages(), this.userPackages, queryRestoredPackages(), ScanFilter.modeOne));
        }
        if (ModeState.getCurrent() == ModeState.modeTwo) {
            EventBus.getDefault().post(new ScanFilter(getAllIgnoredPackages(), this.userPackages, queryIgnoredPackages(), ScanFilter.modeTwo));
        }
    }

    /**
     * The event's version code picks the row type. Kind one saves getName as a type 1 path, and
     * only when readDb was opened. Kinds two and three save getName as the path, getDescription as
     * the package and getSummary as the description.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(AppMetadata appMetadata) {
        if (AppMetadata.kindOne == appMetadata.getVersionCode()) {
            if (this.readDb != null) {
                saveWhitelistPath(appMetadata.getName());
            }
        }
        if (AppMetadata.kindTwo == appMetadata.getVersionCode()) {
            saveWhitelistEntry(appMetadata.getName(), appMetadata.getDescription(), appMetadata.getSummary());
        }
        if (AppMetadata.kindThree == appMetadata.getVersionCode()) {
            saveSecondaryWhitelistEntry(appMetadata.getName(), appMetadata.getDescription(), appMetadata.getSummary());
        }
    }

    /**
     * Marks the event text as an ignored package; errors are swallowed as in the Labeled handler.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(TextHolder textHolder) {
        try {
            addIgnoredPackage(textHolder.getText());
        } catch (Exception unused) {
        }
    }

    /**
     * Clearing the singleton means the next getInstance builds a new manager, which rereads the
     * database and keeps the new Context.
     */
    public void unregisterEventBus() {
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
