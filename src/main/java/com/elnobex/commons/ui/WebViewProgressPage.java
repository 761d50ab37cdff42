/*
 * Drives the inherited ProgressBar from WebView load progress, mapping progress 1 to 100 onto 35
 * to 100.
 */
package com.elnobex.commons.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Keep;

import logging.ErrorLoggerKt;

@Keep
public final class WebViewProgressPage extends WebViewClientProgress {

    public static final int $stable = 0;

    public WebViewProgressPage(ProgressBar progressBar) {
        super(progressBar);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        String url = null;
        if (view != null) {
            url = view.getUrl();
        }

        ErrorLoggerKt.trace("ZZZ onProgressChanged to " + newProgress + " " + url);

        // Progress 0 leaves the bar untouched. For example, 40 gives (int)(26.0) + 35 = 61, 1
        // gives 0 + 35 = 35, and 100 gives 65 + 35 = 100.
        if (newProgress > 0) {
            this.getProgressBar().setVisibility(View.VISIBLE);
            this.getProgressBar().setProgress((int) (newProgress * 0.65f) + 35);
        }
    }
}
