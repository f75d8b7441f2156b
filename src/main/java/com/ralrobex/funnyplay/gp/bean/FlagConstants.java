/*
 * Holds two int flags, 1 and 2, and a private array listing both.
 */
package com.ralrobex.funnyplay.gp.bean;

import java.io.Serializable;

public class FlagConstants implements Serializable{
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    private static final int[] FLAGS = new int[]{FLAG_ONE, FLAG_TWO};}
