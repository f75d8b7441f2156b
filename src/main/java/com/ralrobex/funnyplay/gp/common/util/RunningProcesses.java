package com.ralrobex.funnyplay.gp.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class RunningProcesses
{
	public static List getRunningAppProcesses(Context context)
	{
		// The raw list holds RunningAppProcessInfo and may be null.
		return ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
	}
}
