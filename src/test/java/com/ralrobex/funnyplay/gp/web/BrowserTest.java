/*
 * Robolectric tests that drive the in-app browser through its screens: the navigation page with
 * its search bar and quick links, the web page that loads what was entered, and the cleaning
 * screen that leads back to navigation. The helpers chain together: navigation opens the page from
 * the main screen, and enter types into a search bar and presses Done. web does both, expects the
 * navigation page to finish, then takes the page it started through AppDriver.follow. Checks read
 * the WebView's Robolectric shadow for loaded URLs, history and clearing, and the resource id
 * behind an ImageView's drawable for icon states. The second group pins down what those journeys
 * depend on: how bookmarks are keyed, schemes, the back key, SSL warnings, back during cleaning
 * and new intents.
 */
package com.ralrobex.funnyplay.gp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrobex.funnyplay.gp.AppDriver;
import com.ralrobex.funnyplay.gp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * The prefix a search is expected to load; the typed words are percent-encoded and appended
     * after q=.
     */
    private static final String SEARCH = "http://www.searchthis.com/web?mgct=sb&o=YOUR_PARTNER_ID&q=";

    /** The navigation page, opened from the main page's browser button. */
    private static Activity navigation() {
        // The instanceof check makes every test stop here if the main page's button no longer
        // leads to NavigationBrowserActivity.
        Activity nav = AppDriver.openFromMain(R.id.ll_screaty_collection);
        assertTrue(nav instanceof NavigationBrowserActivity);
        return nav;
    }

    /** Types text in the screen's search bar and presses Done. */
    private static void enter(Activity a, String text) {
        EditText edit = a.findViewById(R.id.browser_safe_search_etv);
        edit.setText(text);
        // TextView.onEditorAction calls the editor action listener the screen set, with
        // IME_ACTION_DONE, as a keyboard's Done key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle();
    }

    /** The web page the navigation page opens for this entry. */
    private static Activity web(String entry) {
        Activity nav = navigation();
        AppDriver.tap(nav, R.id.browser_safe_search_tv);
        enter(nav, entry);
        // Done must finish the navigation page; the web page is then the activity it started.
        assertTrue(nav.isFinishing());
        return AppDriver.follow(nav);
    }

    private static WebView webView(Activity web) {
        return web.findViewById(R.id.webView);
    }

    private static int icon(Activity a, int id) {
        // The Robolectric shadow of the drawable gives the resource id it was created from, so
        // icon states compare against R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void navigationShowsSevenQuickLinksAndOneOpensItsPage() {
        Activity nav = navigation();
        assertTrue(AppDriver.texts(nav).containsAll(Arrays.asList(
                "Facebook", "Google", "Amazon", "Ebay", "Twitter", "Yahoo", "Booking")));
        // The quick links are the RecyclerView that is the first child of the viewpager container.
        RecyclerView links = (RecyclerView) ((ViewGroup) nav.findViewById(R.id.browse_navigation_viewpager)).getChildAt(0);
        assertEquals(7, links.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so all
        // seven rows must be bound by now; position 6 is the seventh and last link.
        links.findViewHolderForAdapterPosition(6).itemView.performClick();
        Activity web = AppDriver.follow(nav);
        assertEquals("https://www.booking.com", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void addressAndDoneLoadsIt() {
        Activity web = web("example.org");
        assertTrue(web instanceof WebBrowserActivity);
        assertEquals("http://example.org", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void wordsAndDoneSearchForThem() {
        Activity web = web("cats & dogs #1 100%");
        // Each reserved character is percent-encoded, with space as %20 rather than +: space gives
        // %20, & gives %26, # gives %23 and % gives %25.
        assertEquals(SEARCH + "cats%20%26%20dogs%20%231%20100%25", shadowOf(webView(web)).getLastLoadedUrl());
        // The words as typed, not the search URL, must show on the web page.
        assertTrue(AppDriver.texts(web).contains("cats & dogs #1 100%"));
    }

    @Test
    public void clearButtonEmptiesTheEntry() {
        Activity nav = navigation();
        AppDriver.tap(nav, R.id.browser_safe_search_tv);
        EditText edit = nav.findViewById(R.id.browser_safe_search_etv);
        edit.setText("cats");
        // The clear icon shows only while the field has text, and clearing must hide it again.
        assertEquals(View.VISIBLE, nav.findViewById(R.id.browser_safe_search_clear_img).getVisibility());
        AppDriver.tap(nav, R.id.browser_safe_search_clear_layout);
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, nav.findViewById(R.id.browser_safe_search_clear_img).getVisibility());
    }

    @Test
    public void bookmarkStaysWhenThePageOpensAgain() {
        Activity web = web("example.org");
        assertEquals(R.drawable.browse_search_bookmarks_normal, icon(web, R.id.browse_add_bookmarks_img));
        AppDriver.tap(web, R.id.browse_add_bookmarks_llyt);
        assertEquals(R.drawable.browse_search_bookmarks_press, icon(web, R.id.browse_add_bookmarks_img));
        // Finishing the page and opening the same address again checks that the bookmark outlives
        // the activity.
        web.finish();
        Activity again = web("example.org");
        assertEquals(R.drawable.browse_search_bookmarks_press, icon(again, R.id.browse_add_bookmarks_img));
    }

    @Test
    public void backAndForwardMoveThroughLoadedPages() {
        Activity web = web("example.org");
        ShadowWebView shadow = shadowOf(webView(web));
        AppDriver.tap(web, R.id.browser_url_editView);
        enter(web, "example.net");
        assertEquals("http://example.net", shadow.getLastLoadedUrl());
        // The engine's history of the two loads.
        shadow.pushEntryToHistory("http://example.org");
        shadow.pushEntryToHistory("http://example.net");
        // No page really loads here, so the client's onPageFinished is called by hand; the back
        // icon is expected to show its clickable state after it.
        webView(web).getWebViewClient().onPageFinished(webView(web), "http://example.net");
        assertEquals(R.drawable.browse_search_back_click, icon(web, R.id.browse_back_img));
        AppDriver.tap(web, R.id.browse_back_llyt);
        assertEquals("http://example.org", webView(web).getUrl());
        AppDriver.tap(web, R.id.browse_forward_llyt);
        assertEquals("http://example.net", webView(web).getUrl());
    }

    @Test
    public void cleanClearsCacheAndHistoryAnimatesAndReturnsToNavigation() {
        Activity web = web("example.org");
        ShadowWebView shadow = shadowOf(webView(web));
        AppDriver.tap(web, R.id.browse_clean_llyt);
        // The cache clear must include disk files, that is clearCache(true), and history must be
        // cleared as well.
        assertTrue(shadow.wasClearCacheCalled() && shadow.didClearCacheIncludeDiskFiles());
        assertTrue(shadow.wasClearHistoryCalled());
        assertTrue(web.isFinishing());
        Activity clearing = AppDriver.follow(web);
        assertTrue(clearing instanceof ClearIngActivity);
        ViewGroup content = clearing.findViewById(android.R.id.content);
        // At 400 the particle view has joined the content; 1700 more, 2100 in all, and the screen
        // must have finished and started the navigation page.
        AppDriver.advance(400);
        assertEquals(2, content.getChildCount()); // the particles drawn over the screen
        AppDriver.advance(1700);
        assertTrue(clearing.isFinishing());
        assertTrue(AppDriver.follow(clearing) instanceof NavigationBrowserActivity);
    }

    // Faults the jobs rest on.

    @Test
    public void bookmarkKeysOnTheUrlEvenWhenThePageHasATitle() {
        Activity web = web("example.org");
        // The page has a title before the tap, so a store keyed on the title would fail the next
        // two checks.
        webView(web).getWebChromeClient().onReceivedTitle(webView(web), "Example Domain");
        AppDriver.tap(web, R.id.browse_add_bookmarks_llyt);
        assertTrue(BookmarkStore.isBookmarked("http://example.org"));
        assertFalse(BookmarkStore.isBookmarked("Example Domain"));
        AppDriver.tap(web, R.id.browse_add_bookmarks_llyt);
        assertFalse(BookmarkStore.isBookmarked("http://example.org"));
        assertEquals(R.drawable.browse_search_bookmarks_normal, icon(web, R.id.browse_add_bookmarks_img));
    }

    @Test
    public void addressWithSchemeKeepsIt() {
        Activity web = web("example.org");
        AppDriver.tap(web, R.id.browser_url_editView);
        // An address that already has a scheme loads unchanged, https kept.
        enter(web, "https://example.com/a");
        assertEquals("https://example.com/a", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void backKeyStepsBackThenLeavesThroughClean() {
        Activity web = web("example.org");
        ShadowWebView shadow = shadowOf(webView(web));
        shadow.pushEntryToHistory("http://example.org");
        shadow.pushEntryToHistory("http://example.net");
        // With two entries the first back press steps back a page, leaves the activity running and
        // starts nothing.
        web.onBackPressed();
        assertEquals("http://example.org", webView(web).getUrl());
        assertFalse(web.isFinishing());
        assertNull(AppDriver.nextStartedPeek());
        // At the first entry back leaves: history is cleared, the page finishes and the cleaning
        // screen starts.
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertTrue(shadow.wasClearHistoryCalled());
        assertEquals(ClearIngActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void sslErrorWarnsOnceAndBackToHomeCleans() {
        Activity web = web("https://example.org");
        WebView view = webView(web);
        // An untrusted-certificate error for the loaded address; Date(0) is the epoch and new
        // Date() is now.
        SslError error = new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("example.org", "unknown", new Date(0), new Date()), "https://example.org");
        view.getWebViewClient().onReceivedSslError(view, new SslErrorHandler(), error);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // A second error on the same page must not open a second dialog; the latest is still the
        // first.
        view.getWebViewClient().onReceivedSslError(view, new SslErrorHandler(), error);
        assertTrue(warning == ShadowDialog.getLatestDialog());
        // The negative button is the way back home and must leave through the cleaning screen.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertTrue(web.isFinishing());
        assertEquals(ClearIngActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void backDuringCleanLeavesTheBrowser() {
        AppDriver.tap(web("example.org"), R.id.browse_clean_llyt);
        // The cleaning screen is built here from the intent the tap started, so the test drives
        // its lifecycle and can destroy it.
        ActivityController<ClearIngActivity> clearing =
                Robolectric.buildActivity(ClearIngActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.advance(400);
        clearing.get().onBackPressed();
        clearing.pause().stop().destroy();
        // 400 plus 2100 is 2500, past the 2100 at which a finished clean starts the navigation
        // page, so nothing started means back and teardown stopped that return.
        AppDriver.advance(2100);
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void newIntentLoadsItsAddress() {
        WebBrowserActivity web = (WebBrowserActivity) web("example.org");
        WebBrowserActivity.visit(web, "example.net");
        web.onNewIntent(AppDriver.nextStarted());
        assertEquals("http://example.net", shadowOf(webView(web)).getLastLoadedUrl());
    }
}
