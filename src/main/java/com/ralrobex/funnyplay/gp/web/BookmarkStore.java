/*
 * Keeps the bookmark list as one JSON string in the app's default SharedPreferences under
 * "browse_book_marks". Every change reads the whole list, edits it in memory and writes the whole
 * list back through saveBookmarks, so the last write wins.
 */
package com.ralrobex.funnyplay.gp.web;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BookmarkStore {

    /**
     * Returns null, not an empty list, when nothing is stored or the stored string is empty. Each
     * call parses a fresh list, so edits to it persist only through saveBookmarks.
     */
    public static ArrayList<Bookmark> getBookmarks() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(CleanApp.getInstance());
        String json = sp.getString("browse_book_marks", "");
        if(!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<ArrayList<Bookmark>>(){}.getType());
        }else {
            return null;
        }
    }

    public static void saveBookmarks(List<Bookmark> bookmarks) {
        Gson gson = new Gson();
        String json = gson.toJson(bookmarks);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(CleanApp.getInstance());
        sp.edit().putString("browse_book_marks", json).apply();
    }

    public static void removeBookmark(String url) {
        List<Bookmark> bookmarks = getBookmarks();
        if(bookmarks == null) return;
        Bookmark haveAdded = null;
        for(Bookmark bookmark : bookmarks) {
            if(matchesText(url, bookmark)) {
                haveAdded = bookmark;break;
            }
        }
        // Only the first matching bookmark is dropped. With no match, remove is handed null and
        // the list is written back as it was.
        bookmarks.remove(haveAdded);
        saveBookmarks(bookmarks);
    }

    /**
     * Appends without looking for an entry with the same URL, so callers such as the browser's
     * bookmark toggle check isBookmarked first to avoid duplicates.
     */
    public static void addBookmark(String url, String displayUrl, boolean openInNewTab) {
        Bookmark bookmark = new Bookmark();
        bookmark.setUrl(url);
        bookmark.setTitle(displayUrl);
        bookmark.setOpenInNewTab(openInNewTab);
        List<Bookmark> bookmarks = getBookmarks();
        if(bookmarks == null) bookmarks = new ArrayList<>();
        bookmarks.add(bookmark);
        saveBookmarks(bookmarks);
    }

    public static boolean isBookmarked(String url) {
        List<Bookmark> bookmarks = getBookmarks();
        if(bookmarks == null) return false;
        for(Bookmark bookmark : bookmarks) {
            if(matchesText(url, bookmark)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesText(String url, Bookmark bookmark) {
        // Compares the bookmark's URL with the argument. A stored null URL would throw here.
        if(bookmark.getUrl().equals(url)) {
            return true;
        }
        return false;
    }

}
