/*
 * Runs a single X5WebView browser screen. A top bar shows the page title, a search overlay either
 * loads a typed address or turns the text into a search URL, and a bottom bar offers back,
 * forward, bookmark, home and data clearing. Intents reach loadIntentUrl from onCreate or
 * onNewIntent, which routes to search or loadInputUrl, and both end in loadPage. The shared
 * webViewListener then tracks progress and load state, keeps currentUrl and displayUrl in step
 * with the page, and refreshes the bookmark and navigation icons. A back press at the start of
 * history wipes web data and leaves the screen.
 */
package com.ralrobex.funnyplay.gp.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.common.BaseActivity;
import com.ralrobex.funnyplay.gp.utils.DeviceIdUtils;
import com.ralrobex.funnyplay.gp.utils.KeyboardUtils;
import com.ralrobex.funnyplay.gp.view.X5WebView;

public class WebBrowserActivity extends BaseActivity {

    public static void startSearchActivity(Context context, String rawKey) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("extra_flag", FLAG_SEARCH);
        intent.putExtra(EXTRA_TARGET_URL, rawKey);
        context.startActivity(intent);
    }

    /**
     * Any extra_flag other than FLAG_SEARCH sends loadIntentUrl down the URL path, so the address
     * is loaded after loadInputUrl adds a scheme if one is needed.
     */
    public static void visit(Context context, String url) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("extra_flag", 0x2);
        intent.putExtra(EXTRA_TARGET_URL, url);
        context.startActivity(intent);
    }

    private static final String TAG = "WebBrowserActivity";
    public static final String EXTRA_TARGET_URL = "extra_target_url";

    /**
     * Values of webViewListener.loadState. A page moves to LOADING_SUCCESS only from
     * LOADING_START, so an error recorded during the load is not overwritten when the page
     * finishes.
     */
    public static final int LOADING_START = 0;
    public static final int LOADING_SUCCESS = 1;
    public static final int SSL_ERROR = 2;
    public static final int NORMAL_ERROR = 3;

    /**
     * Value of the "extra_flag" extra that marks the target as a search keyword.
     */
    public static final int FLAG_SEARCH = 1;

    private ValueAnimator progressAnimator;
    private ProgressBar progressBar;
    private ImageView scanLineImage;
    private ImageView refreshImage;
    private ImageView closeImage;
    private ImageView bookmarkImage;
    private ImageView searchIcon;
    private ImageView clearImage;
    private ImageView backImage;
    private ImageView forwardImage;
    private ImageView iconImage;
    /**
     * URL the web view is on. loadPage sets it before loading, and onPageStarted and
     * onPageFinished update it afterwards; bookmark toggling, refresh and the search overlay all
     * read it.
     */
    private String currentUrl;
    private boolean openInNewTab;
    private X5WebView webView;
    private RelativeLayout searchLayout;
    private LinearLayout settingLayout;
    private EditText searchEditText;
    private TextView urlTextView;
    /**
     * Title shown in the top bar. loadPage sets it to the typed text or keyword, and
     * onReceivedTitle replaces it with the page title; toggleBookmark saves it as the bookmark
     * title.
     */
    private String displayUrl;


    /**
     * Slides the bar from its current value to toProgress over one second and replaces any
     * animation still running. The end listener hides the bar only for a target of 100 or more.
     * For example, a target of 40 followed by 100 hides the bar once only, when the second run
     * ends.
     */
    private void animateProgress(int toProgress) {
        if(progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);

        if(progressAnimator != null) {
            // Listeners go first, so the cancelled run's end does not hide the bar.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }

        progressAnimator = ValueAnimator.ofFloat(progressBar.getProgress(), toProgress);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                WebBrowserActivity.this.progressBar.setProgress((int) value);
            }
        });
        progressAnimator.setDuration(1000);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(toProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * Shows exactly one of the refresh and close icons. The listener passes false when a page
     * starts, which shows close so the load can be stopped, and true when it finishes, which shows
     * refresh.
     */
    private void setLoading(boolean isLoading) {
        refreshImage.setVisibility(isLoading? View.VISIBLE : View.GONE);
        closeImage.setVisibility(!isLoading? View.VISIBLE : View.GONE);
    }

    private void onLoadStateChanged() {

    }

    private void onLoadStarted() {

    }


    /**
     * Receives page events from X5WebView; its fields carry per-page state between callbacks, and
     * onPageStarted resets loadState and progress.
     */
    private X5WebView.X5WebViewListener webViewListener = new X5WebView.X5WebViewListener() {

        public int loadState;

        // Last progress value accepted. Once it reaches 100, later reports are ignored until the
        // next page start sets it back to 0.
        public int progress;

        // Set after an SSL dialog appears, so further SSL errors skip the dialog until the user
        // presses one of its buttons.
        public boolean sslWarningShown;

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            loadState = LOADING_START;
            progress = 0;
            currentUrl = s;
            progressBar.setProgress(progress);
            onLoadStarted();
            Log.e(TAG, s);
            updateBookmarkImage(BookmarkStore.isBookmarked(s));
            setLoading(false);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // Errors only record NORMAL_ERROR. Success is set only from LOADING_START, so a page
            // that later finishes keeps its error state.
            loadState = NORMAL_ERROR;
            onLoadStateChanged();
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            loadState = NORMAL_ERROR;
            onLoadStateChanged();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Log.e(TAG, sslError.getPrimaryError() + "," + sslError.getCertificate().toString());
            // Both buttons clear sslWarningShown so the next SSL error warns again; "Back to home"
            // also wipes browsing data and leaves this screen through clearBrowsingData.
            if(!sslWarningShown) {
                new AlertDialog.Builder(WebBrowserActivity.this)
                        .setTitle("Warning! Your connection is not secure.")
                        .setMessage("You attempted to reach " + currentUrl + ", but the server presented a certificate issued by entity that is no trusted by your device' system.\nYou should not proceed. especially if you have never seen this warning before for this site")
                        .setPositiveButton("Proceed anyway", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sslWarningShown = false;
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton("Back to home", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sslWarningShown = false;
                        dialogInterface.dismiss();
                        clearBrowsingData(null);
                    }
                }).create().show();
            }
            loadState = SSL_ERROR;
            onLoadStateChanged();
            sslWarningShown = true;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {

            // Only reports that arrive while progress is under 100 are used. For example, 30, 80
            // and 100 animate the bar to each value in turn, and the later call from
            // onPageFinished with 100 is then ignored.
            if(progress < 100) {
                progress = i;
                animateProgress(progress);
                // Reaching 100 counts as success only if no error was recorded in the meantime.
                if(i == 100 && loadState == LOADING_START) {
                    loadState = LOADING_SUCCESS;
                    onLoadStateChanged();
                }
            }

        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            Log.e(TAG, "" + s);
            // The page title replaces the typed text in the top bar and becomes the bookmark title
            // for this page.
            urlTextView.setText(s);
            displayUrl = s;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            if(loadState == LOADING_START) {
                loadState = LOADING_SUCCESS;
                onLoadStateChanged();
            }
            // Forces progress to 100 so the bar completes and hides even if the engine never
            // reported 100; if 100 was already seen, this call has no effect.
            onProgressChanged(webView, 100);
            currentUrl = s;
            // Refreshes the back and forward icons now that the finished page is in history.
            if(webView != null) {
                updateNavigationButtons();
            }
            setLoading(true);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_web);

        Toolbar toolbar = findViewById(R.id.common_toolbar);
        setSupportActionBar(toolbar);

        // Views must be looked up before the listener is registered and the intent URL is loaded,
        // because those callbacks and loadPage use them at once.
        initTopViews();
        initBottomBar();
        initSearchBar();

        webView = findViewById(R.id.webView);
        // The listener is registered through a static setter on X5WebView, not on this webView
        // instance.
        X5WebView.setX5WebViewListener(webViewListener);
        loadIntentUrl();
    }

    private void loadIntentUrl() {
        // A missing flag reads as -1 and takes the URL path. That path falls back to the intent's
        // data URI when the extra is empty, for example when a VIEW intent opens a link.
        if(getIntent().getIntExtra("extra_flag", -1) == FLAG_SEARCH) {
            String keyword = getIntent().getStringExtra(EXTRA_TARGET_URL);
            search(keyword);
        }else {
            String targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
            if(TextUtils.isEmpty(targetUrl)) {
                targetUrl = getIntent().getDataString();
            }
            loadInputUrl(targetUrl);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so loadIntentUrl reads the new intent's extras instead of those of
        // the intent that first created the activity.
        setIntent(intent);
        loadIntentUrl();
    }

    private void initSearchBar() {
        searchLayout = findViewById(R.id.browser_safe_search_layout);
        searchEditText = findViewById(R.id.browser_safe_search_etv);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_DONE) {
                    // Linkify.addLinks returns true when the text holds a web URL, and it also
                    // adds link spans to the text. For example, "example.com" is loaded as an
                    // address, while "funny cats" goes to buildSearchUrl.
                    if(!Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                        search(searchEditText.getText().toString());
                    }else {
                        loadInputUrl(searchEditText.getText().toString());
                    }
                    KeyboardUtils.hideKeyboard(searchEditText);
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Uses the same URL test as the Done action, so the icon shows which path pressing
                // Done will take; the clear icon appears only while there is text.
                if(Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                    searchIcon.setImageResource(R.drawable.browser_safe_search_web_icon);
                }else {
                    searchIcon.setImageResource(R.drawable.browser_safe_search_bing_icon);
                }
                setVisibilityForClearImage(!TextUtils.isEmpty(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // searchIcon and clearImage are assigned after the watcher is attached; the watcher first
        // runs on a text change, and by then both are set.
        searchIcon = findViewById(R.id.browser_safe_search_icon_img);
        clearImage = findViewById(R.id.browser_safe_search_clear_img);
        findViewById(R.id.browser_safe_search_touch_layout).setOnClickListener(safeSearchClickListener);
        findViewById(R.id.browser_safe_search_clear_layout).setOnClickListener(safeSearchClickListener);
        findViewById(R.id.browser_safe_search_icon_layout).setOnClickListener(safeSearchClickListener);
    }

    public void setVisibilityForClearImage(boolean visible) {
        clearImage.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    /**
     * Dispatches clicks on the three search-overlay areas by view id; the touch area hides the
     * overlay and the keyboard.
     */
    private View.OnClickListener safeSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.browser_safe_search_clear_layout:
                    clearSearchText(view);
                    break;
                case R.id.browser_safe_search_icon_layout:
                    onSearchIconClick(view);
                    break;
                case R.id.browser_safe_search_touch_layout:
                    hideSearchLayout(view);
                    break;
            }
        }

        private void hideSearchLayout(View view) {
            searchLayout.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(searchEditText);
        }

        private void onSearchIconClick(View view) {
        }

        // Hides the clear icon directly, as the text watcher also does for empty text.
        private void clearSearchText(View view) {
            searchEditText.setText("");
            setVisibilityForClearImage(false);
        }
    };

    private void initTopViews() {
        iconImage = findViewById(R.id.browser_icon_img);
        urlTextView = findViewById(R.id.browser_url_editView);
        closeImage = findViewById(R.id.browser_search_close_img);
        refreshImage = findViewById(R.id.browser_search_refresh_img);
        scanLineImage = findViewById(R.id.browser_scan_line_img);
        settingLayout = findViewById(R.id.browser_search_setting_llyt);
        settingLayout.setOnClickListener(toolbarClickListener);
        closeImage.setOnClickListener(toolbarClickListener);
        refreshImage.setOnClickListener(toolbarClickListener);
        urlTextView.setOnClickListener(toolbarClickListener);
        iconImage.setOnClickListener(toolbarClickListener);
    }

    /**
     * Dispatches top-bar clicks by view id: the title text opens the search overlay, and the close
     * and refresh icons stop or reload the page.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.browser_icon_img:
                    showPopupMenu(view);
                    break;
                case R.id.browser_search_close_img:
                    stopPageLoading();
                    break;
                case R.id.browser_search_refresh_img:
                    reloadPage();
                    break;
                case R.id.browser_url_editView:
                    showSearchBar();
                    break;
                case R.id.browser_search_setting_llyt:
                    openSettings(view);
                    break;
            }
        }

        private void showPopupMenu(View view) {
            new PopupWindow();
        }

        private void openSettings(View view) {
            NavigationBrowserActivity.onMoreClick(view);
        }

        // Reloads by loading currentUrl again, which the listener keeps at the most recently
        // started or finished page.
        private void reloadPage() {
            if(webView != null) {
                webView.loadUrl(currentUrl);
            }
        }

        private void stopPageLoading() {
            webView.stopLoading();
        }

        private void showSearchBar() {
            // Opens only when hidden. It fills the field with the current URL and raises the
            // keyboard so the address can be edited at once.
            if(searchLayout.getVisibility() != View.VISIBLE) {
                searchLayout.setVisibility(View.VISIBLE);
                searchEditText.setText(currentUrl);
                searchEditText.requestFocus();
                KeyboardUtils.showKeyboard(searchEditText);
            }
        }
    };

    private void initBottomBar() {
        progressBar = findViewById(R.id.browser_progress_bar);
        backImage = findViewById(R.id.browse_back_img);
        forwardImage = findViewById(R.id.browse_forward_img);
        bookmarkImage = findViewById(R.id.browse_add_bookmarks_img);
        findViewById(R.id.browse_back_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_forward_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_clean_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_add_bookmarks_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_home_llyt).setOnClickListener(navClickListener);
    }

    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.browse_back_llyt:
                    goBack(view);
                    break;
                case R.id.browse_forward_llyt:
                    goForward(view);
                    break;
                case R.id.browse_clean_llyt:
                    clearBrowsingData(view);
                    break;
                case R.id.browse_add_bookmarks_llyt:
                    toggleBookmark(view);
                    break;
                case R.id.browse_home_llyt:
                    goHome(view);
                    break;
            }
        }

        // Opens the navigation screen and ends this one, leaving browsing data in place.
        private void goHome(View view) {
            NavigationBrowserActivity.start(WebBrowserActivity.this);
            finish();
        }

        // Adds or removes the bookmark for currentUrl. A new bookmark takes displayUrl as its
        // title, or the top bar's text when displayUrl is empty.
        private void toggleBookmark(View view) {
            boolean isBookmarked = BookmarkStore.isBookmarked(currentUrl);
            if(!isBookmarked) {
                if(TextUtils.isEmpty(displayUrl)) {
                    displayUrl = urlTextView.getText().toString();
                }
                BookmarkStore.addBookmark(currentUrl, displayUrl, openInNewTab);
                updateBookmarkImage(true);
            }else {
                updateBookmarkImage(false);
                BookmarkStore.removeBookmark(currentUrl);
            }
        }

        // Back and forward act only when history allows; otherwise the click is ignored.
        private void goForward(View view) {
            if(webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        }

        private void goBack(View view) {
            if(webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        }
    };

    /**
     * Loads the query URL but shows the raw keyword in the top bar, so "cats" is displayed while
     * the search URL is loaded.
     */
    private void search(String keyword) {
        String searchUrl = buildSearchUrl(keyword);
        loadPage(searchUrl, keyword);
    }

    private void loadInputUrl(String url) {
        if(!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }
        loadPage(url, url);
    }

    /**
     * Shared end point of every load. It hides the search overlay, sets currentUrl before loading
     * so later reads see the target, and brings the top bar, history icons and bookmark icon in
     * line with it.
     */
    private void loadPage(String searchUrl, String toolbarText) {
        Log.e(TAG, "load Url :" + searchUrl);
        searchLayout.setVisibility(View.GONE);
        currentUrl = searchUrl;
        webView.loadUrl(searchUrl);
        // These icons reflect history before the new page is committed; onPageFinished refreshes
        // them once it is.
        updateNavigationButtons();
        displayUrl = toolbarText;
        urlTextView.setText(toolbarText);
        updateBookmarkImage(BookmarkStore.isBookmarked(searchUrl));
    }

    /**
     * Each navigation icon has an active drawable and a greyed one, chosen from the web view's
     * current history.
     */
    private void updateNavigationButtons() {
        updateBackImage(webView.canGoBack());
        updateForwardImage(webView.canGoForward());
    }

    private void updateBookmarkImage(boolean isBookmarked) {
        bookmarkImage.setImageResource(isBookmarked? R.drawable.browse_search_bookmarks_press : R.drawable.browse_search_bookmarks_normal);
    }

    private void updateForwardImage(boolean canGoForward) {
        forwardImage.setImageResource(canGoForward? R.drawable.browse_search_enter_click : R.drawable.browse_search_enter_no_click);
    }

    private void updateBackImage(boolean canGoBack) {
        backImage.setImageResource(canGoBack? R.drawable.browse_search_back_click : R.drawable.browse_search_back_no_click);
    }

    // Fills the placeholders of the search URL template
    private String buildSearchUrl(String rawKey) {
        // The keyword is URL-encoded and null becomes empty. For example, "cats & dogs" gives
        // "...&q=cats%20%26%20dogs". Each placeholder is replaced only if the template contains it.
        String searchEngineUrl = "http://www.searchthis.com/web?mgct=sb&o=YOUR_PARTNER_ID&q={query}";
        if(rawKey == null) rawKey = "";
        if(searchEngineUrl.contains("{query}")) {
            searchEngineUrl = searchEngineUrl.replace("{query}", Uri.encode(rawKey));
        }
        if(searchEngineUrl.contains("{local}")) {
            // {local} is filled from DeviceIdUtils.getEmptyDeviceId, and both {aid} and
            // {device_id} take the Android ID.
            searchEngineUrl = searchEngineUrl.replace("{local}", DeviceIdUtils.getEmptyDeviceId(this));
        }
        if(searchEngineUrl.contains("{aid}")) {
            searchEngineUrl = searchEngineUrl.replace("{aid}", DeviceIdUtils.getAndroidId(this));
        }
        if(searchEngineUrl.contains("{device_id}")) {
            searchEngineUrl = searchEngineUrl.replace("{device_id}", DeviceIdUtils.getAndroidId(this));
        }
        return searchEngineUrl;
    }

    /**
     * Deletes all WebStorage data, the cache including its disk files, and the history, then opens
     * ClearIngActivity and finishes this screen. The view argument is not read, so callers pass
     * null.
     */
    private void clearBrowsingData(View view) {
        WebStorage.getInstance().deleteAllData();
        webView.clearCache(true);
        webView.clearHistory();
        startActivity(new Intent(this, ClearIngActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // A back press first walks the page history; at its start, the press wipes browsing data
        // and leaves the screen instead of only closing it.
        if(webView != null && webView.canGoBack()) {
            webView.goBack();
        }else {
            clearBrowsingData(null);
        }
    }

}
