/*
 * Exposes a static current mode, which starts at 0 and which nothing here changes, plus public
 * mode values 1 and 2.
 */
package com.ralrobex.funnyplay.gp.common.model;

public class ModeState
{
    private static int current;
    public static int modeOne;
    public static int modeTwo;
    
    static {
        ModeState.current = 0;
        ModeState.modeOne = 1;
        ModeState.modeTwo = 2;
    }
    
    public static int getCurrent() {
        return ModeState.current;
    }
}
