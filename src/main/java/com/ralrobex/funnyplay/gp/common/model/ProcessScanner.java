/*
 * Has no fields or behavior; its public no-argument constructor only creates an empty instance.
 */
package com.ralrobex.funnyplay.gp.common.model;

public class ProcessScanner
{
    public ProcessScanner() {
    }
}
