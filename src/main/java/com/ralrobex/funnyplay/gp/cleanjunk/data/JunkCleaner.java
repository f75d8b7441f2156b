/*
 * Singleton that deletes the junk the scan found and starts or stops the JunkCore scan task,
 * driven by EventBus events handled on async background threads. A JunkPosition or
 * ClearModelHolder event picks the paths of one junk entry and passes each to deleteFile.
 * deleteFile first tries a shell rm -r, then falls back to a Java walk that deletes files before
 * directories. All deletions share deletedCount, which limits PathHolder progress posts to one in
 * every progressInterval items. BigFileJunk starts the scan, AdJunk cancels it, ResidualJunk drops
 * the finished task, and TempJunk is forwarded as a ScanRequest.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.data;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.bean.JunkItemNode;
import com.ralrobex.funnyplay.gp.cleanjunk.model.AdJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.BaseJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.BigFileJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ClearModel;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ClearModelHolder;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ExpandableContent;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkItem;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkPosition;
import com.ralrobex.funnyplay.gp.cleanjunk.model.PathHolder;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ResidualJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ScanRequest;
import com.ralrobex.funnyplay.gp.cleanjunk.model.TempJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.UninstallJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ValueJunk;
import com.ralrobex.funnyplay.gp.common.SecurityService;
import com.ralrobex.funnyplay.gp.common.model.CountHolder;
import com.ralrobex.funnyplay.gp.common.model.Descriptor;
import com.ralrobex.funnyplay.gp.common.model.IntHolder;
import com.ralrobex.funnyplay.gp.common.util.CleanRuleManager;
import com.ralrobex.funnyplay.gp.common.util.DeviceInfoHelper;
import com.ralrobex.funnyplay.gp.common.util.ExternalCacheCleaner;
import com.ralrobex.funnyplay.gp.common.util.ImageRecycleUtil;
import com.ralrobex.funnyplay.gp.common.util.ShellUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Handles cleanup operations for the junk/cache removal feature.
 */
public final class JunkCleaner {
	JunkItemNode rootNode = new JunkItemNode();
	/**
	 * Read from the recycle_bin preference at the start of each delete event. When true, the shell
	 * delete is skipped and large images are recorded through ImageRecycleUtil before they are
	 * deleted.
	 */
	boolean recycleBin = false;
	/**
	 * Set by the cancel event so that a startCleanTask still polling for the service gives up; it
	 * is reset at each start.
	 */
	private boolean cancelRequested = false;
	/**
	 * Running count of files and directories handled. Only the JunkPosition handler resets it, so
	 * ClearModelHolder deletions continue the previous count.
	 */
	private int deletedCount = 0;
	/**
	 * Progress is posted once per this many deletions, for example at counts 10, 20 and 30.
	 */
	private int progressInterval = 10;
	DeviceInfoHelper scanner = null;
	/**
	 * Current scan task; startCleanTask builds a new one only while this is null.
	 */
	JunkCore cleanTask = null;
	/**
	 * Storage roots from DeviceInfoHelper, read once at construction and handed to every new scan
	 * task.
	 */
	List junkList;
	private SecurityService service;

	private static JunkCleaner instance = null;
	/**
	 * Must be true, and recycleBin false, before the shell rm route is used.
	 */
	public static boolean deleteEnabled;

	private static final String TAG = "vcberwtgwegfdh";

	private JunkCleaner(SecurityService context) {
		service = context;

		scanner = new DeviceInfoHelper(service);
		junkList = scanner.getStoragePaths();

		// The guard is needed because EventBus throws when the same subscriber is registered
		// twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		CleanApp app = (CleanApp) service.getApplication();

		if (app.getGlobalSettingPreference().contains("last_junkclean_date")) {
			long lastTime = Long.parseLong(app.getGlobalSettingPreference().getString("last_junkclean_date", "0"));
			// 259200000 ms is 3 days. If the stored millisecond string is older than that, or no
			// date is stored, one UninstallJunk event is posted at construction.
			if ((System.currentTimeMillis() - lastTime) > 259200000) {
				EventBus.getDefault().post(new UninstallJunk());
			}
		} else {
			EventBus.getDefault().post(new UninstallJunk());
		}
	}

