/*
 * Serializable, cloneable record of a setting entry with many mostly public fields and a few
 * accessors. clone and copy both rely on Object.clone, so the copy is shallow: the extras map and
 * all strings are shared with the original. compareTo orders items by the enabled flag alone and
 * ignores every other field.
 */
package com.ralrobex.funnyplay.gp.bean;

import java.util.Map;

public class SettingItem implements java.io.Serializable, Cloneable, Comparable {
	/**
	 * 基础字段
	 */
	public int typeId;
	long timestamp;
	private int sortOrder;
	String title;
	public String url;
	public int status;
	public String summary = "";
	/**
	 * 扩展字段
	 */
	public boolean enabled = false;
	boolean hidden = false;
	boolean locked = false;
	public boolean readonly = false;
	public boolean fixed = false;
	public String label = null;
	public int level = 0;
	public Map extras = null;
	public int errorCode = 0;
	String rawValue = "0";
	String lastValue = "0";
	String currentValue = "0";
	long startTime = 0;
	long endTime = 0;
	boolean pinned = false;
	int mode = 0;
	long elapsed = 0;
	long createdAt = 0;
	long updatedAt = 0;
	boolean active = false;
	public String description = "";
	boolean visible = false;
	boolean dirty = false;
	boolean deleted = false;
	boolean expanded = false;
	public long rank = 0;
	public long score = 0;
	public long maxValue = 0;
	public long minValue = 0;
	public long step = 0;
	public long offset = 0;
	public long span = 0;
	public long counter = 0;
	public long seed = 0;
	public int retries = 0;
	public boolean compressed = false;
	public String keyName = "";
	public int symbolCode = 0;
	private float weight;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public int compareTo(Object other) {
		return compareEnabled((SettingItem) other);
	}

	/**
	 * The class implements Cloneable, so Object.clone copies every field; the null return is
	 * reached only if Object.clone refuses.
	 */
	public final SettingItem copy() {
		try {
			return (SettingItem) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 字段get set
	public final int getTypeId() {
		return typeId;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final String getTitle() {
		return title;
	}

	public final String getUrl() {
		return url;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setWeight(float weight) {
		this.weight = weight;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * XOR is true only when the two flags differ. This enabled and other disabled gives -1, the
	 * reverse gives 1, and equal flags give 0, so an ascending sort puts enabled items first.
	 */
	public int compareEnabled(SettingItem other) {
		if (enabled ^ other.enabled) {
			return enabled ? -1 : 1;
		}
		return 0;
	}
}
