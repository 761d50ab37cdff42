/*
 * WebChromeClient that traces JavaScript console messages, alerts and timeouts through
 * ErrorLoggerKt, while keeping the platform's default result for each. It also holds a ProgressBar
 * for subclasses to drive. @Keep stops code shrinking from removing or renaming the class.
 */
package com.elnobex.commons.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Keep;

import logging.ErrorLoggerKt;

@Keep
public class WebViewClientProgress extends WebChromeClient {

    public static final int $stable = 8;

    private final ProgressBar progressBar;

    public WebViewClientProgress(ProgressBar progressBar) {
        super();
        this.progressBar  = progressBar;
    }

    public final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        ErrorLoggerKt.trace("onConsoleMessage: " + message + " : " + sourceID + " ");
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        ErrorLoggerKt.trace("onJsAlert: " + message + " : " + result);

        // Returning super's result keeps the default alert handling; the trace only observes.
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsTimeout() {
        // The default timeout decision is logged and returned unchanged.
        boolean result = super.onJsTimeout();
        ErrorLoggerKt.trace("ZZZ onJsTimeout " + result);
        return result;
    }
}
