package com.ralrobex.funnyplay.gp.cleanjunk.model;

/**
 * Posted by JunkCleaner once the scan rules are loaded; the junk screen waits for it.
 */
public final class ScanRequest {
}
