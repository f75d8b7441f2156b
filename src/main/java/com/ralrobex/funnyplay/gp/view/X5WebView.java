/*
 * Configures a WebView with JavaScript and DOM storage enabled and routes its page-load, error,
 * SSL, progress and title callbacks to one static X5WebViewListener. Because the listener is
 * static, the last call to setX5WebViewListener applies to every instance. Each callback calls it
 * directly, so it has to be set before any instance loads a page.
 */
package com.ralrobex.funnyplay.gp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The browser's WebView. Its own WebViewClient and WebChromeClient hand the page events to the
 * listener set with setX5WebViewListener, which is shared by every instance.
 */
public class X5WebView extends WebView {

    /**
     * Held statically, so it stays referenced for as long as the class is loaded, whichever views
     * come and go.
     */
    private static X5WebViewListener x5WebViewListener;

    public static void setX5WebViewListener(X5WebViewListener listener) {
        x5WebViewListener = listener;
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Each override only forwards to the listener, so handling not overridden here, such as
        // URL loading, keeps WebView's default behavior.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                x5WebViewListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                x5WebViewListener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                x5WebViewListener.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                x5WebViewListener.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The listener is called before the base handling, so it sees the error while the
                // handler is still undecided.
                x5WebViewListener.onReceivedSslError(view, handler, error);
                // The listener only warns; the insecure page itself is not loaded.
                super.onReceivedSslError(view, handler, error);
            }
        });
        // Progress and title come from the chrome client, not from the view client.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                x5WebViewListener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                x5WebViewListener.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Callbacks that a host screen implements to follow a page: the WebViewClient ones carry load
     * and error events, and the WebChromeClient ones carry load progress (0 to 100) and the page
     * title.
     */
    public interface X5WebViewListener {
        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response);

        void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);

        void onProgressChanged(WebView webView, int progress);

        void onReceivedTitle(WebView webView, String title);

        void onPageFinished(WebView webView, String url);
    }
}
