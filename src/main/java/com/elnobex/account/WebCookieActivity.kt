/*
 * Sets up a WebView page with a button handled by CookieClickListener, and logs page loads and
 * errors through a custom WebViewClient. onCreate binds the layout first, because every later step
 * reads the binding. It then configures the WebView settings and attaches the client. The client
 * shows the spinner when a page starts and hides it when the page finishes. Load errors arrive
 * through one of two onReceivedError overloads, and an SDK check in each makes sure only one of
 * them logs a given error.
 */
package com.elnobex.account

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elnobex.commons.ui.BaseActivity
import databinding.ActivityWebCookieBinding
import listeners.CookieClickListener
import logging.ErrorLogger
import com.elnobex.commons.ui.GetGoBaseViewModel

class WebCookieActivity : BaseActivity<GetGoBaseViewModel, ActivityWebCookieBinding>() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBinding(GetGoBaseViewModel::class.java) {
            ActivityWebCookieBinding.inflate(it)
        }

        // JavaScript and DOM storage are enabled so script-driven pages and web storage work,
        // while file access stays off.
        binding.webpage.settings.javaScriptEnabled = true
        binding.webpage.settings.useWideViewPort = true
        binding.webpage.settings.loadWithOverviewMode = true
        binding.webpage.settings.domStorageEnabled = true
        binding.webpage.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Text zoom is fixed at 100 percent, so the page ignores the system font scale.
        binding.webpage.settings.setTextZoom(100)
        binding.webpage.settings.allowFileAccess = false

        binding.materialButton.setOnClickListener(CookieClickListener(this))

        binding.webpage.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // On API 23 and above, the framework's default version of this callback can pass
                // main-frame errors on to the older overload. The older overload skips logging on
                // these versions, so each error is written once.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    logReceivedError(
                        request?.url.toString(),
                        error?.errorCode ?: -101010,
                        error?.description.toString()
                    )
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Below API 23 only this older overload is called, so it does the logging there.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    logReceivedError(failingUrl, errorCode, description)
                }
            }

            private fun logReceivedError(
                requestUrl: String?,
                errorCode: Int,
                errorDescription: String?
            ) {
                ErrorLogger.log(
                    "onReceivedError | requestUrl: $requestUrl | errorCode: $errorCode | errorDescription: $errorDescription"
                )
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Logs the SSL error, then leaves the decision to the default WebViewClient
                // handling.
                ErrorLogger.log("onReceivedSslError: allowing self signed certificate since this is DEBUG version")
                super.onReceivedSslError(view, handler, error)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideSpinner()
                ErrorLogger.log("XXX onPageFinished: $url")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Passing null shows the spinner without a message; onPageFinished hides it again.
                showSpinner(null)
                ErrorLogger.log("XXX onPageStarted: $url")
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                ErrorLogger.log("XXX shouldOverrideUrlLoading: $url")
                // Returning false lets the WebView load every URL itself instead of handing it to
                // another app.
                return false
            }
        }
    }
}
