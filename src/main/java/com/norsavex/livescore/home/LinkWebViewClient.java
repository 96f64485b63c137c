/*
 * Keeps link navigation inside the same WebView by loading each requested URL itself and reporting
 * it handled.
 */
package com.norsavex.livescore.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
