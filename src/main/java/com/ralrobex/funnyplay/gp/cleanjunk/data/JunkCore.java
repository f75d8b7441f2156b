/*
 * Scans device storage for junk and posts each finding as a JunkItemHolder on the default
 * EventBus, with LabelHolder posts for the path being scanned and a CountHolder post when a scan
 * phase ends. startScan launches up to four worker threads built at construction. One walks APK
 * files, custom folders and fixed residual folders, one applies per-package cache rules to
 * installed apps, one handles residual rules, Android/data package folders and empty, log and temp
 * files, and one asks the PackageManager for package cache sizes. All workers read the same
 * installed-app map, volume list, ignore set and rule maps, and reassign the shared collectedPaths
 * field before each recursive collection. A static counter, bumped by each constructor and
 * compared with scanId, plus the stopped flag set by stopScan, let only the newest still-running
 * instance post results.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.bean.SelectableItem;
import com.ralrobex.funnyplay.gp.bean.JunkGroup;
import com.ralrobex.funnyplay.gp.bean.SettingItem;
import com.ralrobex.funnyplay.gp.cleanjunk.JunkCleanActivity;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkItem;
import com.ralrobex.funnyplay.gp.common.model.CountHolder;
import com.ralrobex.funnyplay.gp.common.model.IntHolder;
import com.ralrobex.funnyplay.gp.common.model.JunkItemHolder;
import com.ralrobex.funnyplay.gp.common.model.LabelHolder;
import com.ralrobex.funnyplay.gp.common.util.AppCacheLists;
import com.ralrobex.funnyplay.gp.common.util.AppFileUtil;
import com.ralrobex.funnyplay.gp.common.util.CacheRecord;
import com.ralrobex.funnyplay.gp.common.util.DeviceInfoHelper;
import com.ralrobex.funnyplay.gp.common.util.DiskUsageHelper;
import com.ralrobex.funnyplay.gp.common.util.ExternalCacheCleaner;
import com.ralrobex.funnyplay.gp.common.util.ItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JunkCore {
	/**
	 * Absolute path of the primary external storage root, read once when the class loads.
	 * scanApkFiles starts its walk here instead of at the volume list, so APKs on other volumes
	 * are not reached by that walk.
	 */
	private static final String externalStorageRoot;
	static {
		externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	private static final String TAG = "cbvwertwergre";
	/**
	 * Used for string resources, the package manager, app labels and the application object
	 * throughout the scan.
	 */
	Context context;

	// scan task trigger identifier
	private static long scanSequence = 0;
	/**
	 * Copy of scanSequence taken in the constructor. Once a newer JunkCore is built, the static
	 * counter moves past this value, and postJunkItem and the notify methods of this instance stop
	 * posting. Example: the first instance gets 1 and the second gets 2, after which the first
	 * instance's remaining results are dropped.
	 */
	private long scanId;

	// thumbnails folder label
	private String thumbnailsFolder;
	/**
	 * Own copy of the constructor's set, so later changes by the caller do not reach this
	 * instance.
	 */
	private Set observerApkList;
	/**
	 * Created as a synchronized list at the start of ApkSizeTask.run and handed to each
	 * CacheSizeObserver. emitApkCacheItem sorts it and attaches it as the sub items of the
	 * combined package-cache entry. It stays null until that task runs; toString prints it through
	 * string concatenation, which turns null into the text "null".
	 */
	private List<SettingItem> apkCacheData;

	// external storage volume paths
	private List<String> volumePaths;
	/**
	 * Maps a path relative to each volume root to the SelectableItem used for its entry.
	 * scanAllLocations appends each key to every volume path, and the item's ignored flag chooses
	 * between collecting only empty folders and db files or collecting everything. Stored as
	 * passed, not copied.
	 */
	private Map<String, SelectableItem> customFolders;
	/**
	 * Absolute paths the user chose to keep. isIgnoredPath without a record list matches them
	 * exactly, so that check does not cover a child of an ignored folder.
	 */
	private Set<String> ignoreSet;

	/**
	 * Package name to cache rules. Each CacheRecord's note is a path relative to a volume root: it
	 * is used as a literal path when flags is 0, and as a "/<<<" wildcard pattern otherwise.
	 */
	private Map<String, List<CacheRecord>> cachesMap;
	/**
	 * Relative path key to a list of ItemInfo. scanResidualRules treats a key with two ">>>"
	 * markers or a "<<<" segment as a pattern and any other key as a literal path. It takes the
	 * first non-null ItemInfo's path and packageName as the texts of the entry it posts.
	 */
	private Map residualMap;

	// installed apps
	private Map installedApps;
	/**
	 * Supplies the installed-app map when none is passed in, and strips volume prefixes from paths
	 * before wildcard patterns are matched against them.
	 */
	private DeviceInfoHelper deviceInfoHelper;
	/**
	 * Target of the reflective getPackageSizeInfo calls made in querySinglePackageSize.
	 */
	private PackageManager packageManager;

	// package size query state
	private boolean sizeTaskStarted = false;
	/**
	 * Starts true. queryAllPackageSizes clears it for a new round and sets it again when querying
	 * cannot go on, and stopScan sets it so that ApkSizeTask's wait loop ends at once. This field
	 * and the counters below are package-private, so other classes in this package can read or
	 * write them as well.
	 */
	boolean sizeQueryFinished = true;
	/**
	 * Set when a query round begins; ApkSizeTask waits at most 30000 ms past this time.
	 */
	private long sizeQueryStartTime = 0;
	long pendingSizeBytes = 0;
	long sizeQueryBytes = 0;
	/**
	 * Reset to 0 each query round and passed to emitApkCacheItem as the total size; a total of 0
	 * posts no entry.
	 */
	long packageCacheSizeCount = 0;
	/**
	 * Reset to 0 each query round; ApkSizeTask's wait loop ends once it reaches the number of
	 * installed apps.
	 */
	int finishedSizeQueries = 0;

	/**
	 * Filled by scanResidualFolders and scanResidualFiles. It is null until ResidualScanTask
	 * assigns a new set, so those methods may run only after that assignment.
	 */
	private Set<String> emptyFolders;
	/**
	 * Absolute paths of files ending in ".log", gathered by scanResidualFiles and posted together
	 * as one entry.
	 */
	private Set<String> logFiles;
	/**
	 * Absolute paths of files ending in ".temp" or ".tmp", gathered by scanResidualFiles and
	 * posted together as one entry.
	 */
	private Set tempFiles;

	/**
	 * Cooperative cancel flag, set by stopScan and cleared by startScan. Long loops check it and
	 * return early, and the posting helpers check it, so results stop appearing after a stop even
	 * when a worker is still inside a blocking call.
	 */
	private boolean stopped = false;

	/**
	 * Running size total for scanJunkGroups, reset at the start of that method.
	 */
	private long collectedSize = 0;

	/**
	 * Filled from the application's last-scan path list at the start of scanApkFiles.
	 */
	private Set lastScanPaths;

	/**
	 * Output set of collectRecursive, collectDbPaths and collectGroupFiles. Callers assign a new
	 * HashSet before each collection because the posted entry keeps a reference to the set itself;
	 * reusing one set would merge the paths of separate entries.
	 */
	private Set<String> collectedPaths;

	/**
	 * Each worker thread is created once per instance. Thread.start throws
	 * IllegalThreadStateException on a second call, so startScan can run each worker only once for
	 * this object.
	 */
	private Thread apkScanThread = new Thread(new ApkScanTask()), apkSizeThread = new Thread(new ApkSizeTask()), cacheScanThread = new Thread(new CacheScanTask()), residualScanThread = new Thread(new ResidualScanTask());

	/**
	 * Set at the start of scanResidualFolders. scanResidualFiles stops descending once 30000 ms
	 * have passed since this time, and that budget is shared by every root of the walk.
	 */
	private long residualScanStartTime;

	// constructor
	public JunkCore(Context context, List volumes, Map initCustomFolder, Set observerApkList, Set initIgnoreSet, Map installedApps, Map initCacheData, Map initResidualData) {
		// Bumping the shared counter makes the scanId of every older instance stale, so their
		// remaining results are dropped by postJunkItem and the notify methods.
		JunkCore.scanSequence++;
		scanId = JunkCore.scanSequence;
		this.context = context;
		deviceInfoHelper = new DeviceInfoHelper(this.context);
		this.thumbnailsFolder = this.context.getResources().getString(R.string.thumbnails_folder);
		// A null or empty map falls back to the labels reported by DeviceInfoHelper. Otherwise the
		// map is copied, so changes the caller makes later do not affect the scan.
		if (installedApps == null || installedApps.size() == 0) {
			this.installedApps = deviceInfoHelper.getInstalledAppLabels();
		} else {
			this.installedApps = new HashMap(installedApps);
		}
		// The HashSet and HashMap copy constructors throw NullPointerException for a null
		// argument, so observerApkList, initIgnoreSet, initCacheData and initResidualData must be
		// non-null. volumes and initCustomFolder are kept by reference, not copied.
		this.observerApkList = new HashSet(observerApkList);
		this.volumePaths = volumes;
		this.customFolders = initCustomFolder;
		this.ignoreSet = new HashSet(initIgnoreSet);
		this.cachesMap = new HashMap(initCacheData);
		this.residualMap = new HashMap(initResidualData);
		this.packageManager = this.context.getPackageManager();
		Log.i(TAG, " [JunkCore Object is Created] " + this.toString());
	}

	@Override // Object
	public String toString() {
		return "JunkCore [apkCacheData=" + apkCacheData + ", cachesMap="
				+ cachesMap.size() + ", residualMap=" + residualMap.size()
				+ ", ignoreSet=" + ignoreSet.size() + ", volumeList="
				+ volumePaths.size() + ", installedApp="
				+ installedApps.size() + ", packageCacheSizePlus="
				+ packageCacheSizeCount + ", finishQueryPkgSizeSize="
				+ finishedSizeQueries + ", observerApkList="
				+ observerApkList.size() + ", initCustomFolder="
				+ customFolders.size() + "]";
	}

	/**
	 * Posts CountHolder(2) when the cache-record scan ends. The static siblings below take the
	 * core as a parameter and post 3 and 4. ApkSizeTask posts 5 itself, and stopScan posts all
	 * four codes without the scanId check.
	 */
	private void notifyCacheScanEnd() {
		// only the latest, still running scan reports
		if (scanId == scanSequence && !stopped) {
			org.greenrobot.eventbus.EventBus.getDefault()
					.post(new CountHolder(2));
		}
	}

	/**
	 * Posts CountHolder(3) at the end of ResidualScanTask.
	 */
	private static void notifyResidualScanEnd(final JunkCore core) {
		// only the latest, still running scan reports
		if (core.scanId == scanSequence && !core.stopped) {
			org.greenrobot.eventbus.EventBus.getDefault()
					.post(new CountHolder(3));
		}
	}

	/**
	 * Posts CountHolder(4) at the end of ApkScanTask.
	 */
	private static void notifyApkScanEnd(final JunkCore core) {
		// only the latest, still running scan reports
		if (core.scanId == scanSequence && !core.stopped) {
			org.greenrobot.eventbus.EventBus.getDefault()
					.post(new CountHolder(4));
		}
	}

	/**
	 * Wraps the per-package sizes collected in apkCacheData into one entry of kind 1 whose sub
	 * items are the sorted list; the size passed in is the total from packageCacheSizeCount. A
	 * size of 0 or less posts nothing, so a round in which no query ran, such as when
	 * queryAllPackageSizes returns early on newer API levels, yields no entry.
	 */
	private static void emitApkCacheItem(final JunkCore core, final long size) {
		if (size > 0) {
			JunkItem item = new JunkItem(2, null, size, "", 2, true, "", "", "", null);
			item.kind = 1;
			// Sorts the shared list in place with ItemComparator before attaching it, so the sub
			// items appear in that comparator's order.
			Collections.sort(core.apkCacheData, new ItemComparator());
			item.subItems = core.apkCacheData;
			item.size = size;
			core.postJunkItem(item);
		}
	}

	/**
	 * Reports folders left on each volume by apps that are no longer installed. roots maps a
	 * folder path relative to a volume root to its own map from package-name regex to display
	 * label. A folder is reported only if it is a non-empty directory, its exact path is not
	 * ignored, and no installed package matches any of its rules. Example: a folder with one
	 * vendor-prefix rule and two installed packages of that vendor gets count 2, so it is kept.
	 * Any exception ends the whole method and skips the folders not yet visited.
	 */
	private static void scanKnownResidualDirs(final JunkCore core) {
		try {
			// ArrayMap iterates in its own hash-based order, not insertion order, so folders are
			// scanned and posted in an order unrelated to the put calls below.
			Map roots = new ArrayMap();
			Map tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.greenleaf.android.*",
					core.context.getResources().getString(R.string.greenlife_apps));
			roots.put("/offlineDict", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.greenleaf.android.*",
					core.context.getResources().getString(R.string.greenlife_apps));
			roots.put("/flashcards", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("jp.mbga.*",
					core.context.getResources().getString(R.string.dena_co_ltd));
			roots.put("/.dena/mobage", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.herocraft.*",
					core.context.getResources().getString(R.string.hero_craft));
			roots.put("/herocraft", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("mominis.Generic_Android.*",
					core.context.getResources().getString(R.string.play_scape));
			roots.put("/.mominis_playscape", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.zoiper.android.*",
					core.context.getResources().getString(R.string.securax_ltd));
			roots.put("/zoiper", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.acer.*",
					core.context.getResources().getString(R.string.acer_inc));
			roots.put("/AOP/acer", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.xunlei.*",
					core.context.getResources().getString(R.string.xun_lei));
			roots.put("/CLOUDPLAY", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.xunlei.*",
					core.context.getResources().getString(R.string.xun_lei));
			roots.put("/.thunder_backup", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.netease.*",
					core.context.getResources().getString(R.string.netease_game));
			roots.put("/netease/mpay/preference", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.pk51.snk.*",
					core.context.getResources().getString(R.string.kof97));
			roots.put("/51PK", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("org.cocos2d.*",
					core.context.getResources().getString(R.string.fishingjoy3));
			roots.put("/Android/data/com.cocospay", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.ubisoft.*",
					core.context.getResources().getString(R.string.ubisoft_entertainment));
			roots.put("/ubisoft", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.KodGames.QinMoon.*",
					core.context.getResources().getString(R.string.cyou));
			roots.put("/QinMoonMBI", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.dreambrother.*",
					core.context.getResources().getString(R.string.superdream_info_company));
			roots.put("/com.dreambrother", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.kongregate.mobile.*",
					core.context.getResources().getString(R.string.kongregate));
			roots.put("/.kongregate", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.pocketgems.android.secretpassages.*",
					core.context.getResources().getString(R.string.pocketgems));
			roots.put("/pocketgems", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.scoompa.*",
					core.context.getResources().getString(R.string.scoompa));
			roots.put("/scoompa_backup_id", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.netease.*",
					core.context.getResources().getString(R.string.netease_game));
			roots.put("/netease/mcount/logs", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.runtastic.android.*",
					core.context.getResources().getString(R.string.runtastic));
			roots.put("/runtastic", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("eu.livesport.*",
					core.context.getResources().getString(R.string.mismarcadores));
			roots.put("/flashscore", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.bf.*",
					core.context.getResources().getString(R.string.bf_game));
			roots.put("/bianfeng", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("jp.colopl.*",
					core.context.getResources().getString(R.string.colopl));
			roots.put("/Colopl", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.YouXin.sunny.*",
					core.context.getResources().getString(R.string.hi_kitties));
			roots.put("/Sunnykitty", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.YouXin.sunny.*",
					core.context.getResources().getString(R.string.hi_dogs));
			roots.put("/SunnyPuppies", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.mojang.*",
					core.context.getResources().getString(R.string.mojang_ab));
			tmp_pkgVendor.put("D623com.mojang.minecraftpe",
							core.context.getResources().getString(R.string.mojang_ab));
			roots.put("/games/com.mojang", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.palmple.*",
					core.context.getResources().getString(R.string.smilegate_megaport));
			tmp_pkgVendor.put("com.stove.gsptt.googlelive",
					core.context.getResources().getString(R.string.smilegate_megaport));
			roots.put("/.Palmple", tmp_pkgVendor);
			// The map just stored is kept in a local variable so it can be stored again later
			// under the same folder key.
			Map palmpleVendor = tmp_pkgVendor;
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.zeptolab.*",
					core.context.getResources().getString(R.string.zeptolab));
			tmp_pkgVendor.put("com.tencent.tmgp.CTRO",
					core.context.getResources().getString(R.string.zeptolab));
			tmp_pkgVendor.put("com.yodo1.ctrexperiments.YODO1_01",
					core.context.getResources().getString(R.string.zeptolab));
			tmp_pkgVendor.put("com.yodo1.ctr_original.QIHU360_01",
					core.context.getResources().getString(R.string.zeptolab));
			roots.put("/ZeptoLab/Cut the Rope", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.snailgame.*",
					core.context.getResources().getString(R.string.tjxm_game));
			tmp_pkgVendor.put("com.tencent.tmgp.tjxm",
					core.context.getResources().getString(R.string.tjxm_game));
			tmp_pkgVendor.put("com.snailgameusa.tp",
					core.context.getResources().getString(R.string.tjxm_game));
			tmp_pkgVendor.put("com.kimi.linetw.tjxm",
					core.context.getResources().getString(R.string.tjxm_game));
			tmp_pkgVendor.put("com.kimi.ggplay.tjxmtw",
					core.context.getResources().getString(R.string.tjxm_game));
			roots.put("/SnailGame", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.catstudio.*",
					core.context.getResources().getString(R.string.cat_studio_hk_game));
			tmp_pkgVendor.put("com.dreamstudio.epicdefense0",
					core.context.getResources().getString(R.string.cat_studio_hk_game));
			roots.put("/catstudio", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.mantano.reader.*",
					core.context.getResources().getString(R.string.mantano_sas));
			tmp_pkgVendor.put("com.digibooks4all.tradebit2",
					core.context.getResources().getString(R.string.mantano_sas));
			tmp_pkgVendor.put("com.android.aldiko",
					core.context.getResources().getString(R.string.mantano_sas));
			tmp_pkgVendor.put("com.txtr.android.lenovo",
					core.context.getResources().getString(R.string.mantano_sas));
			tmp_pkgVendor.put("com.aldiko.android",
					core.context.getResources().getString(R.string.mantano_sas));
			tmp_pkgVendor.put("com.txtr.android",
					core.context.getResources().getString(R.string.mantano_sas));
			roots.put("/.adobe-digital-editions", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.catstudio.*",
					core.context.getResources().getString(R.string.cat_studio_hk_game));
			tmp_pkgVendor.put("com.dreamstudio.epicdefense",
					core.context.getResources().getString(R.string.mantano_sas));
			tmp_pkgVendor.put("com.dreamstudio.epicdefense2",
					core.context.getResources().getString(R.string.mantano_sas));
			tmp_pkgVendor.put("com.dreamstudio.bubblebear",
					core.context.getResources().getString(R.string.mantano_sas));
			tmp_pkgVendor.put("com.dreamstudio.ageofwar",
					core.context.getResources().getString(R.string.mantano_sas));
			tmp_pkgVendor.put("com.dreamstudio.magicdefender1",
					core.context.getResources().getString(R.string.mantano_sas));
			tmp_pkgVendor.put("com.dreamstudio.epicdefense0",
					core.context.getResources().getString(R.string.mantano_sas));
			roots.put("/Android/data/com.catstudio.promo", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.jingdong.*",
					core.context.getResources().getString(R.string.smilegate_megaport));
			tmp_pkgVendor.put("com.jd.*",
					core.context.getResources().getString(R.string.smilegate_megaport));
			roots.put("/.Palmple", palmpleVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.zdworks.*",
					core.context.getResources().getString(R.string.residual_zdworks));
			roots.put("/.zdworks", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.zdworks.*",
					core.context.getResources().getString(R.string.residual_zdworks));
			roots.put("/.zdclock", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.ulmon.android.*",
					core.context.getResources().getString(R.string.city_maps_togo));
			roots.put("/Android/data/com.ulmon.android", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.camelgames.*",
					core.context.getResources().getString(R.string.camel_games));
			roots.put("/.camelgames", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.mfw.*",
					core.context.getResources().getString(R.string.mafengwo_mobile));
			roots.put("/mfw/traveldiary", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.mfw.*",
					core.context.getResources().getString(R.string.mafengwo_mobile));
			roots.put("/mfo", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.mfw.*",
					core.context.getResources().getString(R.string.mafengwo_mobile));
			roots.put("/.mfw", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.telltalegames.*",
					core.context.getResources().getString(R.string.telltale_games));
			roots.put("/Telltale", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.pokercity.bydrqp.*",
					core.context.getResources().getString(R.string.fishing_joy));
			roots.put("/pokercity_bydrqp", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("org.cocos2dx.FishingJoy2.*", core.context.getResources().getString(R.string.fishing_joy_2));
			roots.put("/fishingJoy2Backup", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.boyaa.*", core.context.getResources().getString(R.string.boyaa_game));
			roots.put("/.boyaa_private", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.qqgame.*",
					core.context.getResources().getString(R.string.qq_game));
			roots.put("/happyGame", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.pape.nuannew.*",
					core.context.getResources().getString(R.string.nuan_new));
			roots.put("/NuanNuanNew", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.douguo.*",
					core.context.getResources().getString(R.string.dou_guo));
			roots.put("/douguo", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.moqikaka.*",
					core.context.getResources().getString(R.string.moqikaka));
			tmp_pkgVendor.put("com.heitao.*",
					core.context.getResources().getString(R.string.moqikaka));
			roots.put("/.moqikaka", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.vxinyou.mof.*",
					core.context.getResources().getString(R.string.mof_game));
			roots.put("/com.vxinyou.mof", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.qihoo.*",
					core.context.getResources().getString(R.string.qihoo_software));
			roots.put("/360/sdk", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("lsh.*", core.context.getResources().getString(R.string.fc_nes_game));
			tmp_pkgVendor.put("com.androidemu.*", core.context.getResources().getString(R.string.fc_nes_game));
			roots.put("/lsh", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.androidemu.*",
					core.context.getResources().getString(R.string.fc_nes_game));
			roots.put("/lshpsrom", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.locojoy.*",
					core.context.getResources().getString(R.string.locojoy_game));
			roots.put("/JoyUCResource", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("main.org_alone*",
					core.context.getResources().getString(R.string.orange_game));
			roots.put("/AvgOrange", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.king2.*",
					core.context.getResources().getString(R.string.king2_game));
			roots.put("/KingII", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.cutt.*",
					core.context.getResources().getString(R.string.cutt_company));
			roots.put("/cutt", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.hytc.*",
					core.context.getResources().getString(R.string.onenineeight_game));
			roots.put("/lwsgdata", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.dianxinos.*",
					core.context.getResources().getString(R.string.daxin_residual));
			tmp_pkgVendor.put("cn.opda.a.phonoalbumshoushou",
					core.context.getResources().getString(R.string.daxin_residual));
			tmp_pkgVendor.put("com.ljmobile.yjb.root.uninstall",
					core.context.getResources().getString(R.string.daxin_residual));
			roots.put("/dianxin", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.playrix.township.chukong.*",
					core.context.getResources().getString(R.string.township_residual));
			roots.put("/Android/data/township_chukong", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.shinian.wineleven.*",
					core.context.getResources().getString(R.string.fifa_residual));
			roots.put("/shinian", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.hjwl.newox.*",
					core.context.getResources().getString(R.string.royal_game_residual));
			roots.put("/NiuPic", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.lop.*",
					core.context.getResources().getString(R.string.yiya_education_residual));
			roots.put("/MOGO_AUDIANCE", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.hsh.rxgx.*",
					core.context.getResources().getString(R.string.hot_school_game_residual));
			roots.put("/com.hsh.rxgx", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.hilink.*",
					core.context.getResources().getString(R.string.hilik_game_residual));
			tmp_pkgVendor.put("cc.hilink.*",
					core.context.getResources().getString(R.string.hilik_game_residual));
			roots.put("/hilink", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.lechao.ball.*",
					core.context.getResources().getString(R.string.hot_school_game_residual));
			roots.put("/.com.lechao.ball", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.yiyouworld.youybs.*",
					core.context.getResources().getString(R.string.hot_school_game_residual));
			roots.put("/Youybs", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("db.sevenq.*",
					core.context.getResources().getString(R.string.qixiong_game_residual));
			roots.put("/DB7Q", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.playcrab.crius.*",
					core.context.getResources().getString(R.string.play_crab_game_residual));
			roots.put("/.com.playcrab.crius", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.lakoo.mozu.*",
					core.context.getResources().getString(R.string.lakoo_game_residual));
			roots.put("/mozu", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.joypiegame.msg*",
					core.context.getResources().getString(R.string.joyce_game_residual));
			roots.put("/joypiegame", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.sporemiracle.dmw.*",
					core.context.getResources().getString(R.string.spore_miracle_game_residual));
			roots.put("/.com.sporemiracle.dmw", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.iugame.g2.ld.*",
					core.context.getResources().getString(R.string.iu_game_residual));
			roots.put("/com.iugame.g2", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.weckj.shenhua.*",
					core.context.getResources().getString(R.string.weckj_game_residual));
			roots.put("/com.weckj.myth217", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("ru.yandex.*",
					core.context.getResources().getString(R.string.yandex_navigator_residual));
			roots.put("/yandexmaps", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("air.com.spilgames.*",
					core.context.getResources().getString(R.string.spil_games_residual));
			roots.put("/spilgames", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.appxy.*",
					core.context.getResources().getString(R.string.tiny_scanner_residual));
			roots.put("/MyTinyScan", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("com.touchtao.*",
					core.context.getResources().getString(R.string.touchtao_game_residual));
			roots.put("/touchtao", tmp_pkgVendor);
			tmp_pkgVendor = new ArrayMap();
			tmp_pkgVendor.put("us.kick9.*",
					core.context.getResources().getString(R.string.soul_hunters_residual));
			roots.put("/com.kick9.platform", tmp_pkgVendor);
			// Each folder key is combined with every volume path, so the same relative folder on
			// internal storage and on a card produces two separate entries.
			Iterator iteratorRoot = roots.keySet().iterator();
			while (iteratorRoot.hasNext()) {
				// local folder
				final String key = (String) iteratorRoot.next();
				for (final String root : core.volumePaths) {
					final File file = new File(root + key);
					if (file.isDirectory()) {
						// isEmptyDir also reports a path it cannot list as empty, so unreadable
						// folders are skipped here along with truly empty ones.
						if (!isEmptyDir(file.getAbsolutePath())) {
							if (!core.isIgnoredPath(file.getAbsolutePath(), null)) {
								// count installed apps matching any rule of this folder
								int count = 0;
								// The rules are iterated in full even after a match. count only
								// has to stay 0 for the folder to be reported, and description
								// ends up as the label of the rule visited last. Every rule map
								// but one uses a single label for all its rules, so the choice of
								// label matters only for that map.
								Map ruleMap = (Map) roots.get(key);
								Iterator ruleIterator = ruleMap.keySet().iterator();
								String description = null;
								while (ruleIterator.hasNext()) {
									String rule = (String) ruleIterator.next();
									description = (String) ruleMap.get(rule);
									Iterator installedIterator = core.installedApps.keySet().iterator();
									while (installedIterator.hasNext()) {
										String appKey = (String) installedIterator.next();
										if (ExternalCacheCleaner.regexMatches(rule, appKey)) {
											++count;
										}
									}
								}
								if (count == 0) {
									// The scan label is posted before the size walk, so
									// subscribers see the path while computeSize runs over the
									// folder.
									core.postScanPath(file.getAbsolutePath());
									core.addFileItem(file, description, description, computeSize(file));
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Breadth-first walk of the whole external storage root, looking for files whose path ends
	 * with ".apk". Folders are added at the back of a LinkedList and taken from the front, so
	 * shallower APKs are found first. With the seenNames check, only the first APK met for a given
	 * file name is reported. Example: Download/a.apk and backup/old/a.apk give one entry, the one
	 * in Download. The walk has no depth or time limit and does not check stopped, although
	 * postScanPath and postJunkItem stop posting once stopped is set.
	 */
	private static void scanApkFiles(final JunkCore core) {
		final Context appContext;
		final List<String> skipPatterns;
		final List<File> dirsToScan = new LinkedList();
		final List<String> seenNames = new ArrayList();
		appContext = core.context.getApplicationContext();
		if (appContext != null) {
			// The cast requires the application object to be a CleanApp; the list it returns is
			// stored on the core.
			core.lastScanPaths = ((CleanApp) appContext).getLastScanPathList();
		}
		// The whitelist patterns decide only whether each APK starts selected, not whether it is
		// reported at all.
		skipPatterns = WhitelistManager.getInstance(appContext).queryWhitelistPatches();
		dirsToScan.add(new File(externalStorageRoot));
		while (dirsToScan.size() > 0) {
			File thisDir = dirsToScan.remove(0);
			if (thisDir.isDirectory()) {
				File[] children = thisDir.listFiles();
				if (children == null) {
					continue;
				}
				for (File item : children) {
					if (item.isDirectory()) {
						dirsToScan.add(item);
					} else {
						if (item.exists() && item.getAbsolutePath().endsWith(".apk")) {
							// The ignore check is an exact match on the APK's parent folder.
							// Ignoring a folder therefore hides the APKs directly inside it, but
							// not those in its subfolders.
							if (!core.isIgnoredPath(item.getParentFile().getAbsolutePath(), null)) {
								// seenNames is a list, so each check scans every name seen so far;
								// matching is by file name only, not by content or path.
								if (!seenNames.contains(item.getName())) {
									seenNames.add(item.getName());
									core.postScanPath(item.getPath());
									// autoCheck is true unless
									// ExternalCacheCleaner.isSkippedCacheDir reports the parent
									// folder against the whitelist patterns.
									boolean autoCheck = !ExternalCacheCleaner.isSkippedCacheDir(appContext, item.getParentFile().getAbsolutePath(), skipPatterns, false);
									core.addApkItem(item, autoCheck);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Posts one entry for an APK file, with its on-disk length as the size. The label from
	 * AppFileUtil.getApkLabel is read twice, once for each text field that shows it.
	 */
	private void addApkItem(File file, boolean selected) {
		JunkItem apkItem = new JunkItem(1, null,
				file.length(), AppFileUtil.getApkLabel(context, file.getAbsolutePath()),
				2, selected, file.getPath(),
				AppFileUtil.getApkLabel(context, file.getAbsolutePath()), file.getAbsolutePath(), null);
		postJunkItem(apkItem);
	}

	/**
	 * Posts a cache entry for one package. The display name is the label with control characters
	 * stripped, all whitespace removed and the junk_suffix string appended. Without a label, it is
	 * looked up by package name and falls back to "Application". Example: label "My Game" becomes
	 * "MyGame" followed by the suffix. selected sets the check state and also chooses 2 or 1 for
	 * the constructor value before it.
	 */
	private void addPackageCacheItem(File file, String label, String packageName, String desc, boolean selected) {
		final String fileNameAlternate = file.getAbsolutePath();
		String appLabel;
		if (TextUtils.isEmpty(label)) {
			appLabel = AppFileUtil.getAppLabel(context, packageName);
			if (TextUtils.isEmpty(appLabel)) {
				appLabel = "Application";
			}
		} else {
			appLabel = label;
		}
		final JunkItem junkItem = new JunkItem(2, null, 0, packageName, selected ? 2 : 1, selected, desc, AppFileUtil.stripControlChars(appLabel).replaceAll("\\s*", "") + context.getString(R.string.junk_suffix), fileNameAlternate, null);
		junkItem.kind = 0;
		// The size is the full directory size or the file length. A directory is posted only if it
		// lists at least one entry, and a file only if its size is above zero, so empty folders
		// and zero-byte files never appear as cache entries.
		final long size = computeSize(file);
		junkItem.size = size;
		if (file.isDirectory()) {
			try {
				final File[] list = file.listFiles();
				if (list != null && list.length > 0) {
					this.postJunkItem(junkItem);
				}
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
		} else {
			if (size > 0) {
				this.postJunkItem(junkItem);
			}
		}
	}

	/**
	 * Decides whether scanAndroidDataDirs may add a package's whole cache folder as a fallback.
	 * With no rules loaded it always allows. One hard-coded package name is always refused.
	 * Otherwise it refuses when a rule of the package whose note contains path (ignoring case)
	 * points at an existing folder under mainPath larger than 4096 bytes. Example: the note
	 * "/Android/data/p/cache" contains "Android/data/p/cache", and if that folder holds 10000
	 * bytes the result is false. A false result stops the whole-folder fallback.
	 */
	private boolean isCacheSizeAllowed(String packageName, String path, String mainPath) {
		if (this.cachesMap.size() == 0) {
			return true;
		} else if (packageName.toLowerCase().equals("com.ea.game.simcitymobile_row")) {
			return false;
		} else if (this.cachesMap.containsKey(packageName)) {
			List<CacheRecord> list = this.cachesMap.get(packageName);
			for (CacheRecord bean : list) {
				String note = bean.note;
				if (note.toLowerCase().contains(path.toLowerCase())) {
					File file = new File(mainPath + note);
					if (file.exists()) {
						if (file.isDirectory()) {
							long size = DiskUsageHelper.getInstance().getDirectorySize(file.getAbsolutePath());
							if (size > 4096) {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Reports garbageFolder under each volume as a residual entry when no installed package
	 * matches the garbagePackage regex. The loop over installed apps does not stop at the first
	 * match; only whether any package matched counts. The folder must be a non-empty directory
	 * whose exact path is not ignored. An exception on one volume is logged, and the next volume
	 * is still tried.
	 */
	private final void scanIfNotInstalled(String garbagePackage, String garbageFolder, String garbageName) {
		boolean foundPackage = false;
		Iterator installLoop = this.installedApps.keySet().iterator();
		while (installLoop.hasNext()) {
			if (ExternalCacheCleaner.regexMatches(garbagePackage, (String) installLoop.next())) {
				foundPackage = true;
			}
		}
		if (!foundPackage) {
			for (String mainPathVol : this.volumePaths) {
				String mainPath = mainPathVol + garbageFolder;
				File mainFile = new File(mainPath);
				if (mainFile.exists() && mainFile.isDirectory()) {
					try {
						if (!isEmptyDir(mainFile.getAbsolutePath())) {
							if (!this.isIgnoredPath(mainFile.getAbsolutePath(), null)) {
								this.postScanPath(mainFile.getAbsolutePath());
								long size = computeSize(mainFile);
								this.addFileItem(mainFile, garbageName, garbageName, size);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Posts the given path in a LabelHolder for subscribers. Unlike postJunkItem, it checks only
	 * stopped and not scanId, so an older instance that is still running keeps posting paths after
	 * a newer one has started.
	 */
	private void postScanPath(String path) {
		if (!this.stopped) {
			org.greenrobot.eventbus.EventBus.getDefault()
					.post(new LabelHolder(path));
		}
	}

	/**
	 * Static entry point that lets other classes in this package post a scan path through a given
	 * core; it passes straight to postScanPath.
	 */
	static void notifyScanPath(JunkCore core, String path) {
		core.postScanPath(path);
	}

	/**
	 * Checks the hidden thumbnails folder inside the public DCIM directory. When that folder lists
	 * any entry, it is posted as one selected entry of kind 3 with its full size. The set holds
	 * one path, so the loop runs once, and the return after posting ends the method.
	 */
	private static void scanThumbnails(final JunkCore core) {
		final Set<String> dirs = new HashSet();
		dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath() + File.separator + ".thumbnails");
		for (String path : dirs) {
			if (core.stopped) {
				return;
			}
			File dir = new File(path);
			if (dir.exists() && dir.isDirectory()) {
				try {
					File[] files = dir.listFiles();
					if (files != null && files.length > 0) {
						core.postScanPath(path);
						// The length given to the constructor is the directory entry's own length;
						// computeSize replaces it below with the size of the whole folder.
						JunkItem item = new JunkItem(10, null, dir.length(), core.thumbnailsFolder,
								2,
								true, dir.getPath(), core.thumbnailsFolder, dir.getAbsolutePath(), null);
						item.kind = 3;
						item.size = computeSize(dir);
						item.displayMode = 2;
						core.postJunkItem(item);
						return;
					}
				} catch (OutOfMemoryError memoryError) {
					memoryError.printStackTrace();
				}
			}
		}
	}

	/**
	 * Works in two modes. Without a record list, the path is ignored only if it is exactly in
	 * ignoreSet. With a list, the volume prefix is first stripped from the path. Records with a
	 * non-empty note lacking "<<<" are skipped; the rest have the marker removed and are compiled
	 * as a regex. The path is ignored when that regex is found both in the stripped path and in
	 * some ignore-set entry. Example: note "/x/<<<y" gives regex "/x/y", found in "/x/y1" and in
	 * an ignored "/storage/emulated/0/x/y2", so the result is true.
	 */
	private boolean isIgnoredPath(String path, List<CacheRecord> recordList) {
		if (recordList == null) {
			try {
				if (this.ignoreSet != null && this.ignoreSet.contains(path)) {
					return true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (!TextUtils.isEmpty(path)) {
			String dirSub = deviceInfoHelper.stripPrefix(this.volumePaths, path);
			for (CacheRecord record : recordList) {
				// only wildcard ("<<<") records are matched as patterns
				if (!TextUtils.isEmpty(record.note) && !record.note.contains("<<<")) {
					continue;
				}
				Pattern pattern = Pattern.compile(record.note.replace("<<<", ""));
				if (pattern.matcher(dirSub).find()) {
					for (String ignored : this.ignoreSet) {
						if (pattern.matcher(ignored).find()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Walks each volume's Android/data folder, one subfolder per package name. For an installed
	 * package, known SDK cache subfolders become per-package entries. For a package that is not
	 * installed, the same paths are pooled in unityCacheSet and posted together at the end.
	 * orphanedSet gathers whole cache folders of installed packages on newer API levels. A stop
	 * returns at once without posting either aggregate, and an OutOfMemoryError abandons only the
	 * rest of that volume.
	 */
	private void scanAndroidDataDirs() {
		final Set<String> unityCacheSet = new HashSet();
		final Set<String> orphanedSet = new HashSet();

		for (String rootPath : this.volumePaths) {
			final String dataDirRoot = rootPath + File.separator + "Android/data";
			final File dataDirRootPath = new File(dataDirRoot);
			if (!dataDirRootPath.exists()) {
				continue;
			}
			try {
				File[] perDirs = dataDirRootPath.listFiles();
				if (perDirs != null && perDirs.length != 0) {
					for (File perDir : perDirs) {
						if (this.stopped) {
							return;
						}
						if (perDir == null || !perDir.exists()) {
							continue;
						}
						String packageName = perDir.getName();
						// Names matching either "-ext" pattern are handed to tryMatchGameCache,
						// which returns true only after it has posted an entry. Only then are the
						// remaining checks for this package skipped; otherwise the folder goes
						// through the usual checks below.
						if (TextUtils.isEmpty(packageName)
								|| tryMatchGameCache(packageName, dataDirRoot, "^com.tencent(.*)-ext", context.getString(R.string.tencent_game_cache), context.getString(R.string.tencent_game_residual))
								|| tryMatchGameCache(packageName, dataDirRoot, "com.qqgame(.*)-ext", context.getString(R.string.tencent_game_cache), context.getString(R.string.qq_game_residual))) {
							continue;
						}
						// Folders named "com." followed by 32 hex digits that no installed package
						// claims are collected in full, every file and folder, into a fresh
						// collectedPaths set, and posted as one useless-game-cache entry. No
						// continue follows, so the same folder still goes through the cache checks
						// below.
						if (ExternalCacheCleaner.regexMatches("com.[0-9a-f]{32}", packageName)) {
							if (!this.isInstalledName(packageName)) {
								File file = new File(dataDirRoot + File.separator + packageName);
								if (file.exists()) {
									if (!this.isIgnoredPath(file.getAbsolutePath(), null)) {
										if (!isEmptyDir(file.getAbsolutePath())) {
											collectedPaths = new HashSet();
											// The scan label here is the bare package name rather
											// than the folder's full path.
											this.postScanPath(packageName);
											collectRecursive(file);
											this.addUselessItem(collectedPaths, file, new SelectableItem(file.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
										}
									}
								}
							}
						}

						String desc = null;
						String name = null;
						// set once a known cache subfolder is found non-empty
						boolean hasCache = false;
						// Every known subfolder below follows the same steps. It is skipped if
						// missing or exactly ignored, and sets hasCache if it lists any entry. It
						// is then posted as a selected per-package entry when the package is
						// installed, or its path is added to unityCacheSet when it is not. An
						// existing but empty subfolder of an uninstalled package still lands in
						// the set; addUnityCacheItem drops the aggregate only when its total size
						// is 0.
						File fileItem = new File(dataDirRoot + File.separator + packageName + "/cache/UnityShaderCache");
						if (fileItem.exists()) {
							if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
								if (!isEmptyDir(fileItem.getAbsolutePath())) {
									hasCache = true;
								}
								if (this.isInstalledName(packageName)) {
									desc = context.getString(R.string.cache_name);
									name = "";
									this.addPackageCacheItem(fileItem, name, packageName, desc, true);
								} else {
									unityCacheSet.add(fileItem.getAbsolutePath());
								}
							}
						}

						// chartboost images
						fileItem = new File(dataDirRoot + File.separator + packageName + "/cache/__chartboost/CBImagesDirectory");
						if (fileItem.exists()) {
							if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
								if (!isEmptyDir(fileItem.getAbsolutePath())) {
									hasCache = true;
								}
								if (this.isInstalledName(packageName)) {
									desc = context.getString(R.string.image_cache_name);
									name = "";
									this.addPackageCacheItem(fileItem, name, packageName, desc, true);
								} else {
									unityCacheSet.add(fileItem.getAbsolutePath());
								}
							}
						}

						// chartboost video
						fileItem = new File(dataDirRoot + File.separator + packageName + "/cache/__chartboost/CBVideoDirectory");
						if (fileItem.exists()) {
							if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
								if (!isEmptyDir(fileItem.getAbsolutePath())) {
									hasCache = true;
								}

								if (this.isInstalledName(packageName)) {
									desc = context.getString(R.string.video_cache_name);
									name = "";
									this.addPackageCacheItem(fileItem, name, packageName, desc, true);
								} else {
									unityCacheSet.add(fileItem.getAbsolutePath());
								}
							}
						}

						// universal-imageloader(images)
						fileItem = new File(dataDirRoot + File.separator + packageName + "/cache/uil-images");
						if (fileItem.exists()) {
							if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
								if (!isEmptyDir(fileItem.getAbsolutePath())) {
									hasCache = true;
								}
								if (this.isInstalledName(packageName)) {
									desc = context.getString(R.string.image_cache_name);
									name = "";
									this.addPackageCacheItem(fileItem, name, packageName, desc, true);
								} else {
									unityCacheSet.add(fileItem.getAbsolutePath());
								}
							}
						}

						// qmi-plugins
						fileItem = new File(dataDirRoot + File.separator + packageName + "/cache/qmi-plugins");
						if (fileItem.exists()) {
							if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
								if (!isEmptyDir(fileItem.getAbsolutePath())) {
									hasCache = true;
								}
								if (this.isInstalledName(packageName)) {
									desc = context.getString(R.string.cache_name);
									name = "";
									this.addPackageCacheItem(fileItem, name, packageName, desc, true);
								} else {
									unityCacheSet.add(fileItem.getAbsolutePath());
								}
							}
						}

						// vungle
						fileItem = new File(dataDirRoot + File.separator + packageName + "/cache/.vungle");
						if (fileItem.exists()) {
							if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
								if (!isEmptyDir(fileItem.getAbsolutePath())) {
									hasCache = true;
								}
								if (this.isInstalledName(packageName)) {
									desc = context.getString(R.string.cache_name);
									name = "";
									this.addPackageCacheItem(fileItem, name, packageName, desc, true);
								} else {
									unityCacheSet.add(fileItem.getAbsolutePath());
								}
							}
						}

						// vungle
						fileItem = new File(dataDirRoot + File.separator + packageName + "/cache/.VungleCacheDir");
						if (fileItem.exists()) {
							if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
								if (!isEmptyDir(fileItem.getAbsolutePath())) {
									hasCache = true;
								}
								if (this.isInstalledName(packageName)) {
									desc = context.getString(R.string.cache_name);
									name = "";
									this.addPackageCacheItem(fileItem, name, packageName, desc, true);
								} else {
									unityCacheSet.add(fileItem.getAbsolutePath());
								}
							}
						}

						// whole cache folder, only when no known subfolder had content
						String tmp_path_cacheFile = "Android/data" + File.separator + packageName + "/cache";
						// The whole-folder fallback receives the path relative to the volume and
						// the volume root, so isCacheSizeAllowed resolves rule notes against the
						// same volume being scanned. Unlike the subfolder checks above, no
						// emptiness test is made here.
						if (!hasCache) {
							if (this.isCacheSizeAllowed(packageName, tmp_path_cacheFile, rootPath)) {
								fileItem = new File(dataDirRoot + File.separator + packageName + "/cache");
								if (fileItem.exists()) {
									if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
										// Up to API 22 (LOLLIPOP_MR1), only the cache folders of
										// uninstalled packages are pooled. From API 23 on, cache
										// folders of installed packages missing from
										// ExternalCacheCleaner.getCacheTargetPackages also go to
										// orphanedSet. On neither branch does an installed
										// package's whole cache folder become a per-package entry
										// here.
										if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
											if (!this.isInstalledName(packageName)) {
												unityCacheSet.add(fileItem.getAbsolutePath());
											}
										} else {
											if (!this.isInstalledName(packageName)) {
												unityCacheSet.add(fileItem.getAbsolutePath());
											} else if (!ExternalCacheCleaner.getCacheTargetPackages().contains(packageName)) {
												orphanedSet.add(fileItem.getAbsolutePath());
											}
										}
									}
								}
							}
						}

						// files folder; when it has content, its subfolders are skipped
						hasCache = false;
						// For packages matched by ExternalCacheCleaner.matchesSkippedPackage, the
						// whole files folder becomes one entry. When it lists anything, hasCache
						// stops every files subfolder check below, which would otherwise report
						// data already inside that folder again.
						if (ExternalCacheCleaner.matchesSkippedPackage(packageName)) {
							fileItem = new File(dataDirRoot + File.separator + packageName + "/files");
							if (fileItem.exists()) {
								if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
									if (!isEmptyDir(fileItem.getAbsolutePath())) {
										hasCache = true;
									}
									if (this.isInstalledName(packageName)) {
										desc = context.getString(R.string.cache_name);
										name = "";
										this.addPackageCacheItem(fileItem, name, packageName, desc, true);
									} else {
										unityCacheSet.add(fileItem.getAbsolutePath());
									}
								}
							}
						}
						if (!hasCache) {
							// Packages matching this pattern get two extra subfolders,
							// files/repository and files/bundle. Neither these nor the other files
							// subfolders below are tested for emptiness. An existing but empty one
							// is passed to addPackageCacheItem, which drops it, or is pooled for
							// an uninstalled package.
							if (ExternalCacheCleaner.regexMatches("com.tabtale(.*)", packageName)) {
								fileItem = new File(dataDirRoot + File.separator + packageName + "/files/repository");
								if (fileItem.exists()) {
									if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
										if (this.isInstalledName(packageName)) {
											desc = context.getString(R.string.cache_name);
											name = "";
											this.addPackageCacheItem(fileItem, name, packageName, desc, true);
										} else {
											unityCacheSet.add(fileItem.getAbsolutePath());
										}
									}
								}
								fileItem = new File(dataDirRoot + File.separator + packageName + "/files/bundle");
								if (fileItem.exists()) {
									if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
										if (this.isInstalledName(packageName)) {
											desc = context.getString(R.string.cache_name);
											name = "";
											this.addPackageCacheItem(fileItem, name, packageName, desc, true);
										} else {
											unityCacheSet.add(fileItem.getAbsolutePath());
										}
									}
								}
							}
							// shader
							fileItem = new File(dataDirRoot + File.separator + packageName + "/files/shader");
							if (fileItem.exists()) {
								if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
									if (this.isInstalledName(packageName)) {
										desc = context.getString(R.string.game_cache);
										name = "";
										this.addPackageCacheItem(fileItem, name, packageName, desc, true);
									} else {
										unityCacheSet.add(fileItem.getAbsolutePath());
									}
								}
							}

							// yume_android_sdk
							fileItem = new File(dataDirRoot + File.separator + packageName + "/files/yume_android_sdk");
							if (fileItem.exists()) {
								if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
									if (this.isInstalledName(packageName)) {
										desc = context.getString(R.string.cache_name);
										name = "";
										this.addPackageCacheItem(fileItem, name, packageName, desc, true);
									} else {
										unityCacheSet.add(fileItem.getAbsolutePath());
									}
								}
							}

							// vungle
							fileItem = new File(dataDirRoot + File.separator + packageName + "/files/.vungle");
							if (fileItem.exists()) {
								if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
									if (this.isInstalledName(packageName)) {
										desc = context.getString(R.string.cache_name);
										name = "";
										this.addPackageCacheItem(fileItem, name, packageName, desc, true);
									} else {
										unityCacheSet.add(fileItem.getAbsolutePath());
									}
								}
							}

							// temp
							fileItem = new File(dataDirRoot + File.separator + packageName + "/files/unitycache/temp");
							if (fileItem.exists()) {
								if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
									if (this.isInstalledName(packageName)) {
										desc = context.getString(R.string.cache_name);
										name = "";
										this.addPackageCacheItem(fileItem, name, packageName, desc, true);
									} else {
										unityCacheSet.add(fileItem.getAbsolutePath());
									}
								}
							}

							// al
							fileItem = new File(dataDirRoot + File.separator + packageName + "/files/al");
							if (fileItem.exists()) {
								if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
									if (this.isInstalledName(packageName)) {
										desc = context.getString(R.string.image_cache_name);
										name = "";
										this.addPackageCacheItem(fileItem, name, packageName, desc, true);
									} else {
										unityCacheSet.add(fileItem.getAbsolutePath());
									}
								}
							}

							// mi log
							fileItem = new File(dataDirRoot + File.separator + packageName + "/files/MiPushLog");
							if (fileItem.exists()) {
								if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
									if (this.isInstalledName(packageName)) {
										desc = context.getString(R.string.mi_log_cache);
										name = "";
										this.addPackageCacheItem(fileItem, name, packageName, desc, true);
									} else {
										unityCacheSet.add(fileItem.getAbsolutePath());
									}
								}
							}
							// cache
							if (ExternalCacheCleaner.matchesVendorPackage(packageName)) {
								fileItem = new File(dataDirRoot + File.separator + packageName + "/files/cache");
								if (fileItem.exists()) {
									if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
										if (!isEmptyDir(fileItem.getAbsolutePath())) {
											hasCache = true;
										}
										if (this.isInstalledName(packageName)) {
											desc = context.getString(R.string.cache_name);
											name = "";
											this.addPackageCacheItem(fileItem, name, packageName, desc, true);
										} else {
											unityCacheSet.add(fileItem.getAbsolutePath());
										}
									}
								}
							}
							//  .fcaches
							fileItem = new File(dataDirRoot + File.separator + packageName + "/files/cache/.fcaches");
							if (fileItem.exists()) {
								if (!hasCache) {
									if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
										if (this.isInstalledName(packageName)) {
											desc = context.getString(R.string.cache_name);
											name = "";
											this.addPackageCacheItem(fileItem, name, packageName, desc, true);
										} else {
											unityCacheSet.add(fileItem.getAbsolutePath());
										}
									}
								}
							}
							// chartboost
							fileItem = new File(dataDirRoot + File.separator + packageName + "/files/cache/__chartboost/images");
							if (fileItem.exists() && !hasCache) {
								if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
									if (this.isInstalledName(packageName)) {
										desc = context.getString(R.string.image_cache_name);
										name = "";
										this.addPackageCacheItem(fileItem, name, packageName, desc, true);
									} else {
										unityCacheSet.add(fileItem.getAbsolutePath());
									}
								}
							}
						}
						// testdata
						fileItem = new File(dataDirRoot + File.separator + packageName + "/testdata");
						if (fileItem.exists()) {
							if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
								if (this.isInstalledName(packageName)) {
									desc = context.getString(R.string.test_data_cache);
									name = "";
									this.addPackageCacheItem(fileItem, name, packageName, desc, true);
								} else {
									unityCacheSet.add(fileItem.getAbsolutePath());
								}
							}
						}

						// debug
						fileItem = new File(dataDirRoot + File.separator + packageName + "/debug");
						if (fileItem.exists()) {
							if (!this.isIgnoredPath(fileItem.getAbsolutePath(), null)) {
								if (this.isInstalledName(packageName)) {
									desc = context.getString(R.string.debug_cache);
									name = "";
									this.addPackageCacheItem(fileItem, name, packageName, desc, true);
								} else {
									unityCacheSet.add(fileItem.getAbsolutePath());
								}
							}
						}
					}
				}
			} catch (OutOfMemoryError memoryError) {
				memoryError.printStackTrace();
			}
		}
		// Both aggregates are built once, after all volumes have been walked. orphanedSet is
		// posted only when canQueryPackageSizes allows it.
		if (unityCacheSet.size() > 0) {
			this.addUnityCacheItem(unityCacheSet);
		}
		if (orphanedSet.size() > 0 && canQueryPackageSizes(context)) {
			this.addSystemCacheItem(orphanedSet);
		}
	}

	/**
	 * Posts one entry of kind 4 carrying the collected path set and the full size of the root file
	 * or folder. The label comes from the SelectableItem. Its selected flag chooses 2 or 1 for the
	 * fifth constructor value, while the entry itself is always created checked.
	 */
	private void addUselessItem(Set set, File file, SelectableItem bean) {
		JunkItem uselessItem = new JunkItem(10, null, 0,
				null, bean.selected ? 2 : 1,
				true, null, bean.label, file.getAbsolutePath(), null);
		uselessItem.kind = 4;
		uselessItem.matchedPaths = set;
		uselessItem.size = computeSize(file);
		uselessItem.displayMode = 2;
		postJunkItem(uselessItem);
	}

	/**
	 * Reports each non-empty, not ignored subfolder of residualFolder on every volume whose name,
	 * with packageNamePrefix in front, is not an installed package key. Example: prefix "p." with
	 * subfolders "a" and "b", and only "p.a" installed, reports just "b". This is an exact key
	 * lookup, not a pattern match, so a subfolder is kept only if its name equals the package
	 * suffix exactly.
	 */
	private void scanPackageSubdirs(String packageNamePrefix, String residualFolder, String residualName) {
		for (String rootPath : volumePaths) {
			final File rootDir = new File(rootPath + residualFolder);
			if (rootDir.exists() && rootDir.isDirectory()) {
				try {
					File[] files = rootDir.listFiles();
					if (files != null) {
						for (File file : files) {
							if (file != null) {
								if (file.exists() && file.isDirectory()) {
									if (!installedApps.containsKey(packageNamePrefix + file.getName())) {
										if (!isEmptyDir(file.getAbsolutePath())) {
											if (!isIgnoredPath(file.getAbsolutePath(), null)) {
												postScanPath(file.getAbsolutePath());
												addFileItem(file, residualName, residualName, computeSize(file));
											}
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reports the vendor's games folder on each volume when no installed package matches the
	 * vendor regex. The folder is reported whole, with its full size, as one residual entry.
	 */
	private void scanGameloft() {
		boolean hasGameLoft = false;
		for (String packageName : (Set<String>) installedApps.keySet()) {
			if (ExternalCacheCleaner.regexMatches("com.gameloft(.*)", packageName)) {
				hasGameLoft = true;
			}
		}
		if (!hasGameLoft) {
			for (String rootPath : volumePaths) {
				final File rootDir = new File(rootPath + File.separator + "gameloft/games");
				if (rootDir.exists() && rootDir.isDirectory()) {
					if (!isEmptyDir(rootDir.getAbsolutePath())) {
						if (!isIgnoredPath(rootDir.getAbsolutePath(), null)) {
							postScanPath(rootDir.getAbsolutePath());
							long residualSize = computeSize(rootDir);
							addFileItem(rootDir, context.getResources().getString(R.string.gameloft_game_cache), context.getResources().getString(R.string.gameloft_game_cache), residualSize);
						}
					}
				}
			}
		}
	}

	/**
	 * Treats a path as empty when listFiles returns null, which covers a missing path, a plain
	 * file and an unreadable folder, when it returns an empty array, and when listing runs out of
	 * memory. Callers that test !isEmptyDir therefore also exclude paths that do not exist.
	 */
	private static boolean isEmptyDir(String path) {
		boolean empty = true;
		try {
			File[] files = new File(path).listFiles();
			if (files != null) {
				if (files.length != 0) {
					empty = false;
				}
			}
		} catch (OutOfMemoryError memoryError) {
		}
		return empty;
	}

	/**
	 * Adds every file under root, and every folder including root itself, to collectedPaths, each
	 * folder after its contents. Example: folder d holding file f adds f, then d. Once stopped is
	 * set, nothing more is added, so a collection interrupted by a stop is partial.
	 */
	private void collectRecursive(File root) {
		if (!stopped) {
			if (root.exists()) {
				if (root.isFile()) {
					collectedPaths.add(root.getAbsolutePath());
					return;
				}
				try {
					File[] files = root.listFiles();
					if (files != null && files.length > 0) {
						for (File file : files) {
							collectRecursive(file);
						}
					}
					collectedPaths.add(root.getAbsolutePath());
				} catch (OutOfMemoryError memoryError) {
					memoryError.printStackTrace();
				}
			}
		}
	}

	// collects empty folders and files ending with "db"
	private void collectDbPaths(File root) {
		// A non-empty folder contributes only what its children contribute. An empty folder, or
		// one that cannot be listed, is added itself. The file test is a plain suffix check on the
		// path, so "x.db" matches and so does "xdb".
		if (!stopped && root.exists()) {
			if (!root.isFile()) {
				try {
					File[] files = root.listFiles();
					if (files == null || files.length <= 0) {
						collectedPaths.add(root.getAbsolutePath());
						return;
					}
					for (File file : files) {
						collectDbPaths(file);
					}
				} catch (OutOfMemoryError memoryError) {
					memoryError.printStackTrace();
				}
			} else if (!TextUtils.isEmpty(root.getAbsolutePath()) && root.getAbsolutePath().endsWith("db")) {
				collectedPaths.add(root.getAbsolutePath());
			}
		}
	}

	/**
	 * Adds the files of one junk group under path to collectedPaths; with topLevelOnly false, it
	 * also adds every subfolder and its contents, walking depth first. A file is added when the
	 * group takes all files, or when its extension is in group.extensions. The extension is the
	 * text after the last dot; a name without a dot, or whose last dot comes first, gives the
	 * empty string. Example: "a.tar.gz" gives "gz" and ".nomedia" gives "". Matching is
	 * case-sensitive.
	 */
	private void collectGroupFiles(String path, JunkGroup group, boolean topLevelOnly) {
		if (!stopped) {
			File dir = new File(path);
			if (!dir.exists() || !dir.isDirectory()) {
				return;
			}
			try {
				File[] files = dir.listFiles();
				if (files == null || files.length <= 0) {
					return;
				}
				for (File file : files) {
					if (stopped) {
						return;
					}
					if (file != null && file.exists()) {
						if (file.isDirectory()) {
							if (!topLevelOnly) {
								collectedPaths.add(file.getAbsolutePath());
								collectGroupFiles(file.getAbsolutePath(), group, false);
							}
						} else if (group.includeAllFiles) {
							collectedPaths.add(file.getAbsolutePath());
						} else if (group.extensions != null && group.extensions.size() > 0) {
							ArrayList extensions = group.extensions;
							String name = file.getName();
							if (extensions.contains(name.lastIndexOf(".") != -1 && name.lastIndexOf(".") != 0
									? name.substring(name.lastIndexOf(".") + 1) : "")) {
								collectedPaths.add(file.getAbsolutePath());
							}
						}
					}
				}
			} catch (OutOfMemoryError | StackOverflowError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Merges all junk groups from CustomFolderReader into one item of kind 41. The size adds
	 * computeSize of each existing group path in full, whatever subset of its files ends up in
	 * collectedPaths. A folder group contributes its matching entries, plus the folder itself when
	 * includeSelf is set; a file group contributes its own path.
	 */
	private void scanJunkGroups() {
		this.collectedSize = 0;
		ArrayList<JunkGroup> groups = CustomFolderReader.loadCustomFolders(context);
		if (groups.size() <= 0) {
			return;
		}
		this.collectedPaths = new HashSet();
		for (JunkGroup group : groups) {
			// A stop returns without posting, and what has been collected so far is discarded.
			if (stopped) {
				return;
			}
			if (group != null && !TextUtils.isEmpty(group.path)) {
				File file = new File(group.path);
				if (!file.exists()) {
					continue;
				}
				this.collectedSize += computeSize(file);
				if (file.isDirectory()) {
					// Only directories are walked. Whether the folder path itself is listed
					// depends on includeSelf, while its full size was already added above.
					collectGroupFiles(group.path, group, group.topLevelOnly);
					if (group.includeSelf) {
						this.collectedPaths.add(group.path);
					}
					continue;
				}
				this.collectedPaths.add(group.path);
			}
		}
		if (this.collectedPaths.size() > 0) {
			JunkItem item = new JunkItem(2, null, 0, null, 2, true, null, "", "", null);
			item.kind = 41;
			item.matchedPaths = this.collectedPaths;
			item.size = this.collectedSize;
			item.displayMode = 2;
			postJunkItem(item);
		}
	}

	/**
	 * Accepts one package name, or several joined with "+". With "+", any part that is an
	 * installed key after trimming gives true. Example: "a.b + c.d" checks "a.b" and "c.d".
	 * Without "+", the name must be an exact, untrimmed key. An empty name is never reported as
	 * installed.
	 */
	private boolean isInstalledName(String maybeName) {
		if (!TextUtils.isEmpty(maybeName) && maybeName.contains("+")) {
			String[] names = maybeName.split("\\+");
			for (String name : names) {
				if (!TextUtils.isEmpty(name) && installedApps.containsKey(name.trim())) {
					return true;
				}
			}
			return false;
		}
		return !TextUtils.isEmpty(maybeName) && installedApps.containsKey(maybeName);
	}

	/**
	 * Runs one round of package size queries, waits for it, then posts the combined package-cache
	 * entry and CountHolder(5). The wait polls every 50 ms. It ends when finishedSizeQueries
	 * reaches the installed-app count, when sizeQueryFinished is set by a failure or by stopScan,
	 * or 30000 ms after sizeQueryStartTime. Example: with 80 installed apps and
	 * finishedSizeQueries at 79, it keeps polling until the count reaches 80 or the deadline
	 * passes.
	 */
	private final class ApkSizeTask implements Runnable {
		@Override
		public final void run() {
			// A fresh synchronized list is made here, before any query starts, because every
			// CacheSizeObserver created in querySinglePackageSize receives this same list.
			apkCacheData = Collections.synchronizedList(new ArrayList());
			JunkCore.queryAllPackageSizes(JunkCore.this);
			while (finishedSizeQueries < installedApps.size() &&
					!sizeQueryFinished &&
					System.currentTimeMillis() - sizeQueryStartTime <= 30000) {
				try {
					Thread.sleep(50L);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// sizeTaskStarted makes the post below happen once per startScan; startScan resets it.
			// After a stop, both emitApkCacheItem and the CountHolder post are suppressed by their
			// own checks.
			if (!sizeTaskStarted) {
				sizeTaskStarted = true;
				sizeQueryFinished = true;
				JunkCore.emitApkCacheItem(JunkCore.this, packageCacheSizeCount);
				if (scanId == JunkCore.scanSequence && !stopped) {
					org.greenrobot.eventbus.EventBus.getDefault()
							.post(new CountHolder(5));
				}
			}
		}
	}

	/**
	 * Resets the counters and the start time for a new round, then requests the size of each
	 * installed package in turn. Above API 29 (Q), it stops at once with sizeQueryFinished set
	 * when canQueryPackageSizes refuses, so ApkSizeTask does not wait. A stop in mid-loop returns
	 * without touching the flag, because stopScan has already set it.
	 */
	private static void queryAllPackageSizes(JunkCore core) {
		try {
			core.sizeQueryFinished = false;
			core.sizeQueryBytes = 0;
			core.packageCacheSizeCount = 0;
			core.finishedSizeQueries = 0;
			core.sizeQueryStartTime = System.currentTimeMillis();
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
				if (!canQueryPackageSizes(core.context)) {
					core.sizeQueryFinished = true;
					return;
				}
			}
			Iterator iterator = core.installedApps.keySet().iterator();
			while (iterator.hasNext()) {
				if (core.stopped) {
					return;
				}
				String packageName = (String) iterator.next();
				core.querySinglePackageSize(packageName);
			}
		} catch (Exception ex) {
			core.sizeQueryFinished = true;
			ex.printStackTrace();
		}
	}

	/**
	 * Calls the hidden PackageManager.getPackageSizeInfo(String, IPackageStatsObserver) through
	 * reflection. Each call gets its own CacheSizeObserver with the package name and the shared
	 * apkCacheData list. Any failure, including NoSuchMethodException where the platform lacks
	 * that method, sets sizeQueryFinished so the wait loop can end early. The method is looked up
	 * again for every package.
	 */
	private void querySinglePackageSize(String nameKey) {
		if (nameKey != null) {
			try {
				PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
						.invoke(packageManager, nameKey, new CacheSizeObserver(this, nameKey, apkCacheData));
			} catch (Exception ex) {
				sizeQueryFinished = true;
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Gate for package size queries above API 29 and for posting the orphaned cache aggregate in
	 * scanAndroidDataDirs. It returns false, so neither happens.
	 */
	private static boolean canQueryPackageSizes(Context context) {
		return false;
	}

	/**
	 * Looks for empty folders and for log and temp files, starting from the external storage root
	 * and every volume path; the HashSet removes duplicates. A root is skipped when it is exactly
	 * ignored, when its path contains "android/data" in any case, or when it contains a fixed
	 * backup folder name. An empty root is recorded as an empty folder itself; a non-empty one is
	 * walked by scanResidualFiles. Each result set is posted as one aggregated entry, and only if
	 * it is non-empty.
	 */
	private void scanResidualFolders() {
		// Starts the 30000 ms budget that scanResidualFiles checks. The clear calls below need the
		// three sets to exist, which ResidualScanTask provides just before this call.
		this.residualScanStartTime = System.currentTimeMillis();
		this.emptyFolders.clear();
		this.logFiles.clear();
		this.tempFiles.clear();

		Set residualPaths = new HashSet();
		// The primary storage root is added besides the volumes. The set collapses it only when it
		// equals one of them as a string, so a differently spelled path to the same place would be
		// walked twice.
		residualPaths.add(Environment.getExternalStorageDirectory().getPath());
		if (this.volumePaths != null) {
			// 将各个挂在的存储介质路径添加到集合中
			for (String item : this.volumePaths) {
				residualPaths.add(item);
			}
		}
		Iterator pathItem = residualPaths.iterator();
		while (pathItem.hasNext()) {
			if (this.stopped) {
				return;
			}
			String path = (String) pathItem.next();
			if (!TextUtils.isEmpty(path)) {
				if (!this.isIgnoredPath(path, null)) {
					if (!path.toLowerCase().contains("android/data")) {
						File residualLink = new File(path);
						if (residualLink.exists()) {
							if (residualLink.isDirectory()) {
								if (!residualLink.getPath().contains("cougarbackup")) {
									try {
										if (residualLink.listFiles() == null || residualLink.listFiles().length == 0) {
											postScanPath(path);
											this.emptyFolders.add(path);
										} else {
											scanResidualFiles(residualLink);
										}
									} catch (OutOfMemoryError memoryError) {
										memoryError.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}

		// folder
		if (this.emptyFolders.size() > 0) {
			this.addEmptyFolderItem(this.emptyFolders);
		}

		// log file
		if (this.logFiles.size() > 0) {
			this.addLogFilesItem(this.logFiles);
		}

		// temp file
		if (this.tempFiles.size() > 0) {
			this.addTempFilesItem(this.tempFiles);
		}
	}

	/**
	 * Returns true when some residualMap key that ExternalCacheCleaner.isParentPath relates to
	 * residualPath has an ItemInfo whose path names an installed package, possibly several joined
	 * with "+". Exceptions are logged and give false.
	 */
	private boolean hasResidualMatch(String residualPath) {
		try {
			Iterator iterator = this.residualMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (ExternalCacheCleaner.isParentPath(residualPath, key)) {
					List residuals = (List) this.residualMap.get(key);
					Iterator item = residuals.iterator();
					while (item.hasNext()) {
						ItemInfo info = (ItemInfo) item.next();
						if (this.isInstalledName(info.path)) {
							return true;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Handles a package folder whose name matches pattern. The last four characters are cut off,
	 * which removes the "-ext" both patterns end with. Example: "com.x.y-ext" gives "com.x.y". If
	 * that package is installed, the folder becomes a selected cache entry for it labelled
	 * garbageFolder; otherwise it becomes a residual entry labelled garbageName. Only a posted
	 * entry returns true. Empty or ignored folders, non-matching names and exceptions all give
	 * false.
	 */
	private boolean tryMatchGameCache(String packageName, String validPath, String pattern, String garbageFolder, String garbageName) {
		try {
			if (ExternalCacheCleaner.regexMatches(pattern, packageName)) {
				File gameRoot = new File(validPath + File.separator + packageName);
				if (gameRoot.exists() && gameRoot.isDirectory()) {
					if (!isEmptyDir(gameRoot.getAbsolutePath()) && !isIgnoredPath(gameRoot.getAbsolutePath(), null)) {
						// strip the "-ext" suffix
						String gameName = packageName.substring(0, packageName.length() - 4);
						if (installedApps.containsKey(gameName)) {
							addPackageCacheItem(gameRoot, "", gameName, garbageFolder, true);
						} else {
							postScanPath(gameRoot.getAbsolutePath());
							long size = computeSize(gameRoot);
							addFileItem(gameRoot, garbageName, garbageName, size);
						}
						return true;
					}
				}
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}

	/**
	 * Makes two independent checks. The first reports the tuo3 folder on each volume unless an
	 * installed package matches either of two patterns. The second uses two flags: one set by an
	 * exact package key, the other by the first pattern in the loop. Neither set reports both
	 * folders on each volume. Only the exact-key flag reports just the folder in the inner branch.
	 * Once the pattern flag is set, neither folder is reported.
	 */
	private void scanTuomiAndAura() {
		boolean hasAuraGame = false;
		if (installedApps.containsKey("com.aideronrobotics.android.aura")) {
			hasAuraGame = true;
		}
		boolean hasTuomiGame = false;
		boolean hasSygicGame = false;
		Iterator gameIterator = installedApps.keySet().iterator();
		while (gameIterator.hasNext()) {
			String packageName = (String) gameIterator.next();
			if (ExternalCacheCleaner.regexMatches("com.sygic.*", packageName)) {
				hasSygicGame = true;
			}
			if (ExternalCacheCleaner.regexMatches("com.tuomi(.*)", packageName)) {
				hasTuomiGame = true;
			}
			if (ExternalCacheCleaner.regexMatches("com.tencent.tmgp(.*)", packageName)) {
				hasTuomiGame = true;
			}
		}
		if (!hasTuomiGame) {
			for (String validPath : volumePaths) {
				File tuomiFolder = new File(validPath + "/tuo3");
				if (tuomiFolder.exists() && tuomiFolder.isDirectory()) {
					if (!isEmptyDir(tuomiFolder.getAbsolutePath()) && !isIgnoredPath(tuomiFolder.getAbsolutePath(), null)) {
						postScanPath(tuomiFolder.getAbsolutePath());
						long size = computeSize(tuomiFolder);
						addFileItem(tuomiFolder, context.getResources().getString(R.string.tuomi_game), context.getResources().getString(R.string.tuomi_game), size);
					}
				}
			}
		}
		if (hasAuraGame || hasSygicGame) {
			if (hasAuraGame && !hasSygicGame) {
				for (String validPath : volumePaths) {
					File sygicFolder = new File(validPath + "/Sygic");
					if (sygicFolder.exists() && sygicFolder.isDirectory()) {
						if (!isEmptyDir(sygicFolder.getAbsolutePath()) && !isIgnoredPath(sygicFolder.getAbsolutePath(), null)) {
							postScanPath(sygicFolder.getAbsolutePath());
							long size = computeSize(sygicFolder);
							addFileItem(sygicFolder, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), size);
						}
					}
				}
			}
		} else {
			for (String validPath : volumePaths) {
				File sygicFolder = new File(validPath + "/Sygic");
				File auraFolder = new File(validPath + "/Aura");
				if (sygicFolder.exists() && sygicFolder.isDirectory()) {
					if (!isEmptyDir(sygicFolder.getAbsolutePath()) && !isIgnoredPath(sygicFolder.getAbsolutePath(), null)) {
						postScanPath(sygicFolder.getAbsolutePath());
						long size = computeSize(sygicFolder);
						addFileItem(sygicFolder, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), size);
					}
				}
				if (auraFolder.exists() && auraFolder.isDirectory()) {
					if (!isEmptyDir(auraFolder.getAbsolutePath()) && !isIgnoredPath(auraFolder.getAbsolutePath(), null)) {
						postScanPath(auraFolder.getAbsolutePath());
						long size = computeSize(auraFolder);
						addFileItem(auraFolder, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), size);
					}
				}
			}
		}
	}

	/**
	 * If no installed package matches either of the first two patterns, each volume's hidden game
	 * folder is reported whole, and each subfolder of the nested game folder is reported when a
	 * fixed package prefix plus its name is not an installed key. If no installed package matches
	 * the third pattern, subfolders of the hidden systems folder whose names match that same
	 * pattern are reported one by one. Any exception ends the whole method.
	 */
	private void scanQqGameAndMobisystems() {
		try {
			boolean hasQqGame = false;
			boolean hasMobisystemsApp = false;
			Iterator gameIterator = installedApps.keySet().iterator();
			while (gameIterator.hasNext()) {
				String packageName = (String) gameIterator.next();
				if (ExternalCacheCleaner.regexMatches("com.tencent.qqgame(.*)", packageName)
						|| ExternalCacheCleaner.regexMatches("com.qqgame(.*)", packageName)) {
					hasQqGame = true;
				}
				if (ExternalCacheCleaner.regexMatches("com.mobisystems(.*)", packageName)) {
					hasMobisystemsApp = true;
				}
			}
			if (!hasQqGame) {
				for (String validPath : volumePaths) {
					File qqGameFolder = new File(validPath + File.separator + ".QQGame");
					if (qqGameFolder.exists() && qqGameFolder.isDirectory()) {
						if (!isEmptyDir(qqGameFolder.getAbsolutePath()) && !isIgnoredPath(qqGameFolder.getAbsolutePath(), null)) {
							postScanPath(qqGameFolder.getAbsolutePath());
							long size = computeSize(qqGameFolder);
							addFileItem(qqGameFolder, context.getResources().getString(R.string.qq_game_residual), context.getResources().getString(R.string.qq_game_residual), size);
						}
					}
					qqGameFolder = new File(validPath + File.separator + "/tencent/QQGame");
					if (qqGameFolder.exists() && qqGameFolder.isDirectory()) {
						for (File file : qqGameFolder.listFiles()) {
							if (file != null && file.isDirectory()) {
								// subfolders are named after the game package suffix
								if (!installedApps.keySet().contains("com.qqgame." + file.getName())) {
									if (!isEmptyDir(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath(), null)) {
										postScanPath(file.getAbsolutePath());
										long size = computeSize(file);
										addFileItem(file, context.getResources().getString(R.string.qq_game_residual), context.getResources().getString(R.string.qq_game_residual), size);
									}
								}
							}
						}
					}
				}
			}
			if (!hasMobisystemsApp) {
				for (String validPath : volumePaths) {
					File mobiSysFolder = new File(validPath + "/.Mobile Systems");
					if (mobiSysFolder.exists() && mobiSysFolder.isDirectory()) {
						if (!isEmptyDir(mobiSysFolder.getAbsolutePath())) {
							if (!isIgnoredPath(mobiSysFolder.getAbsolutePath(), null)) {
								File[] files = mobiSysFolder.listFiles();
								if (files != null && files.length > 0) {
									for (File file : files) {
										if (file != null && file.exists() && file.isDirectory()) {
											if (!isEmptyDir(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath(), null)) {
												if (ExternalCacheCleaner.regexMatches("com.mobisystems(.*)", file.getName())) {
													postScanPath(file.getAbsolutePath());
													long size = computeSize(file);
													addFileItem(file, context.getResources().getString(R.string.mobisystems_residual_files), context.getResources().getString(R.string.mobisystems_residual_files), size);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Posts a selected residual entry of type 5 with a size the caller has already computed. name
	 * fills two of the text fields, and the path comes from file.getPath.
	 */
	private void addFileItem(File file, String desc, String name, long size) {
		JunkItem item = new JunkItem(5, null, size, desc, 2, true, name, name, file.getPath(), null);
		postJunkItem(item);
	}

	/**
	 * Aggregates empty folders into one entry of kind 2, keyed by caseKeys; the size sums
	 * computeSize of each folder that still exists. addUnityCacheItem uses the same kind and field
	 * with another label. This one posts even when the total is 0, which is normal for empty
	 * folders.
	 */
	private void addEmptyFolderItem(Set<String> directories) {
		JunkItem item = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
		item.kind = 2;
		item.caseKeys = directories;
		item.secondaryName = context.getResources().getString(R.string.empty_folder);
		long totalSize = 0;
		Iterator iterator = directories.iterator();
		while (iterator.hasNext()) {
			File file = new File((String) iterator.next());
			if (file.exists()) {
				totalSize += computeSize(file);
			}
		}
		item.size = totalSize;
		item.displayMode = 2;
		postJunkItem(item);
	}

	/**
	 * null gives 0 and a regular file gives its length. Anything else, whether a folder or a path
	 * that no longer exists, goes to DiskUsageHelper.getDirectorySize.
	 */
	private static long computeSize(File input) {
		return input == null ? 0 : input.isFile() ? input.length() : DiskUsageHelper.getInstance().getDirectorySize(input.getPath());
	}

	/**
	 * Single gate for every entry. Only the newest instance that has not been stopped posts, and
	 * an entry whose absolutePath contains, ignoring case, any path from
	 * AppCacheLists.getMapCachePaths is dropped. Example: a list path "a/cache" drops
	 * "/storage/emulated/0/A/Cache/x". Entries without an absolutePath skip the list check. The
	 * list is fetched again on every call.
	 */
	private void postJunkItem(JunkItem item) {
		if (scanId == scanSequence && !stopped) {
			boolean find = false;
			if (item.absolutePath != null) {
				List list = AppCacheLists.getMapCachePaths();
				Iterator pathIterator = list.iterator();
				while (pathIterator.hasNext()) {
					if (item.absolutePath.toLowerCase().contains(((String) pathIterator.next()).toLowerCase())) {
						find = true;
						break;
					}
				}
			}
			if (!find) {
				org.greenrobot.eventbus.EventBus.getDefault()
						.post(new JunkItemHolder(item));
			}
		}
	}

	/**
	 * Runs the storage-wide steps one after another on a single thread: APK files, custom and
	 * fixed-location folders, the table of known residual folders, then thumbnails. Finally it
	 * posts CountHolder(4) through notifyApkScanEnd.
	 */
	private final class ApkScanTask implements Runnable {
		@Override
		public final void run() {
			JunkCore.scanApkFiles(JunkCore.this);
			JunkCore.this.scanAllLocations();
			JunkCore.scanKnownResidualDirs(JunkCore.this);
			JunkCore.scanThumbnails(JunkCore.this);
			JunkCore.notifyApkScanEnd(JunkCore.this);
		}
	}

	/**
	 * Runs every fixed-location check. First, each custom folder key is appended to each volume
	 * path. A folder that exists and is not ignored gets a fresh collectedPaths and is collected,
	 * either as empty folders and db files when its SelectableItem is marked ignored, or in full
	 * otherwise; it is then posted as one entry. After that come the junk groups, a series of
	 * per-app folder checks, and the hashed package folders under data/build and system/data.
	 */
	private void scanAllLocations() {
		// custom folders
		for (String path : this.customFolders.keySet()) {
			if (stopped) {
				return;
			}
			final Iterator iterator = this.volumePaths.iterator();
			while (iterator.hasNext()) {
				String item = (String) iterator.next();
				item = item + path;
				if (this.isIgnoredPath(item, null)) {
					continue;
				}
				File target = new File(item);
				if (!target.exists()) {
					continue;
				}
				this.collectedPaths = new HashSet();
				this.postScanPath(item);
				SelectableItem selectableItem = this.customFolders.get(path);
				if (selectableItem.ignored) {
					// collectDbPaths leaves out non-empty folders and ordinary files, so only
					// empty folders and db files are listed, while the entry's size still covers
					// the whole folder.
					this.collectDbPaths(target);
				} else {
					collectRecursive(target);
				}
				this.addUselessItem(this.collectedPaths, target, this.customFolders.get(path));
			}
		}
		// scanJunkGroups has its own catch, so a failure there still lets the folder checks below
		// run. The per-app checks in the next try share one catch, so an exception in one of them
		// ends the rest of that list.
		try {
			scanJunkGroups();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The folder is reported only when hasLibiitechApp finds no matching installed package,
		// and only if it exists, is non-empty and is not exactly ignored.
		if (!hasLibiitechApp()) {
			for (String mainPath : volumePaths) {
				final File icloudZoneFolder = new File(mainPath + File.separator + "icloudzone");
				if (icloudZoneFolder.exists()) {
					if (!isEmptyDir(icloudZoneFolder.getAbsolutePath())) {
						if (!isIgnoredPath(icloudZoneFolder.getAbsolutePath(), null)) {
							postScanPath(icloudZoneFolder.getAbsolutePath());
							long size = computeSize(icloudZoneFolder);
							addFileItem(icloudZoneFolder,
									context.getResources().getString(R.string.icloud_zone_cache),
									context.getResources().getString(R.string.icloud_zone_cache), size);
						}
					}
				}
			}
		}
		try {
			scanDegooGame();
			scanGameResiduals();
			scanPokercity();
			scanGameloft();
			scanYodawnla();
			scanPackageSubdirs("vn.weplay.", "/WePlay", context.getResources().getString(R.string.weplay_game_cache));
			scanTuomiAndAura();
			scanIfNotInstalled("com.glu.*", "/Android/data/com.glu.android.gwallet", context.getResources().getString(R.string.glu_gwallet_residual));
			scanIfNotInstalled("com.tuyoo.*", "/data/data/com.tuyoo.game", context.getResources().getString(R.string.tuyoo_game_residual));
			scanQqGameAndMobisystems();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// On each volume, package folders named "com." followed by 32 hex digits under data/build
		// and system/data are collected in full and posted as useless game cache when no installed
		// package has that name. The system/data check sits inside the data/build listing block,
		// so for a given volume it runs only when data/build exists and lists at least one entry.
		final Iterator rootIterator = this.volumePaths.iterator();
		while (rootIterator.hasNext()) {
			final String key = (String) rootIterator.next();
			final String path = key + File.separator + "data/build";
			final File file = new File(path);
			if (!file.exists()) {
				continue;
			}
			final File[] subFiles = file.listFiles();
			if (subFiles != null && subFiles.length != 0) {
				for (File subFile : subFiles) {
					if (this.stopped) {
						return;
					}
					if (subFile == null || !subFile.exists()) {
						continue;
					}
					final String lastPath = subFile.getName();
					if (TextUtils.isEmpty(lastPath)) {
						continue;
					}
					if (!ExternalCacheCleaner.regexMatches("com.[0-9a-f]{32}", lastPath)) {
						continue;
					}
					if (this.isInstalledName(lastPath)) {
						continue;
					}
					File aim = new File(path + File.separator + lastPath);
					if (!aim.exists()) {
						continue;
					}
					if (this.isIgnoredPath(aim.getAbsolutePath(), null)) {
						continue;
					}
					if (isEmptyDir(aim.getAbsolutePath())) {
						continue;
					}
					this.collectedPaths = new HashSet();
					// The scan label is just the folder name, not its full path.
					this.postScanPath(lastPath);
					this.collectRecursive(aim);
					SelectableItem bean = new SelectableItem(aim.getAbsolutePath(), context.getString(R.string.useless_game_cache));
					this.addUselessItem(this.collectedPaths, aim, bean);
				}
				final String last = key + File.separator + "system/data";
				final File lastFolder = new File(last);
				if (!lastFolder.exists()) {
					continue;
				}
				final File[] children = lastFolder.listFiles();
				if (children != null) {
					if (children.length != 0) {
						int i = 0;
						for (final int length = children.length; i < length; ++i) {
							if (this.stopped) {
								return;
							}
							final File child = children[i];
							if (child == null || !child.exists()) {
								continue;
							}
							final String childName = child.getName();
							if (TextUtils.isEmpty(childName)) {
								continue;
							}
							if (!ExternalCacheCleaner.regexMatches("com.[0-9a-f]{32}", childName)) {
								continue;
							}
							if (this.isInstalledName(childName)) {
								continue;
							}
							final File target = new File(last + File.separator + childName);
							if (!target.exists()) {
								continue;
							}
							if (this.isIgnoredPath(target.getAbsolutePath(), null)) {
								continue;
							}
							if (isEmptyDir(target.getAbsolutePath())) {
								continue;
							}
							this.collectedPaths = new HashSet();
							this.postScanPath(childName);
							this.collectRecursive(target);
							final SelectableItem targetBean = new SelectableItem(target.getAbsolutePath(), this.context.getString(R.string.useless_game_cache));
							this.addUselessItem(this.collectedPaths, target, targetBean);
						}
					}
				}
			}
		}
	}

	/**
	 * Reads recorded uninstalled apps from the "uninstall_residual_Cache" preference, a JSON array
	 * of objects with packageName and appName. The default "initial" means nothing was recorded.
	 * Apps that are installed now are dropped. Malformed JSON throws JSONException and
	 * ends this method, but ResidualScanTask still goes on to its later steps.
	 */
	private static void scanResidualRules(final JunkCore core) throws JSONException {
		final Map appLabels = new HashMap();
		if (core.stopped) {
			return;
		}
		SharedPreferences sharedPreferences = CleanApp.getInstance().getGlobalSettingPreference();
		String residualData = sharedPreferences.getString("uninstall_residual_Cache", "initial");
		// An empty string or the default value skips the JSON parse and leaves appLabels empty, so
		// only the residualMap rules further down can produce entries.
		if (!TextUtils.isEmpty(residualData) && !residualData.equals("initial")) {
			JSONArray customLabels = new JSONArray(residualData);
			for (int i = 0; i < customLabels.length(); i++) {
				JSONObject entry = customLabels.getJSONObject(i);
				String packagename = entry.getString("packageName");
				String uninstalllabel = entry.getString("appName");
				if (!core.installedApps.containsKey(packagename)) {
					appLabels.put(packagename, uninstalllabel);
				}
			}
		}
		// cache rules of recorded uninstalled apps
		Iterator iterator = appLabels.keySet().iterator();
		while (iterator.hasNext()) {
			if (core.stopped) {
				return;
			}
			String displayName = null;
			String nameKey = (String) iterator.next();
			if (TextUtils.isEmpty(nameKey)) {
				continue;
			}
			nameKey = nameKey.trim();
			// The lookup uses the trimmed key, so an entry is used only when its trimmed key is
			// itself present in the map.
			if (appLabels.get(nameKey) == null) {
				continue;
			}
			displayName = (String) appLabels.get(nameKey);
			if (!core.cachesMap.containsKey(nameKey)) {
				continue;
			}
			List<CacheRecord> recordList = core.cachesMap.get(nameKey);
			// Each cache rule of a recorded uninstalled app is tried on every volume. A rule whose
			// path is exactly ignored on any one volume is skipped on all of them.
			for (CacheRecord record : recordList) {
				boolean found = false;
				for (String root : core.volumePaths) {
					if (core.isIgnoredPath(root + record.note, null)) {
						found = true;
						break;
					}
				}
				if (found) {
					continue;
				}
				// flags 0 marks a literal relative path. Each volume where it exists gets a
				// residual entry with the package name as description and the recorded label as
				// name. The scan label is posted once, even if the path exists on no volume.
				if (record.flags == 0) {
					core.postScanPath(record.note);
					for (String validPath : core.volumePaths) {
						final File residualFile = new File(validPath + record.note);
						long size = computeSize(residualFile);
						if (residualFile.exists()) {
							core.addFileItem(residualFile, nameKey, displayName, size);
						}
					}
				} else {
					// Wildcard rules are checked again in pattern mode against all rules of the
					// same package before addWildcardResidual expands them into real paths.
					boolean ignored = false;
					for (String validPath : core.volumePaths) {
						if (core.isIgnoredPath(validPath + record.note, core.cachesMap.get(nameKey))) {
							ignored = true;
							break;
						}
					}
					if (ignored) {
						continue;
					}
					try {
						core.addWildcardResidual(record, nameKey, displayName);
					} catch (Exception ex) {
						try {
							ex.printStackTrace();
						} catch (Exception ex2) {
							ex2.printStackTrace();
						}
					}
				}
			}
		}

		// residual rules
		iterator = core.residualMap.keySet().iterator();
		while (iterator.hasNext()) {
			if (core.stopped) {
				return;
			}
			String nameKey = (String) iterator.next();
			if (TextUtils.isEmpty(nameKey)) {
				continue;
			}
			nameKey = nameKey.trim();
			// Same trimmed-key lookup as for the recorded apps above.
			if (core.residualMap.get(nameKey) == null) {
				continue;
			}
			// A key whose literal path is exactly ignored on any volume is skipped on every
			// volume.
			boolean found = false;
			Iterator item = core.volumePaths.iterator();
			while (item.hasNext()) {
				String validPath = (String) item.next();
				if (core.isIgnoredPath(validPath + nameKey, null)) {
					found = true;
					break;
				}
			}
			if (found) {
				continue;
			}
			boolean installed = false;
			// A key is dropped when any of its ItemInfo entries names an installed package by
			// path, possibly "+"-joined, or when its lowercased packageName is among the
			// installed-app map's values. Keys with two ">>>" markers leave this loop on the first
			// entry, so for them installation is checked per matched child further down instead.
			for (ItemInfo bean : (List<ItemInfo>) core.residualMap.get(nameKey)) {
				if (nameKey.contains(">>>")) {
					if (nameKey.lastIndexOf(">>>") != nameKey.indexOf(">>>")) {
						break;
					}
				}
				if (core.isInstalledName(bean.path)) {
					installed = true;
					break;
				}
				if (!TextUtils.isEmpty(bean.packageName)) {
					String installedPackage = bean.packageName.trim().toLowerCase();
					if (!TextUtils.isEmpty(installedPackage) && core.installedApps.containsValue(installedPackage)) {
						installed = true;
					} else {
						installed = false;
					}
					if (installed) {
						break;
					}
				}
			}
			if (installed) {
				continue;
			}
			for (String validPath : core.volumePaths) {
				// startPath puts a separator between the volume and the key. The branches below
				// handle, in order, a double ">>>" pattern, a "<<<" wildcard segment and a literal
				// path.
				String startPath = validPath + File.separator + nameKey;
				List anyMatchedFiles = new ArrayList();
				// a key with two ">>>" markers matches children of the parent folder by pattern
				if (startPath.contains(">>>") && nameKey.lastIndexOf(">>>") != nameKey.indexOf(">>>")) {
					// Example: volume /v and key "g/>>>a.*>>>" give startPath "/v/g/>>>a.*>>>",
					// folderPrefix and parent folder "/v/g/", and childPattern "/v/g/a.*". The
					// child /v/g/ab matches, its name relative to folderPrefix is "ab", and it is
					// kept unless "ab" is an installed package.
					String anyMatchedFile = startPath.substring(startPath.indexOf(">>>")).replace(">>>", "");
					String folderPrefix = startPath.substring(0, startPath.indexOf(">>>"));
					String childPattern = startPath.replace(">>>", "");
					String[] folderLevel = (File.separator + nameKey).split("/");
					if (folderLevel != null) {
						try {
							File parentFolder = new File(folderPrefix.substring(0, folderPrefix.lastIndexOf(File.separator) + 1));
							File[] children = parentFolder.listFiles();
							if (children != null && children.length != 0) {
								for (File child : children) {
									if (core.stopped) {
										return;
									}
									if (child != null && child.exists()) {
										Pattern pattern = Pattern.compile(childPattern);
										core.deviceInfoHelper.stripPrefix(core.volumePaths, child.getAbsolutePath());
										if (pattern.matcher(child.getAbsolutePath()).find()) {
											anyMatchedFile = child.getAbsolutePath();
											anyMatchedFile = anyMatchedFile.substring(folderPrefix.length());
											if (!core.isInstalledName(anyMatchedFile)) {
												anyMatchedFiles.add(child.getAbsolutePath());
											}
										}
									}
								}
								try {
									if (anyMatchedFiles.size() > 0) {
										for (String matchedPath : (List<String>) anyMatchedFiles) {
											File matchedFile = new File(matchedPath);
											if (matchedFile.exists()) {
												core.postScanPath(startPath);
												long size = computeSize(matchedFile);
												// Each match is posted with anyMatchedFile as its
												// description. That variable holds the relative name
												// of the last child the pattern matched, and a fixed
												// residual label serves as the name.
												core.addFileItem(matchedFile, anyMatchedFile, core.context.getResources().getString(R.string.mobisystems_residual_files), size);
											}
										}
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						} catch (OutOfMemoryError memoryError) {
							memoryError.printStackTrace();
						}
					}
					// Double-marker keys never reach the wildcard or literal-path handling below.
					continue;
				}
				// "<<<" marks a wildcard path segment
				if (startPath.contains("<<<")) {
					String keyPath = startPath.substring(0, startPath.indexOf("/<<<"));
					String[] splitSep = (File.separator + nameKey).split("/");
					if (splitSep == null) {
						continue;
					}
					try {
						File wildcardParent = new File(keyPath);
						File[] subFiles = wildcardParent.listFiles();
						if (subFiles != null && subFiles.length != 0) {
							for (File subFile : subFiles) {
								if (core.stopped) {
									return;
								}
								if (subFile != null && subFile.exists()) {
									String nonRootPath = core.deviceInfoHelper.stripPrefix(core.volumePaths, subFile.getAbsolutePath());
									StringBuilder content = new StringBuilder();
									for (int j = 0; j < splitSep.length; ++j) {
										if (core.stopped) {
											return;
										}
										if (!TextUtils.isEmpty(splitSep[j])) {
											content.append("/");
											content.append(splitSep[j]);
										}
										// Segments are joined up to and including the first one
										// that starts with "<<<", so segments after the marker
										// play no part in the match.
										if (splitSep[j].startsWith("<<<")) {
											break;
										}
									}
									Pattern pattern = Pattern.compile(content.toString().replace("<<<", ""));
									if (pattern.matcher(nonRootPath).find()) {
										StringBuilder expandedPath = new StringBuilder();
										String[] splitPath = new String[splitSep.length];
										for (int j = 0; j < splitSep.length; ++j) {
											if (core.stopped) {
												return;
											}
											// Every marked segment, not only the first, is
											// replaced by the child's name when the path is
											// rebuilt.
											if (!TextUtils.isEmpty(splitSep[j]) && splitSep[j].startsWith("<<<")) {
												splitPath[j] = subFile.getName();
											} else {
												splitPath[j] = splitSep[j];
											}
										}
										for (String segment : splitPath) {
											if (!TextUtils.isEmpty(segment)) {
												expandedPath.append("/");
												expandedPath.append(segment);
											}
										}
										anyMatchedFiles.add(validPath + expandedPath.toString());
									}
								}
							}
						}
					} catch (OutOfMemoryError memoryError) {
						memoryError.printStackTrace();
					}
				}
				// Wildcard candidates that exist are posted with the first non-null ItemInfo's
				// path and packageName as description and name. Any candidate, existing or not,
				// skips the literal check; with no candidate at all, the literal path is tried
				// next.
				if (anyMatchedFiles.size() > 0) {
					for (String anyMatchedPath : (List<String>) anyMatchedFiles) {
						File targetFile = new File(anyMatchedPath);
						if (targetFile.exists()) {
							core.postScanPath(startPath);
							long size = computeSize(targetFile);
							Iterator residualMapIterator = ((List) core.residualMap.get(nameKey)).iterator();
							while (residualMapIterator.hasNext()) {
								ItemInfo residualItem = (ItemInfo) residualMapIterator.next();
								if (residualItem != null) {
									core.addFileItem(targetFile, residualItem.path, residualItem.packageName, size);
									break;
								}
							}
						}
					}
					continue;
				}
				// Literal key: the path is reported once for each volume where it exists.
				File file = new File(startPath);
				if (file.exists()) {
					core.postScanPath(startPath);
					long size = computeSize(file);
					Iterator residualIterator = ((List) core.residualMap.get(nameKey)).iterator();
					while (residualIterator.hasNext()) {
						ItemInfo residualItem = (ItemInfo) residualIterator.next();
						if (residualItem != null) {
							core.addFileItem(file, residualItem.path, residualItem.packageName, size);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Aggregates temp files into one entry of kind 6 whose paths are held in aliases, summing
	 * File.length of each file that still exists. Log files use kind 5 and tags, and empty folders
	 * use kind 2 and caseKeys, so each kind keeps its paths in its own field.
	 */
	private void addTempFilesItem(Set files) {
		JunkItem item = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
		item.kind = 6;
		item.aliases = files;
		item.secondaryName = context.getResources().getString(R.string.tempFiles);
		long totalSize = 0;
		Iterator iterator = files.iterator();
		while (iterator.hasNext()) {
			File file = new File((String) iterator.next());
			if (file.exists()) {
				totalSize += file.length();
			}
		}
		item.size = totalSize;
		item.displayMode = 2;
		postJunkItem(item);
	}

	/**
	 * Same shape as addTempFilesItem, for ".log" files.
	 */
	private void addLogFilesItem(Set<String> files) {
		JunkItem item = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
		item.kind = 5;
		item.tags = files;
		item.secondaryName = context.getResources().getString(R.string.logFiles);
		long totalSize = 0;
		Iterator fileIterator = files.iterator();
		while (fileIterator.hasNext()) {
			File file = new File((String) fileIterator.next());
			if (file.exists()) {
				totalSize += file.length();
			}
		}
		item.size = totalSize;
		item.displayMode = 2;
		postJunkItem(item);
	}

	/**
	 * Depth-first walk that sorts what it meets. A non-empty folder is descended into, an empty
	 * folder is recorded in emptyFolders, a file ending in ".log" goes to logFiles, and a file
	 * ending in ".temp" or ".tmp" goes to tempFiles; the suffix checks are case-sensitive. Folders
	 * are left alone when their path contains a fixed backup folder name, when they are too deep,
	 * or once the time budget is spent, so a large tree may be scanned only in part.
	 */
	private void scanResidualFiles(File root) {
		if (this.stopped) {
			return;
		}
		// 时间回溯超过30秒，跳出
		if (System.currentTimeMillis() - this.residualScanStartTime > 30000) {
			return;
		}
		if (root == null || !root.exists()) {
			return;
		}
		if (root.isDirectory()) {
			if (root.getPath().contains("cougarbackup")) {
				return;
			}
			// pathDepth counts the pieces of the absolute path. "/storage/emulated/0/a/b" splits
			// into 6 pieces and is still handled, while "/storage/emulated/0/a/b/c", at 7, is
			// neither descended into nor recorded as empty. A depth of 0 comes only from a missing
			// path or an error.
			if (this.pathDepth(root) == 0) {
				return;
			}
			if (this.pathDepth(root) > 6) {
				return;
			}
			File[] subFiles = null;
			try {
				subFiles = root.listFiles();
			} catch (OutOfMemoryError ex) {
			}
			try {
				if (subFiles != null && subFiles.length != 0) {
					for (File subFile : subFiles) {
						if (this.stopped) {
							return;
						}
						// 时间回溯超过30秒，跳出
						if (System.currentTimeMillis() - this.residualScanStartTime > 30000) {
							return;
						}
						try {
							// Returning on the first exception abandons the rest of this folder's
							// entries, and the caller continues with its next entry.
							if (subFile != null && subFile.exists()
									&& !subFile.getName().equals(".") && !subFile.getName().equals("..")) {
								scanResidualFiles(subFile);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							return;
						}
					}
					// A folder with entries never counts as empty, even when everything below it
					// was skipped.
					return;
				}
			} catch (OutOfMemoryError ex) {
				return;
			}
			// empty folder
			Iterator itemIterator = AppCacheLists.getQqCachePaths().iterator();
			// Empty folders whose path contains, ignoring case, any entry of the path list read
			// here are not recorded.
			while (itemIterator.hasNext()) {
				String qqCachePath = (String) itemIterator.next();
				if (root.getAbsolutePath().toLowerCase().contains(qqCachePath.toLowerCase())) {
					return;
				}
			}
			boolean inAndroidData = false;
			// Empty folders anywhere inside an Android/data path, in any case, are not recorded,
			// and neither are exactly ignored ones.
			if (root.getAbsolutePath().toLowerCase().indexOf("android/data") != -1) {
				inAndroidData = true;
			}
			if (!this.isIgnoredPath(root.getAbsolutePath(), null) && !inAndroidData) {
				this.postScanPath(root.getAbsolutePath());
				this.emptyFolders.add(root.getAbsolutePath());
			}
			return;
		}
		String path = root.getAbsolutePath();
		if (path.endsWith(".log")) {
			List logFolders = new ArrayList();
			logFolders.add("games/com.mojang/minecraftWorlds/");
			Iterator folder = logFolders.iterator();
			while (folder.hasNext()) {
				String logFolder = (String) folder.next();
				if (path.contains(logFolder)) {
					break;
				}
			}
			this.logFiles.add(root.getAbsolutePath());
		} else if (path.endsWith(".temp") || path.endsWith(".tmp")) {
			this.tempFiles.add(root.getAbsolutePath());
		}
	}

	/**
	 * Returns the number of pieces of the absolute path split on the separator, counting the empty
	 * piece before the leading slash: "/a/b" gives 3. null, a missing path and errors give 0.
	 */
	private int pathDepth(File root) {
		try {
			if (root != null) {
				if (root.exists()) {
					String processPath = root.getAbsolutePath();
					if (this.volumePaths != null) {
						Iterator pathIterator = this.volumePaths.iterator();
						while (pathIterator.hasNext()) {
							String maybeVolume = (String) pathIterator.next();
							if (processPath.contains(maybeVolume)) {
								processPath.substring(maybeVolume.length());
								break;
							}
						}
					}
					return processPath.split(File.separator).length;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Runs the rule-based residual scan, then the Android/data package scan, then the
	 * empty-folder, log and temp walk, and posts CountHolder(3) at the end. The three result sets
	 * are created here, just before scanResidualFolders clears and fills them. A JSON error in the
	 * first step, or any exception in the last, is logged and does not prevent the end
	 * notification.
	 */
	private final class ResidualScanTask implements Runnable {
		@Override
		public final void run() {
			try {
				JunkCore.scanResidualRules(JunkCore.this);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JunkCore.this.scanAndroidDataDirs();
			try {
				JunkCore.this.emptyFolders = new HashSet();
				JunkCore.this.logFiles = new HashSet();
				JunkCore.this.tempFiles = new HashSet();
				JunkCore.this.scanResidualFolders();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			JunkCore.notifyResidualScanEnd(JunkCore.this);
		}
	}

	/**
	 * True once any installed package matches the pattern; the loop keeps going after a match, but
	 * the result stays true.
	 */
	private boolean hasLibiitechApp() {
		boolean hasLibiitech = false;
		Iterator iterator = this.installedApps.keySet().iterator();
		while (iterator.hasNext()) {
			String packageName = (String) iterator.next();
			if (ExternalCacheCleaner.regexMatches("com.libiitech(.*)", packageName) || hasLibiitech) {
				hasLibiitech = true;
			}
		}
		return hasLibiitech;
	}

	/**
	 * Sorts each installed package into at most one of five flags, since the patterns are tested
	 * in an else-if chain, then reports the fixed folder or folders for every flag left unset. The
	 * last flag covers two folders per volume. Each folder must be a non-empty directory that is
	 * not exactly ignored, and is reported whole with its full size.
	 */
	private void scanGameResiduals() {
		boolean hasG6677App = false;
		boolean hasSinyeeApp = false;
		boolean hasMominisApp = false;
		boolean hasHerocraftApp = false;
		boolean hasGreenleafTranslatorApp = false;
		Iterator installedPackageIterator = this.installedApps.keySet().iterator();
		while (installedPackageIterator.hasNext()) {
			String key = (String) installedPackageIterator.next();
			if (ExternalCacheCleaner.regexMatches("com.g6677.android(.*)", key) || ExternalCacheCleaner.regexMatches("com.tp.android(.*)", key)) {
				hasG6677App = true;
			} else if (ExternalCacheCleaner.regexMatches("com.sinyee(.*)", key)) {
				hasSinyeeApp = true;
			} else if (ExternalCacheCleaner.regexMatches("mominis.Generic_Android(.*)", key)) {
				hasMominisApp = true;
			} else if (ExternalCacheCleaner.regexMatches("com.herocraft.game(.*)", key)) {
				hasHerocraftApp = true;
			} else if (ExternalCacheCleaner.regexMatches("com.greenleaf.android.translator(.*)", key)) {
				hasGreenleafTranslatorApp = true;
			}
		}

		if (!hasG6677App) {
			Iterator volumePathIterator = this.volumePaths.iterator();
			while (volumePathIterator.hasNext()) {
				String volumePath = (String) volumePathIterator.next();
				File file = new File(volumePath + File.separator + "6677Game");
				if (file.exists() && file.isDirectory()) {
					if (!isEmptyDir(file.getAbsolutePath())) {
						if (!isIgnoredPath(file.getAbsolutePath(), null)) {
							postScanPath(file.getAbsolutePath());
							// calculate sub folder size for residual file
							long size = computeSize(file);
							String desc = context.getResources().getString(R.string.sixseven_game_cache);
							addFileItem(file, desc, desc, size);
						}
					}
				}
			}
		}
		if (!hasSinyeeApp) {
			Iterator volumePathIterator = this.volumePaths.iterator();
			while (volumePathIterator.hasNext()) {
				String volumePath = (String) volumePathIterator.next();
				File file = new File(volumePath + File.separator + "com.sinyee.babybus");
				if (file.exists() && file.isDirectory()) {
					if (!isEmptyDir(file.getAbsolutePath())) {
						if (!isIgnoredPath(file.getAbsolutePath(), null)) {
							postScanPath(file.getAbsolutePath());
							// calculate sub folder size for residual file
							long size = computeSize(file);
							String desc = context.getResources().getString(R.string.sinyee_residual);
							addFileItem(file, desc, desc, size);
						}
					}
				}
			}
		}
		if (!hasMominisApp) {
			Iterator volumePathIterator = this.volumePaths.iterator();
			while (volumePathIterator.hasNext()) {
				String volumePath = (String) volumePathIterator.next();
				File file = new File(volumePath + File.separator + ".mominis_playscape");
				if (file.exists() && file.isDirectory()) {
					if (!isEmptyDir(file.getAbsolutePath())) {
						if (!isIgnoredPath(file.getAbsolutePath(), null)) {
							postScanPath(file.getAbsolutePath());
							// calculate sub folder size for residual file
							long size = computeSize(file);
							String desc = context.getResources().getString(R.string.mominis_residual);
							addFileItem(file, desc, desc, size);
						}
					}
				}
			}
		}
		if (!hasHerocraftApp) {
			Iterator volumePathIterator = this.volumePaths.iterator();
			while (volumePathIterator.hasNext()) {
				String volumePath = (String) volumePathIterator.next();
				File file = new File(volumePath + File.separator + "herocraft");
				if (file.exists() && file.isDirectory()) {
					if (!isEmptyDir(file.getAbsolutePath())) {
						if (!isIgnoredPath(file.getAbsolutePath(), null)) {
							postScanPath(file.getAbsolutePath());
							// calculate sub folder size for residual file
							long size = computeSize(file);
							String desc = context.getResources().getString(R.string.herocraft_residual);
							addFileItem(file, desc, desc, size);
						}
					}
				}
			}
		}
		if (!hasGreenleafTranslatorApp) {
			Iterator volumePathIterator = this.volumePaths.iterator();
			while (volumePathIterator.hasNext()) {
				String volumePath = (String) volumePathIterator.next();
				File file = new File(volumePath + File.separator + "offlineDict");
				if (file.exists() && file.isDirectory()) {
					if (!isEmptyDir(file.getAbsolutePath())) {
						if (!isIgnoredPath(file.getAbsolutePath(), null)) {
							postScanPath(file.getAbsolutePath());
							// calculate sub folder size for residual file
							long size = computeSize(file);
							String desc = context.getResources().getString(R.string.greenleaf_translator);
							addFileItem(file, desc, desc, size);
						}
					}
				}
				// The second folder for this flag is checked in the same pass over each volume,
				// independently of whether the first one was found.
				file = new File(volumePath + File.separator + "flashcards");
				if (file.exists() && file.isDirectory()) {
					if (!isEmptyDir(file.getAbsolutePath())) {
						if (!isIgnoredPath(file.getAbsolutePath(), null)) {
							postScanPath(file.getAbsolutePath());
							// calculate sub folder size for residual file
							long size = computeSize(file);
							String desc = context.getResources().getString(R.string.greenleaf_translator);
							addFileItem(file, desc, desc, size);
						}
					}
				}
			}
		}
	}

	/**
	 * Reports the package's folder under Android/data on each volume when no installed package
	 * matches the pattern. A separator is added before a path that already starts with "/"; File
	 * collapses the doubled separator into one.
	 */
	private void scanYodawnla() {
		boolean hasYodawnlaApp = false;
		Iterator iterator = this.installedApps.keySet().iterator();
		while (iterator.hasNext()) {
			String packageName = (String) iterator.next();
			if (ExternalCacheCleaner.regexMatches("com.yodawnla(.*)", packageName)) {
				hasYodawnlaApp = true;
			}
		}
		if (!hasYodawnlaApp) {
			Iterator pathIterator = this.volumePaths.iterator();
			while (pathIterator.hasNext()) {
				String validPath = (String) pathIterator.next();
				File file = new File(validPath + File.separator + "/Android/data/com.yodawnla");
				if (file.exists() && file.isDirectory()) {
					if (!isEmptyDir(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath(), null)) {
						postScanPath(file.getAbsolutePath());
						long size = computeSize(file);
						String desc = context.getResources().getString(R.string.yodawnla_game_cache);
						addFileItem(file, desc, desc, size);
					}
				}
			}
		}
	}

	/**
	 * Uses a lowercase prefix test instead of a regex, so any installed package whose name starts
	 * with that prefix, in any case, counts and keeps the folder from being reported.
	 */
	private void scanPokercity() {
		boolean hasPokercityApp = false;
		Iterator iterator = this.installedApps.keySet().iterator();
		while (iterator.hasNext()) {
			String packageName = (String) iterator.next();
			if (packageName != null && packageName.toLowerCase().startsWith("com.pokercity.")) {
				hasPokercityApp = true;
			}
		}
		if (!hasPokercityApp) {
			for (String validPath : this.volumePaths) {
				File pokercityFolder = new File(validPath + File.separator + "pokercity");
				if (pokercityFolder.exists() && pokercityFolder.isDirectory()) {
					if (!isEmptyDir(pokercityFolder.getAbsolutePath()) && !isIgnoredPath(pokercityFolder.getAbsolutePath(), null)) {
						postScanPath(pokercityFolder.getAbsolutePath());
						// 计算子文件夹总大小
						long size = computeSize(pokercityFolder);
						String desc = context.getResources().getString(R.string.pokercity_residual);
						addFileItem(pokercityFolder, desc, desc, size);
					}
				}
			}
		}
	}

	/**
	 * When any installed package matches the pattern, only the hidden temporary subfolder is
	 * reported, as a cache entry for each matching package, so two matching packages give two
	 * entries for the same folder and no scan label is posted. When none matches, the whole folder
	 * is reported as residual.
	 */
	private void scanDegooGame() {
		// installed degoo packages
		List installedPackages = new ArrayList();
		Iterator iterator = this.installedApps.keySet().iterator();
		while (iterator.hasNext()) {
			String packageName = (String) iterator.next();
			if (ExternalCacheCleaner.regexMatches("com.degoo.android(.*)", packageName)) {
				installedPackages.add(packageName);
			}
		}
		if (installedPackages.size() > 0) {
			// degoo is installed, scan its temp folder
			for (String validPath : this.volumePaths) {
				File file = new File(validPath + File.separator + "DegooGame/.tmp");
				if (file.exists() && file.isDirectory()) {
					if (!isEmptyDir(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath(), null)) {
						Iterator item = installedPackages.iterator();
						while (item.hasNext()) {
							String packageName = (String) item.next();
							String desc = context.getString(R.string.degoo_game_cache);
							addPackageCacheItem(file, "", packageName, desc, true);
						}
					}
				}
			}
		} else {
			// degoo is uninstalled, scan the whole folder
			for (String residualPath : this.volumePaths) {
				File file = new File(residualPath + File.separator + "DegooGame");
				if (file.exists() && file.isDirectory()) {
					if (!isEmptyDir(file.getAbsolutePath()) && !isIgnoredPath(file.getAbsolutePath(), null)) {
						postScanPath(file.getAbsolutePath());
						// calculate sub folder size
						long size = computeSize(file);
						String desc = context.getResources().getString(R.string.degoo_game_residual);
						addFileItem(file, desc, desc, size);
					}
				}
			}
		}
	}

	/**
	 * Runs scanCacheRecords, then posts CountHolder(2) through notifyCacheScanEnd, which is
	 * skipped after a stop or once a newer instance exists.
	 */
	private final class CacheScanTask implements Runnable {
		@Override
		public final void run() {
			JunkCore.this.scanCacheRecords();
			JunkCore.this.notifyCacheScanEnd();
		}
	}

	/**
	 * For each installed package that has rules in cachesMap, tries each rule on every volume. A
	 * rule exactly ignored on any volume is skipped. A literal rule (flags 0) posts a cache entry
	 * for each volume where its path exists; record.label is used as the package name and
	 * record.summary as the description, and the entry is selected only when itemCount is 1. A
	 * wildcard rule is checked in pattern mode against the package's rules, then expanded by
	 * addWildcardItems.
	 */
	private void scanCacheRecords() {
		// scan app cache
		Iterator iterator = this.installedApps.keySet().iterator();
		while (iterator.hasNext()) {
			if (this.stopped) {
				return;
			}
			String item = (String) iterator.next();
			if (TextUtils.isEmpty(item)) {
				continue;
			}
			item = item.trim();
			// The lookup uses the trimmed key, so a package is handled only when its trimmed name
			// is itself a key with a non-null value.
			if (this.installedApps.get(item) == null) {
				continue;
			}
			if (!this.cachesMap.containsKey(item)) {
				continue;
			}
			List<CacheRecord> recordList = this.cachesMap.get(item);
			Iterator recordIterator = recordList.iterator();
			while (recordIterator.hasNext()) {
				CacheRecord record = (CacheRecord) recordIterator.next();
				boolean ignored = false;
				Iterator validPathIterator = this.volumePaths.iterator();
				while (validPathIterator.hasNext()) {
					String validPath = (String) validPathIterator.next();
					if (this.isIgnoredPath(validPath + record.note, null)) {
						ignored = true;
						break;
					}
				}
				if (ignored) {
					continue;
				}
				if (record.flags == 0) {
					this.postScanPath(record.note);
					// scan the root path of the volume
					for (String validPath : this.volumePaths) {
						final File file = new File(validPath + record.note);
						if (file.exists()) {
							// The label passed is the app label looked up for record.label;
							// addPackageCacheItem uses it as it is when non-empty and looks it up
							// again by package name otherwise.
							this.addPackageCacheItem(file, AppFileUtil.getAppLabel(context, record.label), record.label, record.summary, 1 == record.itemCount);
						}
					}
				} else {
					ignored = false;
					for (String validPath : this.volumePaths) {
						if (this.isIgnoredPath(validPath + record.note, this.cachesMap.get(item))) {
							ignored = true;
							break;
						}
					}
					if (ignored) {
						continue;
					}
					try {
						this.addWildcardItems(record);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Pools cache paths of uninstalled packages into one entry of kind 2 held in caseKeys, under
	 * its own label. Unlike the empty-folder entry, it is posted only when the total size is above
	 * 0, so a pool made only of empty folders produces nothing.
	 */
	private void addUnityCacheItem(Set directories) {
		if (directories.size() == 0) {
			return;
		}
		JunkItem item = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
		item.kind = 2;
		item.caseKeys = directories;
		item.secondaryName = context.getResources().getString(R.string.unity_3d_folder);
		long totalSize = 0;
		Iterator iterator = directories.iterator();
		while (iterator.hasNext()) {
			File file = new File((String) iterator.next());
			if (file.exists()) {
				totalSize += computeSize(file);
			}
		}
		item.size = totalSize;
		item.displayMode = 2;
		if (totalSize > 0) {
			postJunkItem(item);
		}
	}

	/**
	 * Posts the cache folders of installed packages gathered in orphanedSet as one entry of kind 7
	 * held in the flags field. The size sums File.length of each folder, whose value for a
	 * directory is unspecified, rather than computeSize.
	 */
	private void addSystemCacheItem(Set directories) {
		JunkItem item = new JunkItem(2, null, 0, null, 2, true, null, null, null, null);
		item.kind = 7;
		item.flags = directories;
		item.secondaryName = context.getResources().getString(R.string.system_cache);
		long totalSize = 0;
		Iterator iterator = directories.iterator();
		while (iterator.hasNext()) {
			File file = new File((String) iterator.next());
			if (file.exists()) {
				totalSize += file.length();
			}
		}
		item.size = totalSize;
		item.displayMode = 2;
		postJunkItem(item);
	}

	private void addWildcardItems(CacheRecord record) {
		if (stopped) {
			return;
		}
		// Notes without a "/<<<" segment produce nothing from this method; literal rules are
		// handled by scanCacheRecords itself.
		if (!record.note.contains("/<<<")) {
			return;
		}
		// folder part before the wildcard segment
		String keyPath = record.note.substring(0, record.note.indexOf("/<<<"));
		String[] splitSep = record.note.split("/");
		for (String validPath : this.volumePaths) {
			if (this.stopped) {
				return;
			}
			String dirSub = validPath + keyPath;
			File wildcardParent = new File(dirSub);
			if (!wildcardParent.exists()) {
				continue;
			}
			File[] subFiles = wildcardParent.listFiles();
			if (subFiles == null || subFiles.length == 0) {
				continue;
			}
			int count = subFiles != null ? subFiles.length : 0;
			for (int index = 0; index < count; index++) {
				File subFile = subFiles[index];
				if (this.stopped) {
					return;
				}
				if (subFile != null && subFile.exists()) {
					String nonRootPath = deviceInfoHelper.stripPrefix(this.volumePaths, subFile.getAbsolutePath());
					StringBuilder content = new StringBuilder();
					int j = 0;
					for (int length = splitSep.length; j < length; ++j) {
						if (this.stopped) {
							return;
						}
						if (!TextUtils.isEmpty(splitSep[j])) {
							content.append("/");
							content.append(splitSep[j]);
						}
						if (splitSep[j].startsWith("<<<")) {
							break;
						}
					}
					Pattern pattern = Pattern.compile(content.toString().replace("<<<", ""));
					if (pattern.matcher(nonRootPath).find()) {
						StringBuilder expandedPath = new StringBuilder();
						String[] splitPath = new String[splitSep.length];
						int key = 0;
						for (int length = splitSep.length; key < length; ++key) {
							if (this.stopped) {
								return;
							}
							if (!TextUtils.isEmpty(splitSep[key]) && splitSep[key].startsWith("<<<")) {
								splitPath[key] = subFile.getName();
							} else {
								splitPath[key] = splitSep[key];
							}
						}
						for (String segment : splitPath) {
							if (!TextUtils.isEmpty(segment)) {
								expandedPath.append("/");
								expandedPath.append(segment);
							}
						}
						File file = new File(validPath + expandedPath.toString());
						if (file.exists()) {
							// The display name prefers the rule's appName, then the label looked
							// up for record.label, then "Application". It is then cleaned as in
							// addPackageCacheItem: control characters stripped, whitespace removed
							// and the suffix appended.
							String displayName = record.appName;
							String name = record.label;
							String summary = record.summary;
							final boolean selected = 1 == record.itemCount;
							if (TextUtils.isEmpty(displayName)) {
								displayName = AppFileUtil.getAppLabel(context, name);
								if (TextUtils.isEmpty(displayName)) {
									displayName = "Application";
								}
							}
							final JunkItem junkItem = new JunkItem(2, null, 0, name, selected ? 2 : 1, selected, summary, AppFileUtil.stripControlChars(displayName).replaceAll("\\s*", "") + context.getString(R.string.junk_suffix), file.getAbsolutePath(), null);
							junkItem.kind = 0;
							// extraInfo keeps the rule's note, so the entry carries the pattern it
							// came from as well as the expanded path.
							junkItem.extraInfo = record.note;
							// checked is forced true whatever itemCount says; itemCount only
							// decides the selected value and the 2 or 1 passed to the constructor.
							junkItem.checked = true;
							final long size = computeSize(file);
							junkItem.size = size;
							// Same emptiness rule as addPackageCacheItem: an empty folder or a
							// zero-byte file is not posted.
							if (file.isDirectory()) {
								try {
									final File[] list = file.listFiles();
									if (list != null && list.length > 0) {
										this.postJunkItem(junkItem);
									}
								} catch (OutOfMemoryError ex) {
									ex.printStackTrace();
								}
							} else {
								if (size > 0) {
									this.postJunkItem(junkItem);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same expansion as addWildcardItems, for a rule of an app that is no longer installed. Each
	 * existing result is posted as a residual entry, with the package name as description and the
	 * recorded label as name.
	 */
	private void addWildcardResidual(CacheRecord record, String nameKey, String description) {
		if (stopped) {
			return;
		}
		if (!record.note.contains("/<<<")) {
			return;
		}
		// folder part before the wildcard segment
		String keyPath = record.note.substring(0, record.note.indexOf("/<<<"));
		String[] splitSep = record.note.split("/");
		for (String validPath : this.volumePaths) {
			if (this.stopped) {
				return;
			}
			String dirSub = validPath + keyPath;
			File wildcardParent = new File(dirSub);
			if (wildcardParent.exists()) {
				try {
					File[] subFiles = wildcardParent.listFiles();
					if (subFiles == null || subFiles.length == 0) {
						return;
					}
					for (File subFile : subFiles) {
						if (this.stopped) {
							return;
						}
						if (subFile != null && subFile.exists()) {
							String nonRootPath = deviceInfoHelper.stripPrefix(this.volumePaths, subFile.getAbsolutePath());
							StringBuilder content = new StringBuilder();
							for (int j = 0; j < splitSep.length; ++j) {
								if (this.stopped) {
									return;
								}
								if (!TextUtils.isEmpty(splitSep[j])) {
									content.append("/" + splitSep[j]);
								}
								if (splitSep[j].startsWith("<<<")) {
									break;
								}
							}
							Pattern pattern = Pattern.compile(content.toString().replace("<<<", ""));
							if (pattern.matcher(nonRootPath).find()) {
								StringBuilder expandedPath = new StringBuilder();
								String[] splitPath = new String[splitSep.length];
								int key = 0;
								for (int length = splitSep.length; key < length; ++key) {
									if (this.stopped) {
										return;
									}
									if (!TextUtils.isEmpty(splitSep[key]) && splitSep[key].startsWith("<<<")) {
										splitPath[key] = subFile.getName();
									} else {
										splitPath[key] = splitSep[key];
									}
								}
								for (String segment : splitPath) {
									if (!TextUtils.isEmpty(segment)) {
										expandedPath.append("/");
										expandedPath.append(segment);
									}
								}
								File file = new File(validPath + expandedPath.toString());
								if (file.exists()) {
									long size = computeSize(file);
									this.addFileItem(file, nameKey, description, size);
								}
							}
						}
					}
					continue;
				} catch (OutOfMemoryError memoryError) {
				}
			}
		}
	}

	/**
	 * Clears stopped and sizeTaskStarted, then starts each worker unless its static skip flag on
	 * JunkCleanActivity is set. The workers run in parallel and each posts its own CountHolder
	 * when done. Calling this again on the same instance throws IllegalThreadStateException for a
	 * worker already started, so a new scan needs a new JunkCore.
	 */
	public final void startScan() {
		Log.i(TAG, "JunkCore START SCAN");
		stopped = false;
		sizeTaskStarted = false;
		if (!JunkCleanActivity.isStopCacheScan5) {
			apkSizeThread.start();
		}
		if (!JunkCleanActivity.isStopApkScan) {
			apkScanThread.start();
		}
		if (!JunkCleanActivity.isStopResidualScan) {
			residualScanThread.start();
		}
		if (!JunkCleanActivity.isStopCacheScan) {
			cacheScanThread.start();
		}
	}

	/**
	 * Sets stopped, so loops return and posting stops, and sets sizeQueryFinished, so
	 * ApkSizeTask's wait loop exits. It then posts the four end codes and IntHolder(2) itself,
	 * without the scanId check, because the workers' own end notifications are suppressed once
	 * stopped is set.
	 */
	public final void stopScan() {
		stopped = true;
		sizeQueryFinished = true;
		org.greenrobot.eventbus.EventBus.getDefault()
				.post(new CountHolder(5));
		org.greenrobot.eventbus.EventBus.getDefault()
				.post(new CountHolder(3));
		org.greenrobot.eventbus.EventBus.getDefault()
				.post(new CountHolder(4));
		org.greenrobot.eventbus.EventBus.getDefault()
				.post(new CountHolder(2));
		org.greenrobot.eventbus.EventBus.getDefault().post(new IntHolder(2));
	}
}
