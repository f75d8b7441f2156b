/*
 * Formats a byte count through DeviceInfoHelper.formatSize, first scaling it by 1.073742 when
 * Build.MANUFACTURER equals one fixed string.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.os.Build;

public class SizeFormatUtil {
	
	public static String formatSize(Context context, long size) 
	{
		if(Build.MANUFACTURER.equals("Xiaomi"))
		{
			return DeviceInfoHelper.formatSize(context, (long)(size*1.073742));
		}
		else
		{
			return DeviceInfoHelper.formatSize(context, size);
		}
	}	
}
