/*
 * Read-only holder for an app's version code, name, description and summary, plus three static
 * kind constants.
 */
package com.ralrobex.funnyplay.gp.common.model;

public class AppMetadata
{
    /**
     * The static block sets these to 1, 2 and 3; they are public and not final, so any code can
     * change them.
     */
    public static int kindOne;
    public static int kindTwo;
    public static int kindThree;
    private int versionCode;
    private String name;
    private String description;
    private String summary;
    
    static {
        AppMetadata.kindOne = 1;
        AppMetadata.kindTwo = 2;
        AppMetadata.kindThree = 3;
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final String getSummary() {
        return this.summary;
    }
    
    public final int getVersionCode() {
        return this.versionCode;
    }
}
