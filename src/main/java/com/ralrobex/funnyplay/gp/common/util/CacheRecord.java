/*
 * Serializable data holder with five public String fields and three public int fields, and no
 * behavior.
 */
package com.ralrobex.funnyplay.gp.common.util;

import java.io.Serializable;

public final class CacheRecord implements Serializable {

	public String label;
	public String appName;
	public String iconPath;
	public String summary;
	public String note;
	public int size;
	public int itemCount;
	public int flags;
}
