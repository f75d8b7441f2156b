/*
 * Static helpers for SharedPreferences, package lookups and a cached map of installed package
 * labels. putPreference and getPreference read and write typed values by wrapper class, and
 * setJunkCleanTime and getJunkCleanTime use them on the "config" file. cacheInstalledApps builds
 * the label map once on a background thread and stores it, encoded by encodeMap, in the
 * "outer_clean" file. getAppLabel decodes it again with decodeMap on each lookup.
 * getOwnPackageName and isSystemApp go through the static CleanApp.context, so that must be set
 * before they are called.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class PackageUtils {

	private static final String TAG = "vcberwtgwegfdh";

	public static int version;
	

		
	/**
	 * Only Boolean, Float, Integer, Long and String values are written. Any other type, or null,
	 * still commits but stores nothing. commit() writes synchronously, so the value is on disk
	 * when this returns.
	 */
	public static void putPreference(Context context, String filename, String key, Object object) {
		// getSharedPreferences returns the same cached instance for a file name within the
		// process, so this method and getPreference see each other's writes.
		SharedPreferences preferences = context.getSharedPreferences(filename, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Wrapper types are matched, so a primitive argument is autoboxed first: an int 5 becomes
		// an Integer and is stored with putInt.
		if(object instanceof Boolean){
			editor.putBoolean(key, (Boolean)object);
		} else if(object instanceof Float){
			editor.putFloat(key, (Float)object);
		} else if(object instanceof Integer){
			editor.putInt(key, (Integer)object);
		} else if(object instanceof Long){
			editor.putLong(key, (Long)object);
		} else if(object instanceof String){
			editor.putString(key, (String)object);
		}
		editor.commit();
	}

	/**
	 * value must be a java.lang wrapper or String, because its name loses its first 10 characters:
	 * java.lang.Long becomes "Long". Any other class gives null, and a shorter name throws.
	 */
	public static Object getPreference(Context context, String filename, String key, Class<?> value, Object defaultValue) {
		// A null default returns null without reading the file.
		if (defaultValue == null) {
			return null;
		}
		Object result = null;
		SharedPreferences preferences = context.getSharedPreferences(filename, 
				Context.MODE_PRIVATE);
		// strips the "java.lang." prefix from the class name
		String type = value.getName().substring(10);		
		// A default of the wrong type falls back to false, 0 or null. A stored value of a
		// different type makes SharedPreferences throw ClassCastException.
		if(type.equals("Boolean")){
			// Example: asking for Boolean.class with the default "yes" reads with the default
			// false, because the default is a String.
			result = preferences.getBoolean(key, defaultValue instanceof Boolean ? (Boolean)defaultValue : false);
		} else if(type.equals("Float")){
			result = preferences.getFloat(key, defaultValue instanceof Float ? (Float)defaultValue : 0.0F);
		} else if(type.equals("Integer")){
			result = preferences.getInt(key, defaultValue instanceof Integer ? (Integer)defaultValue : 0);
		} else if(type.equals("Long")){
			result = preferences.getLong(key, defaultValue instanceof Long ? (Long)defaultValue : 0L);
		} else if(type.equals("String")){
			// A non-String default becomes a null default, so an absent key then returns null.
			result = preferences.getString(key, (String)(defaultValue instanceof String ? defaultValue : null));
		}

		// Callers cast the result to the wrapper of the class they passed, and a mismatch there
		// throws ClassCastException.
		return result;
	}
	
	/**
	 * Returns "" if the lookup of this package fails.
	 */
	public static String getOwnPackageName() {
		// Looks up the package name taken from the context itself, so success returns that same
		// name; the lookup only adds the failure path.
		PackageManager pm = CleanApp.context.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(CleanApp.context.getPackageName(), 0);
            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
	}
	
	
	/**
	 * Only FLAG_SYSTEM is tested. An unknown package gives false.
	 */
	public static boolean isSystemApp(String packageName) {
		PackageManager pm = CleanApp.context.getPackageManager();
        
        try {
        	// GET_CONFIGURATIONS fetches extra data that is not read; only applicationInfo.flags
        	// is used.
        	PackageInfo pi= pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        	// Updates to preinstalled system apps keep FLAG_SYSTEM, so they also count as system
        	// apps here.
        	int systemFlag = pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM;
            if (systemFlag != 0) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only prints the stack trace and falls through to false.
            e.printStackTrace();
        }
        return false;
	}

	/**
	 * A null package name gives a null Uri.
	 */
	public static Uri buildStoreUri(String packageName) {
		if (packageName == null) {
			return null;
		}
		return Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
	}
	

	public static Uri getHomeUri(Context context){
		context.getString(R.string.inter_nation_nal);
			return Uri.parse("https://sites.google.com/view/deep-cleans/home");
	}
	

	// entries are written as key'value and separated by ^
	public static String encodeMap(Map map){
		// Keys must be non-null, and null values are written as empty text. For example, {a=1,
		// b=null} gives "a'1^b'". Keys must not contain ' or ^, since decodeMap splits on them; in
		// values %, ' and ^ are written as %25, %27 and %5E.
		StringBuffer buffer = new StringBuffer();
		// Entries come out in the map's iteration order, which for a HashMap is unspecified.
		Iterator iterator = map.entrySet().iterator();
		Map.Entry entry = null;
		while(iterator.hasNext()){
			entry = (Map.Entry)iterator.next();
			Object obj = entry.getKey();
			buffer.append(obj.toString());
			buffer.append("'");
			obj = entry.getValue();
			// The % is escaped first so the %27 and %5E added after it are not escaped again: the
			// value 50%'s becomes 50%25%27s.
			buffer.append(obj == null ? "" : obj.toString().replace("%", "%25").replace("'", "%27").replace("^", "%5E"));
			// The separator goes only between entries, so an empty map encodes to an empty string.
			buffer.append(iterator.hasNext()? "^":"");
		}		
		return buffer.toString();
	}
	
	/**
	 * StringTokenizer drops empty tokens, so "a'1^b'" decodes to a="1" and b=null, and "^^" runs
	 * are skipped. Values come back as String, with the escapes of encodeMap undone, and a
	 * repeated key keeps its last value.
	 */
	public static Map decodeMap(String str){
		// Raw types: keys come back as String, and values as String or null.
		Map map = new HashMap();	
		// A string with no tokens, such as one made only of separators, decodes to an empty map.
		StringTokenizer entryTokenizer = new StringTokenizer(str, "^");
		String mapstr = "";
		StringTokenizer keyValueTokenizer = null;
		while(entryTokenizer.hasMoreTokens()){
			mapstr = entryTokenizer.nextToken();
			// The escapes are undone with %25 last, so a literal value "%27", stored as %2527,
			// comes back as %27 and not as a quote.
			keyValueTokenizer = new StringTokenizer(mapstr, "'");
			// Text after a second ' in an entry is dropped. An entry made only of ' throws
			// NoSuchElementException.
			map.put(keyValueTokenizer.nextToken(), keyValueTokenizer.hasMoreTokens() ? keyValueTokenizer.nextToken().replace("%27", "'").replace("%5E", "^").replace("%25", "%") : null );
			
		}
		return map;
	}
	
	/**
	 * Runs on a new thread and writes pkg_names only once. If the key exists it is never rebuilt,
	 * so apps installed later are absent.
	 */
	public static void cacheInstalledApps(final Context context){
		new Thread(new Runnable(){

			@Override
			public void run() {
				SharedPreferences sp = context.getSharedPreferences("outer_clean", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();	
				String str = sp.getString("pkg_names", null);
				// Any stored value ends the thread at once, so the map is built only on the first
				// run that reaches the commit.
				if (str != null){
					return;
				}
				Map map = new HashMap();
				List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
				for(int i = 0; i < list.size(); i++) {
					PackageInfo packageInfo = list.get(i);
					// Keys are package names, which contain no ' or ^, but labels are free text
					// and depend on encodeMap's escaping.
					map.put(packageInfo.packageName, packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
				}
				String cache = encodeMap(map);
				editor.putString("pkg_names", cache);
				// commit writes synchronously, but here it blocks only this background thread and
				// not the caller.
				editor.commit();
			}
			
		}).start();
	}
	
	/**
	 * Returns null until cacheInstalledApps has finished, or when the package was not in that
	 * snapshot. The whole cache is decoded on every call.
	 */
	public static String getAppLabel(Context context, String packageName){
		SharedPreferences sp = context.getSharedPreferences("outer_clean", Context.MODE_PRIVATE);
		sp.edit();	
		String str = sp.getString("pkg_names", null);
		if (str == null){
			return null;
		}
		else {
			// Decoded values are Strings, so the cast below holds. A package cached with an empty
			// label decodes to null.
			Map map = decodeMap(str);
			if (map.containsKey(packageName)){
				return (String) map.get(packageName);
			}
			return null;
		}
	}
	
	
	
	public static void setJunkCleanTime(Context context, long time){
		// time boxes to Long, so it is stored with putLong, which matches the Long read below.
		PackageUtils.putPreference(context, "config", "junkclean_time", time);		
	}

	public static long getJunkCleanTime(Context context){
		// The default 0 is an Integer, so getPreference falls back to 0L.
		Long time = (Long) PackageUtils.getPreference(context, "config", "junkclean_time", Long.class,  0);
		// The Long branch of getPreference returns a Long whenever the default is non-null, so the
		// unboxing never meets null. A stored value of another type throws ClassCastException
		// inside getPreference.
		return time;
	}	

	// Package sets the whitelist starts from. Both return new sets the caller may change.

	/**
	 * Starts with this app's own package; callers add the home app.
	 */
	public static Set<String> getDefaultPackages() {
		Set<String> packages = new HashSet<String>();
		packages.add(getOwnPackageName());
		return packages;
	}

	/**
	 * Packages of the input methods the user has enabled.
	 */
	public static Set<String> getUserPackages(Context context) {
		Set<String> packages = new HashSet<String>();
		// getSystemService may return null, and then the result is an empty set rather than an
		// error.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Only enabled input methods are listed, not every installed one.
			for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
				packages.add(info.getPackageName());
			}
		}
		return packages;
	}


	
}
