/*
 * Keeps rating-prompt state in a private SharedPreferences file: a clean counter and an install
 * date. shouldShowRate is true when no install date is stored, or when at least 72 hours have
 * passed since it.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class RateHelper {
	public static int getCleanTimes(Context context) {
		return getPrefs(context).getInt("android_rate_clean_times", 0);
	}

	public static long getInstallDate(Context context) {
		return getPrefs(context).getLong("android_rate_install_date", 0);
	}

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
	}

	public static boolean shouldShowRate(Context context) {
		// 72 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int. A stored date of 0 returns
		// true at once.
		if ((getInstallDate(context) == 0)
				|| (new Date().getTime() - getInstallDate(context) >= 72 * 60 * 60 * 1000))
			return true;
		else
			return false;
	}

	public static void setCleanTimes(Context context, int cleanTimes) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt("android_rate_clean_times", cleanTimes);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

}
