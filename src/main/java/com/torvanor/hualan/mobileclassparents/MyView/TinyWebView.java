/*
 * Adds a horizontal progress bar 6 pixels tall as a child at its top and keeps it in step with
 * page loading through a WebChromeClient. Its WebViewClient loads every link in this same view,
 * and JavaScript is turned on for the pages.
 */
package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A web view that opens links inside itself (so back can walk its history) and shows a thin
 * progress bar along its top while a page loads.
 */
public class TinyWebView extends WebView {

    private final ProgressBar progressBar;

    public TinyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView's own LayoutParams take width, height, x and y, so the bar spans the full width
        // at position 0, 0.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(progressBar);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100 and shown again when a later load reports a lower
                // value.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
