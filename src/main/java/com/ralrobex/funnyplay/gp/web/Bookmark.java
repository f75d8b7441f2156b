/*
 * Plain data holder for one saved bookmark (URL, display title and new-tab flag); Gson reads and
 * writes its three private fields when BookmarkStore converts bookmark lists to and from JSON.
 */
package com.ralrobex.funnyplay.gp.web;

public class Bookmark {

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOpenInNewTab(boolean openInNewTab) {
        this.openInNewTab = openInNewTab;
    }

    private String title;
    private boolean openInNewTab;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    private String url;
}