	/**
	 * Synchronized so two start events cannot both see cleanTask as null and build two tasks. The
	 * calling thread blocks while this method polls.
	 */
	private synchronized void startCleanTask() {
		cancelRequested = false;
		if (cleanTask == null) {
			CleanApp app = (CleanApp) service.getApplicationContext();
			HashSet observerApkList = (app == null) ? new HashSet<>() : app.getObserverApkList();

			// Wait for service readiness
			while (!service.isReady() || !service.isWhitelistLoaded()) {
				// Polls every 20 ms until the service reports it is ready and the whitelist is
				// loaded; a cancel in the meantime returns without creating a task.
				if (cancelRequested)
					return;
				SystemClock.sleep(20);
			}

			// The task is built and started while holding CleanRuleManager's file lock.
			synchronized (CleanRuleManager.getInstance().getFileLock()) {
				// Storage roots, custom paths, observed APKs, package names, cache, and path and
				// object rules all go into the new task, which is started before the lock is
				// released.
				cleanTask = new JunkCore(service,
						junkList,
						service.getCleanRuleManager().getCustomPaths(),
						observerApkList,
						service.getPackageNames(),
						service.getCache(),
						service.getCleanRuleManager().getPathRules(),
						service.getCleanRuleManager().getObjectRules());
				cleanTask.startScan();
			}
		}
	}

