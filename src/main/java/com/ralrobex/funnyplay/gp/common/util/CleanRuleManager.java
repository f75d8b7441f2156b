/*
 * Loads cleaning rules from a tab-separated text file in app storage, first seeding that file from
 * the "cleardb" asset when it or its companion objects file is missing or empty. loadCache reads
 * four sections in a fixed order. Each section opens with a header line
 * "cougartable<TAB>name<TAB>count" and is followed by count rows. Cache rows go through addPathRow
 * and app rows through addObjectRow, while custom paths and APK paths are stored directly. All
 * parsing runs under fileLock, which getFileLock exposes so other code can serialize file work
 * with a reload, and getInstance lazily creates one shared manager under LOCK.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ralrobex.funnyplay.gp.bean.SelectableItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CleanRuleManager {
	
	/**
	 * Holds cache rows whose item-count field equals 1, grouped by their label field; rows with
	 * any other count go to otherRules instead.
	 */
	private Map<String,List<CacheRecord>> pathRules;
	private Map<String,List<CacheRecord>> otherRules;
	/**
	 * Holds app rows grouped by their title field; each key maps to every row sharing that title,
	 * in file order.
	 */
	private Map<String,List<ItemInfo>> objectRules;
	
	private Map<String,List<ItemInfo>> unusedRules;
	private Map<String,ItemInfo> unusedRows;
	/**
	 * Keyed by the SelectableItem's packageName, so a later row with the same key replaces an
	 * earlier one.
	 */
	private Map<String,SelectableItem> customPaths;
	
	/**
	 * A plain ArrayList, which is filled and cleared only inside the fileLock block of loadCache.
	 */
	private List<String> apkPaths;
	
	private static CleanRuleManager instance;
	private static Object LOCK = new Object();
	
	private Object fileLock = new Object();
	boolean loaded = false;
	
	/**
	 * Constructing directly also registers the first instance as the shared one, without taking
	 * LOCK; later instances get their own empty maps and do not replace it.
	 */
	public CleanRuleManager(){
		 if(null == instance){
	        	instance = this;
	     } 
		 pathRules = new ConcurrentHashMap<String, List<CacheRecord>>();
		 objectRules = new ConcurrentHashMap<String, List<ItemInfo>>();
		 otherRules = new ConcurrentHashMap<String, List<CacheRecord>>();
		 unusedRules = new ConcurrentHashMap<String, List<ItemInfo>>();
		 unusedRows = new ConcurrentHashMap<String, ItemInfo>();
		 customPaths = new ConcurrentHashMap<String, SelectableItem>();
		 apkPaths = new ArrayList<String>();

    }
	
	 public static CleanRuleManager getInstance() {
		 synchronized (LOCK) {
			 if (instance == null) {
				 instance = new CleanRuleManager();
	         }
	     }
	     return instance;
	 }
	
	protected final void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1000];

        // Each pass writes exactly the bytes the last read returned, and the loop ends when read
        // returns -1 at end of stream.
        for (int count = input.read(buffer); count > 0; count = input.read(buffer)) {
            output.write(buffer, 0, count);
        }
    }

	public final Map<String, List<CacheRecord>> getPathRules() {
		return pathRules;
	}
	public final Map<String, List<ItemInfo>> getObjectRules() {
		return objectRules;
	}
	public final Object getFileLock() {
		return fileLock;
	}
	public final Map<String, SelectableItem> getCustomPaths() {
		return customPaths;
	}
	public final void loadCache(Context context) {
		synchronized (fileLock) {
			// 读取缓存列表
			File dir = new File(context.getFilesDir().getPath() + "/cougarcloud");
			if (!dir.exists()) {
				dir.mkdir();
			}
			File cacheFile = new File(context.getFilesDir().getPath() + "/cougarcloud" + File.separator + "cougarrule");
			File objectsFile = new File(context.getFilesDir().getPath() + "/cougarcloud" + File.separator + "cougarobjects");

			// 直接从assets读取
			AssetManager am = context.getAssets();
			// The asset is copied again when either file is missing or empty, and the copy
			// overwrites the rule file.
			if (!cacheFile.exists() || cacheFile.length() <= 0 || !objectsFile.exists() || objectsFile.length() <= 0) {

				try {
					cacheFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Copy failures are only printed, so parsing continues with whatever the rule file
				// holds.
				try {
					FileOutputStream output = new FileOutputStream(cacheFile);
					try (InputStream input = am.open("cleardb")) {
						copyStream(input, output);
					}
					output.close();
					output.flush();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			String cont = DiskUsageHelper.getInstance().readZipText(cacheFile.getPath());

			new StringReader(cont);
			
			String[] lines = cont.split("\n");
			String line = lines[0];

			// Clearing happens after the text is read and split, so a later early return leaves
			// the sections parsed so far filled and the rest empty.
			this.pathRules.clear();
			this.objectRules.clear();
			this.otherRules.clear();
			this.unusedRules.clear();
			this.unusedRows.clear();
			this.customPaths.clear();
			this.apkPaths.clear();

			String[] strs = line.split("\\t");
			int curIndex = 1;
			int count = 0;
			int nextIndex = 1;
			if (strs[0].equals("cougartable") && strs[1].equals("cache")) {
				try {
					// A count that cannot be parsed ends the load at once.
					count = (int) Long.parseLong(strs[2]);
				} catch (Exception e1) {
					return;
				}
			}
			nextIndex = count + nextIndex;
			for (int i = curIndex; i < nextIndex; i++) {
				String[] str = lines[i].split("\\t");
				// Rows without exactly seven fields are skipped but still use up one of the
				// counted lines.
				if (str.length == 7) {
					addPathRow(str);
				}
			}
			curIndex = nextIndex;
			// The header is read with no bounds check, so the text must contain a line at every
			// header position.
			line = lines[curIndex];
			strs = line.split("\\t");
			curIndex += 1;
			count = 0;
			// without a matching header the same line is read again as the next header
			nextIndex = curIndex - 1;

			if (strs[0].equals("cougartable") && strs[1].equals("app")) {
				nextIndex = curIndex;
				try {
					count = (int) Long.parseLong(strs[2]);
				} catch (Exception e1) {
					return;
				}
			}
			nextIndex = count + nextIndex;
			for (int i = curIndex; i < nextIndex; i++) {
				String[] str = lines[i].split("\\t");
				if (str.length == 4) {
					addObjectRow(str);
				}
			}
			curIndex = nextIndex;
			line = lines[curIndex];
			strs = line.split("\\t");
			curIndex += 1;
			count = 0;
			nextIndex = curIndex - 1;

			if (strs[0].equals("cougartable") && strs[1].equals("custompath")) {
				nextIndex = curIndex;
				try {
					count = (int) Long.parseLong(strs[2]);
				} catch (Exception e1) {
					return;
				}
			}
			nextIndex = count + nextIndex;
			for (int i = curIndex; i < nextIndex; i++) {
				String[] str = lines[i].split("\\t");
				if (str.length == 2) {
					SelectableItem custom = new SelectableItem(str[0],str[1]);
					this.customPaths.put(custom.packageName, custom);
				}
			}
			curIndex = nextIndex;
			line = lines[curIndex];
			strs = line.split("\\t");
			curIndex += 1;
			count = 0;
			// This section is last, so without its header nextIndex 0 keeps the loop from running.
			nextIndex = 0;

			if (strs[0].equals("cougartable") && strs[1].equals("apkpath")) {
				nextIndex = curIndex;
				try {
					count = (int) Long.parseLong(strs[2]);
				} catch (Exception e1) {
					return;
				}
			}
			nextIndex = count + nextIndex;
			for (int i = curIndex; i < nextIndex; i++) {
				String[] str = lines[i].split("\\t");
				// Only the first field of each APK row is kept.
				this.apkPaths.add(str[0]);
			}

			try {
				objectsFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			};
		}
	}

	private void addObjectRow(String[] strs) {
		ItemInfo item = new ItemInfo();
		// Field 0 of an app row is not read; fields 1 to 3 fill package name, path and title.
		item.packageName = strs[1];
		item.path = strs[2];
		item.title = strs[3];
		if (this.objectRules.keySet().contains(item.title)) {
			this.objectRules.get(item.title).add(item);
		} else {
			List<ItemInfo> items = new ArrayList<ItemInfo>();
			items.add(item);
			this.objectRules.put(item.title, items);
		}
	}
	private void addPathRow(String[] strs) {
		CacheRecord record = new CacheRecord();
		// Integer.parseInt throws NumberFormatException on a non-numeric size, count or flags
		// field; nothing here catches it, so loadCache stops partway through.
		record.size = Integer.parseInt(strs[0]);
		record.label = strs[1];
		record.iconPath = strs[2];
		record.summary = strs[3];
		record.note = AppFileUtil.resolveAppPath(strs[4], record.label);
		if (TextUtils.isEmpty(record.summary)) {
			record.summary = "Cache";
		}

		record.itemCount = Integer.parseInt(strs[5]);
		record.flags = Integer.parseInt(strs[6]);

		// Example: a row with itemCount 1 and label "x" joins pathRules under "x", while itemCount
		// 3 files it under otherRules under "x".
		if (record.itemCount == 1) {
			if (this.pathRules.keySet().contains(record.label)) {
				this.pathRules.get(record.label).add(record);
			} else {
				List<CacheRecord> records = new ArrayList<CacheRecord>();
				records.add(record);
				this.pathRules.put(record.label, records);
			}
		} else {
			if (this.otherRules.keySet().contains(record.label)) {
				this.otherRules.get(record.label).add(record);
			} else {
				List<CacheRecord> records = new ArrayList<CacheRecord>();
				records.add(record);
				this.otherRules.put(record.label, records);
			}
		}
	}
}
