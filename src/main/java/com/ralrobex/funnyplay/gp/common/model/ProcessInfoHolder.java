/*
 * An event wrapper that carries one ProcessInfo over EventBus from the running-app scan to its
 * subscribers, exposing the held reference through a getter only.
 */
package com.ralrobex.funnyplay.gp.common.model;

import com.ralrobex.funnyplay.gp.bean.ProcessInfo;

public class ProcessInfoHolder
{
    private ProcessInfo processInfo;
    
    /**
     * The new ProcessInfo is replaced at once. The field holds the caller's object, null included.
     */
    public ProcessInfoHolder(final ProcessInfo processInfo) {
        this.processInfo = new ProcessInfo();
        this.processInfo = processInfo;
    }
    
    public ProcessInfo getProcessInfo() {
        return this.processInfo;
    }
}