	/**
	 * On API 14 and up, with the recycle bin off and deletion enabled, the path is first removed
	 * with a shell rm -r. Whatever still exists afterwards goes through deleteRecursively, as does
	 * every path when the shell route is off.
	 */
	private void deleteFile(File file, boolean shouldNotify) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
					&& !recycleBin
					&& deleteEnabled) {
				String filePath = file.getAbsolutePath();

				// Empty paths and the bare root "/" are never passed to the shell.
				if (!TextUtils.isEmpty(filePath) && !filePath.trim().equals("/")) {
					if (new File(filePath).exists()) {
						// Quote the path so the shell treats it as a single argument
						String quotedPath = "'" + filePath.replace("'", "'\\''") + "'";
						// With the quoting above, /sdcard/a'b becomes '/sdcard/a'\''b': the quote
						// is closed, an escaped quote is added, and the quote is reopened.
						ShellUtils.runCommand("rm -r " + quotedPath);
						deletedCount++;
						if (shouldNotify) {
							// One shell delete counts as one item however many files it removed.
							// Progress is posted at count 1 and at each multiple of
							// progressInterval, so counts 1, 10 and 20 report.
							if (deletedCount % progressInterval == 0 || deletedCount <= 1) {
								SystemClock.sleep(20);
								notifyDeleted(filePath);
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			// A failure, including a shell error, is printed, and the Java fallback below still
			// runs.
			e.printStackTrace();
		}

		// Checked again so that a tree the shell already removed is not walked.
		if (!file.exists())
			return;

		deleteRecursively(file, shouldNotify);
	}

	private synchronized void notifyDeleted(String path) {
		PathHolder deleteEvent = new PathHolder();
		deleteEvent.setPath(path);
		EventBus.getDefault().post(deleteEvent);
	}

	/**
	 * Deletes without recursion. Top-level files go first, subdirectories are walked breadth-first
	 * with files deleted as they are met, then the gathered directories are deleted, and finally
	 * the root.
	 */
	private void deleteRecursively(File rootDir, boolean shouldNotify) {
		LinkedList<File> directoryQueue = new LinkedList<>();
		try {
			File[] topEntries = rootDir.listFiles();
			// listFiles returns null for a plain file or an unreadable directory, so the path is
			// deleted as a single entry.
			if (topEntries == null) {
				deleteSingle(rootDir, shouldNotify);
				return;
			}

			// First pass: delete non-directory files
			for (int i = 0; i < topEntries.length; i++) {
				if (topEntries[i].isDirectory()) {
					directoryQueue.add(topEntries[i]);
				} else {
					deleteSingle(topEntries[i], shouldNotify);
				}
			}

			// BFS: traverse and collect directories
			List<File> collectedDirs = new LinkedList<>();
			while (!directoryQueue.isEmpty()) {
				File currentDir = directoryQueue.removeFirst();
				if (currentDir.isDirectory()) {
					collectedDirs.add(currentDir);

					try {
						File[] children = currentDir.listFiles();
						if (children != null) {
							for (int i = 0; i < children.length; i++) {
								if (children[i].isDirectory()) {
									directoryQueue.add(children[i]);
								} else {
									deleteSingle(children[i], shouldNotify);
								}
							}
						}
					} catch (OutOfMemoryError e) {
						// Skip a directory that is too large to list
					}
				} else {
					// An entry that stopped being a directory after it was queued is deleted as a
					// file.
					deleteSingle(currentDir, shouldNotify);
				}
			}

			// Delete collected directories in reverse order
			for (int i = collectedDirs.size(); i > 0; i--) {
				deletedCount++;
				collectedDirs.get(i - 1).delete();
				if (shouldNotify && deletedCount % progressInterval == 0) {
					SystemClock.sleep(20);
					notifyDeleted(collectedDirs.get(i - 1).getPath());
				}
			}

			directoryQueue.clear();
			collectedDirs.clear();
			rootDir.delete();

		} catch (OutOfMemoryError e) {
			// Give up on trees too large to walk
		}
	}

	/**
	 * The entry is counted even when its delete fails. With the recycle bin on, an image over
	 * 512000 bytes whose path has no "thumbnails" is recorded before deletion. Progress is posted
	 * only for a successful delete whose count is a multiple of progressInterval.
	 */
	private void deleteSingle(File file, boolean shouldNotify) {
		deletedCount++;
		if (recycleBin && file.length() > 500 * 1024L && !file.getPath().contains("thumbnails")) {
			if (ImageRecycleUtil.isImageFile(file.getPath())) {
				ImageRecycleUtil.recordRecycled(service, file.getPath());
			}
		}
		if (file.delete() && shouldNotify) {
			if (deletedCount % progressInterval == 0) {
				SystemClock.sleep(20);
				notifyDeleted(file.getPath());
			}
		}
	}

	/**
	 * Lazy, unsynchronized singleton; the first caller's service is kept for the life of the
	 * instance.
	 */
	public static JunkCleaner getInstance(SecurityService context) {
		if (instance == null) {
			instance = new JunkCleaner(context);
		}
		return instance;
	}

	/**
	 * Deletes one junk entry using checks in a fixed order, and the first match wins. dataType 4
	 * only posts a Descriptor; kind 1 on API 22 or lower frees storage in the background; a
	 * ClearModel deletes its contents; dataType 5 deletes its value list; kinds 2, 4, 41, 5, 7 and
	 * 6 delete their path sets; anything else deletes its absolutePath.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public final void onEventAsync(JunkPosition event) {
		recycleBin = ((CleanApp) service.getApplication()).getGlobalSettingPreference()
				.getBoolean("recycle_bin", false);

		// Position 1 turns on progress posts for this entry. The final absolutePath branch reports
		// through deleteFile whatever the position.
		int position = event.getPosition();
		// Restarted here so that progress throttling counts from this entry.
		deletedCount = 0;
		BaseJunk target = event.getJunk();
		ClearModel clearModel;

		if (((JunkItem) target.getData()).dataType == 4) {
			// Posts a Descriptor with the item's order and 0; nothing is deleted here.
			EventBus.getDefault().post(new Descriptor(((JunkItem) target.getData()).order, 0));
		} else if (((JunkItem) target.getData()).kind == 1
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			// This cache is freed by ExternalCacheCleaner instead of by path; at position 1 the
			// item's secondary name is reported.
			ExternalCacheCleaner.freeStorageInBackground(service);
			if (position == 1) {
				notifyDeleted(((JunkItem) target.getData()).secondaryName);
			}
		} else if (target instanceof ClearModel) {
			clearModel = (ClearModel) target;
			List<ExpandableContent> contents = clearModel.getItems();
			for (ExpandableContent entry : contents) {
				if (entry == null)
					continue;
				// A directory entry deletes each listed sub-path without progress. A file entry
				// reports progress only at position 1.
				if (entry.isDirectory) {
					for (String subPath : (List<String>) entry.subPaths) {
						deleteFile(new File(subPath), false);
					}
				} else if (entry.name != null) {
					if (position == 1) {
						deleteFile(new File(entry.name), true);
					} else {
						deleteFile(new File(entry.name), false);
					}
				}
			}
		} else if (((JunkItem) target.getData()).dataType == 5) {
			// The entry is cast to ValueJunk, and empty strings in its list are skipped.
			ValueJunk residual = (ValueJunk) target;
			List<String> paths = residual.getValues();
			for (String filePath : paths) {
				if (!"".equals(filePath)) {
					if (position == 1) {
						notifyDeleted(filePath);
						deleteFile(new File(filePath), true);
					} else {
						deleteFile(new File(filePath), false);
					}
				}
			}
		} else if (((JunkItem) target.getData()).kind == 2
				&& ((JunkItem) target.getData()).caseKeys != null) {
			// Kinds 2, 4, 41, 5, 7 and 6 differ only in which JunkItem set holds their paths. A
			// null set sends the entry on to the later checks.
			for (String cachePath : (Set<String>) ((JunkItem) target.getData()).caseKeys) {
				if (position == 1) {
					notifyDeleted(cachePath);
					deleteFile(new File(cachePath), true);
				} else {
					deleteFile(new File(cachePath), false);
				}
			}
		} else if (((JunkItem) target.getData()).kind == 4
				&& ((JunkItem) target.getData()).matchedPaths != null) {
			for (String dataPath : (Set<String>) ((JunkItem) target.getData()).matchedPaths) {
				if (position == 1) {
					notifyDeleted(dataPath);
					deleteFile(new File(dataPath), true);
				} else {
					deleteFile(new File(dataPath), false);
				}
			}
		} else if (((JunkItem) target.getData()).kind == 41
				&& ((JunkItem) target.getData()).matchedPaths != null) {
			for (String dataPath : (Set<String>) ((JunkItem) target.getData()).matchedPaths) {
				if (position == 1) {
					notifyDeleted(dataPath);
					deleteFile(new File(dataPath), true);
				} else {
					deleteFile(new File(dataPath), false);
				}
			}
		} else if (((JunkItem) target.getData()).kind == 5
				&& ((JunkItem) target.getData()).tags != null) {
			for (String logPath : (Set<String>) ((JunkItem) target.getData()).tags) {
				if (position == 1) {
					notifyDeleted(logPath);
					deleteFile(new File(logPath), true);
				} else {
					deleteFile(new File(logPath), false);
				}
			}
		} else if (((JunkItem) target.getData()).kind == 7
				&& ((JunkItem) target.getData()).flags != null) {
			for (String tempPath : (Set<String>) ((JunkItem) target.getData()).flags) {
				if (position == 1) {
					notifyDeleted(tempPath);
					deleteFile(new File(tempPath), true);
				} else {
					deleteFile(new File(tempPath), false);
				}
			}
		} else if (((JunkItem) target.getData()).kind == 6
				&& ((JunkItem) target.getData()).aliases != null) {
			for (String residualPath : (Set<String>) ((JunkItem) target.getData()).aliases) {
				if (position == 1) {
					notifyDeleted(residualPath);
					deleteFile(new File(residualPath), true);
				} else {
					deleteFile(new File(residualPath), false);
				}
			}
		} else if (target != null && target.getData() != null && ((JunkItem) target.getData()).absolutePath != null) {
			// Fallback for any other entry with an absolutePath.
			if (position == 1) {
				notifyDeleted(((JunkItem) target.getData()).absolutePath);
			}
			deleteFile(new File(((JunkItem) target.getData()).absolutePath), true);
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public final void onEventAsync(ClearModelHolder event) {
		ClearModel clearModel = event.getModel();
		recycleBin = ((CleanApp) service.getApplication()).getGlobalSettingPreference()
				.getBoolean("recycle_bin", false);

		for (ExpandableContent entry : (List<ExpandableContent>) clearModel.getItems()) {
			if (entry == null)
				continue;
			if (entry.isDirectory) {
				for (String subPath : (List<String>) entry.subPaths) {
					deleteFile(new File(subPath), false);
				}
			} else if (entry.name != null) {
				deleteFile(new File(entry.name), false);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public final void onEventAsync(TempJunk event) {
		EventBus.getDefault().post(new ScanRequest());
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public final void onEventAsync(ResidualJunk event) {
		// Dropping the finished task lets the next BigFileJunk event build a new one.
		cleanTask = null;
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public final void onEventAsync(BigFileJunk event) {
		startCleanTask();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public final void onEventAsync(AdJunk event) {
		// Setting the flag stops a startCleanTask that is still polling for the service.
		cancelRequested = true;
		if (cleanTask != null) {
			cleanTask.stopScan();
		} else {
			// With no task to stop, the handler posts these five events itself, in this order.
			EventBus.getDefault().post(new CountHolder(5));
			EventBus.getDefault().post(new CountHolder(3));
			EventBus.getDefault().post(new CountHolder(4));
			EventBus.getDefault().post(new CountHolder(2));
			EventBus.getDefault().post(new IntHolder(2));
		}
		// Cleared in both cases so that a later start builds a new task.
		cleanTask = null;
	}
}
