package com.elnobex.commons.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import logging.ErrorLogger;

import java.util.Objects;

@Keep
public class WebViewClientProgress extends WebChromeClient {

    public static final int $stable = 8;

    /**
     * Progress bar this client updates; subclasses reach it through getProgressBar.
     */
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
        ErrorLogger.Sink[] sinks = ErrorLogger.sinks;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Objects.toString(result);
        ErrorLogger.Sink[] sinks = ErrorLogger.sinks;

        // The alert is passed on to the default WebChromeClient behaviour, so the result is not
        // handled here.
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsTimeout() {
        // Keeps the default timeout decision and only returns it on.
        boolean result = super.onJsTimeout();
        Intrinsics.stringPlus("ZZZ onJsTimeout ", result);
        ErrorLogger.Sink[] sinks = ErrorLogger.sinks;
        return result;
    }
}
