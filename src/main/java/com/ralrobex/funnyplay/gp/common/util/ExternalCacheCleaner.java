/*
 * Frees device storage through the platform's package manager while keeping the external cache
 * folders of a fixed set of packages from being cleared. freeStorageInBackground starts a
 * StorageFreeTask on a low-priority thread. The task first renames each target package's
 * Android/data/<pkg>/cache folder to cache1, then calls freeStorageAndNotify through reflection,
 * and the CacheRestoreObserver renames cache1 back to cache when the callback arrives. The hide
 * and restore loops both read getCacheTargetPackages, so the two steps must stay in that order and
 * use the same list. The class also has static helpers for regex-based package-name checks,
 * path-prefix comparison and a skip test for cache directories.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 外部存储清除缓存
 */
public final class ExternalCacheCleaner {

	/**
	 * 将目标应用的外部缓存目录暂时改名为 cache1
	 */
   public static void hideExternalCaches() {
		// Any exception ends the loop silently, so an error part-way through leaves earlier
		// folders renamed and later ones untouched.
		try {			
	        // When external storage is not mounted, nothing is renamed and the method returns
	        // quietly.
	        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        	File storageDir =  Environment.getExternalStorageDirectory();
	            File cacheDir;
	            for(String pkgName: getCacheTargetPackages()){
	                 // For "com.fitstar.pt" this gives <storage
	                 // root>/Android/data/com.fitstar.pt/cache; the restore loop builds the same
	                 // path ending in "/cache1".
	                 cacheDir = new File(storageDir.getAbsolutePath() + File.separator + "Android/data" + File.separator +  pkgName + "/cache");
	         		if (cacheDir.exists() && cacheDir.isDirectory()) {
	         			// The boolean result of renameTo is not checked, so a folder that fails to
	         			// rename simply stays at its usual "cache" name.
	         			cacheDir.renameTo(new File(storageDir.getAbsolutePath() + File.separator + "Android/data" + File.separator + pkgName +  "/cache1"));
	         		}
	            }
	            
	        }
		} catch (Exception e) {
		}
	}

	/**
	 * Not static, so it needs an enclosing ExternalCacheCleaner instance; this is why
	 * freeStorageInBackground creates one before constructing the task.
	 */
	final class StorageFreeTask implements Runnable {

		final Context context;

		StorageFreeTask(Context context) {
			this.context = context;
		}

		@Override
		public final void run() {
			// Must run before the invoke, so the target folders are no longer at their "cache"
			// path while storage is being freed; the observer undoes the rename afterwards.
			hideExternalCaches();//暂时去除文件
			String methodName = "freeStorageAndNotify";
			PackageManager pm = context.getPackageManager();
			try {
				Class<?> packageHelperClazz = pm.getClass();
				// The method is looked up by name on the runtime class of the PackageManager with
				// the parameter types (long, IPackageDataObserver). If no such public method
				// exists, getMethod throws and the catch below handles it.
				Method m = packageHelperClazz.getMethod(methodName,
						new Class[] { long.class, IPackageDataObserver.class });
				if (m != null) {
					// Long.MAX_VALUE requests the largest possible amount of space; the observer
					// passed here is the only place the renamed folders are put back.
					m.invoke(pm, new Object[] { Long.MAX_VALUE,
							new CacheRestoreObserver() });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Binder callback object passed to freeStorageAndNotify. It runs the rename loop in
		 * reverse, cache1 back to cache, and does so whether succeeded is true or false.
		 */
		final class CacheRestoreObserver extends IPackageDataObserver.Stub {
			@Override
			public final void onRemoveCompleted(String packageName,
					boolean succeeded) {
				//恢复文件
				try {
			        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			        	File storageDir =  Environment.getExternalStorageDirectory();
			            File cacheDir;
			            for(String pkgName: getCacheTargetPackages()){
			                 cacheDir = new File(storageDir.getAbsolutePath() + File.separator + "Android/data" + File.separator +  pkgName + "/cache1");
			         		if (cacheDir.exists() && cacheDir.isDirectory()) {
			         			cacheDir.renameTo(new File(storageDir.getAbsolutePath() + File.separator + "Android/data" + File.separator + pkgName +  "/cache"));
			         		}
			            }
			            
			        }
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * The patterns are used with find(), so the "(.*)" suffix adds nothing, and the unescaped dots
	 * match any character. For example, "com.djinnworks.game" matches the first pattern.
	 */
	public static List<String> getSkippedPackagePatterns(){
		List<String> patterns = new ArrayList<String>();
		patterns.add("com.djinnworks(.*)");
		patterns.add("uk.co.aifactory(.*)");
		return patterns;
	}
	
	/**
	 * The single source for both the hide loop and the restore loop, so any change here applies to
	 * both renames together.
	 */
	public static List<String> getCacheTargetPackages(){
		List<String> targetPackages =  new ArrayList<String>();
		targetPackages.add("com.google.android.apps.maps");
		targetPackages.add("com.here.app.maps");
		targetPackages.add("com.ea.game.simcitymobile_row");
		targetPackages.add("org.videolan.vlc.betav7neon");
		targetPackages.add("com.disney.frozensaga_goo");
		targetPackages.add("com.callapp.contacts");
		targetPackages.add("com.com2us.acefishing.normal.freefull.google.global.android.common");
		targetPackages.add("com.fitstar.pt");
		targetPackages.add("com.linecorp.LGTOYS");
		targetPackages.add("jp.naver.linecamera.android");
		targetPackages.add("jp.colopl.wcatkr");
		targetPackages.add("air.com.ea.game.monopolyslots_na");
		targetPackages.add("air.com.ea.game.monopolyslots_row");
		targetPackages.add("com.ea.game.dungeonkeeper_row");
		targetPackages.add("com.ea.game.dungeonkeeper_na");
		targetPackages.add("jp.colopl.slingshot");		
		return targetPackages;
	}
	   
	/**
	 * Splits both paths on "/", drops empty pieces and trims the rest, then requires the child to
	 * have strictly more segments and to start with every parent segment. For example, "/a/b"
	 * against "/a/b/c" gives [a,b] and [a,b,c], so the result is true. "/a/b" against "/a/b/"
	 * gives two segments each, so the result is false, and "/a/b" against "/a/bc" fails on the
	 * second segment.
	 */
	public static boolean isParentPath(String parentPath,String childPath) {  
	        String[] c = childPath.split("/");  
	        String[] p = parentPath.split("/");  
	        if(c==null||p==null||c.length==0||p.length==0) return false;
	        List<String> cList =new ArrayList<String>();
	        for(String cStr:c){
	        	if(!TextUtils.isEmpty(cStr)){//防止出现空字符
		        	cStr=cStr.trim();
		        	cList.add(cStr);
	        	}
	        }
	        List<String> pList =new ArrayList<String>();
	        for(String pStr:p){
	        	if(!TextUtils.isEmpty(pStr)){//防止出现空字符
		        	pStr=pStr.trim();
		        	pList.add(pStr);
	        	}
	        }
	        
	        // Equal-length or shorter child paths return false, so a path is never treated as its
	        // own parent.
	        if (cList.size() <= pList.size()) return false;  
	        for (int i=0;i<pList.size();i++) {
	            if (!pList.get(i).equals(cList.get(i))) return false;
	        }  
	        return true;  
	}	
   
	/**
	 * Returns true as soon as any skipped-package pattern is found anywhere in the name; with the
	 * current patterns, "x.com.djinnworks" matches too.
	 */
	public static boolean matchesSkippedPackage(String packName){
		List<String> pattList = getSkippedPackagePatterns();
		for(String patt:pattList){
			if(regexMatches(patt, packName)){
				return true;
			}
		}	
		return false;
	}
	/**
	 * Compiles the pattern on every call and uses find(), so a match anywhere inside the string
	 * counts; it does not need to match the whole string.
	 */
	public static boolean regexMatches(String pattern, String match) {
	    return Pattern.compile(pattern).matcher(match).find();
	  }	
	/**
	 * Builds the same list of seven patterns on every call and stops at the first match.
	 */
	public static  boolean	 matchesVendorPackage(String packName){
		List<String> patterns = new ArrayList<String>();
		patterns.add("com.mobisystems(.*)");
		patterns.add("com.tp.android(.*)");
		patterns.add("com.g6677.android(.*)");
		patterns.add("com.degoo.android(.*)");
		patterns.add("com.tabtale(.*)");
		patterns.add("com.libiitech(.*)");
		patterns.add("com.doodlejoy.studio(.*)");
		for(String patt:patterns){
			if(regexMatches(patt, packName)){
				return true;
			}
		}	
		
		return false;
	}
	/**
	 * Returns true only when diffVendorsOnly is false and the lower-cased path contains "backup",
	 * e.g. "/sdcard/Backup/x". Every other input returns false, including any path that appears in
	 * whiteList.
	 */
	public static boolean isSkippedCacheDir(Context context,
			String path, List<String> whiteList, boolean diffVendorsOnly) {
		 if(!diffVendorsOnly){
			 if(path.toLowerCase().contains("backup")){
				 return true;
			 }else if(whiteList.size() == 0){
				 return false;
			 }
		 }
		 // 白名单匹配不影响结果
		 for(String white:whiteList){
			 if(path.equals(white)){
				 break;
			 }
		 }
		 
		return false;
	}	
    
     // 在后台线程中释放存储空间
 	public static void freeStorageInBackground(Context context) {
 		// An instance exists only to act as the enclosing object that the inner StorageFreeTask
 		// requires.
 		ExternalCacheCleaner clearCacheHelper = new ExternalCacheCleaner();
 		Thread t = new Thread(clearCacheHelper.new StorageFreeTask(context));
 		// Minimum priority keeps the renaming and the reflective call from competing with the
 		// calling thread.
 		t.setPriority(Thread.MIN_PRIORITY);
 		t.start();
 	}
}
