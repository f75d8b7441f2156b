/*
 * Serializable data holder: a public counter starting at zero and three public strings.
 */
package com.ralrobex.funnyplay.gp.common.util;

import java.io.Serializable;

public final class ItemInfo implements Serializable {
    public int count = 0;

    public String packageName;
    public String title;
	public String path;
}
