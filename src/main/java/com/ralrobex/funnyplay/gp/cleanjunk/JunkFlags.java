/*
 * Two process-wide static flags, both starting false.
 */
package com.ralrobex.funnyplay.gp.cleanjunk;

public class JunkFlags {
    public static boolean defaultChecked;
    public static boolean hideEmpty = false;

}
