package com.ralrobex.funnyplay.gp.common.model;

import com.ralrobex.funnyplay.gp.bean.ProcessInfo;

public class ConfigHolder
{
    private ProcessInfo config;
    
    /**
     * The new ProcessInfo is replaced at once. The field holds the caller's object, null included.
     */
    public ConfigHolder(final ProcessInfo config) {
        this.config = new ProcessInfo();
        this.config = config;
    }
    
    public ProcessInfo getConfig() {
        return this.config;
    }
}
