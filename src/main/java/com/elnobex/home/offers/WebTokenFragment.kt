/*
 * Shows a web ordering page in a WebView and drives what is on screen from the view model's state
 * stream. onCreateView sets up the WebView and a client whose page-finished and error callbacks
 * report back to the view model. bindViewModel then draws each ViewState by toggling the loading,
 * refresh-prompt and login-prompt groups. A StartOrderRequest state clears all cookies, writes the
 * access token as a Secure, HttpOnly cookie for the view model's cookie domain, then loads the
 * requested URL. finishedUrl carries the last finished page between the client callbacks and that
 * state handler.
 */
package com.elnobex.home.offers

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.elnobex.commons.R
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.WebViewProgressPage
import com.elnobex.commons.ui.createCrossFade
import com.elnobex.commons.ui.fadeOutToGone
import com.elnobex.commons.ui.subscribeFlowableTo
import com.elnobex.commons.ui.subscribeMaybeTo
import com.elnobex.commons.ui.subscribeObservableTo
import com.elnobex.home.offers.WebTokenViewModel.ViewState
import gi.StartOrderFragmentBinding
import java.lang.ref.WeakReference
import logging.ErrorLogger
import navigation.DeepLinks
import org.json.JSONObject
import xi.LoadingSpinner
import xi.SpinnerRequest

/**
 * Fragment to show web-token page.
**/

class WebTokenFragment : BaseFragment<WebTokenViewModel, StartOrderFragmentBinding>() {

    /** Cancelling the spinner leaves the screen; held here, as the spinner keeps only a weak reference. */
    private val cancelLoading: () -> Unit = { activity?.onBackPressed() }

    /**
     * Set in onPageStarted; stays empty until the first page starts loading.
     */
    var startedUrl: String = ""
    /**
     * Written when a page finishes; the StartOrderRequest branch reads it to keep the WebView
     * hidden and skip the extra reload while the last finished page was an error page.
     */
    var finishedUrl: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is not used; the view returned is binding.root from the inflater passed
        // to initialize below.
        super.onCreateView(inflater, container, savedInstanceState)

        initialize(WebTokenViewModel::class.java) { StartOrderFragmentBinding.inflate(it) }

        // JavaScript must stay on for the setLocation call made in onPageFinished.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // A fixed 100 percent keeps page text at its own size whatever the system font scale.
        binding.webView.settings.textZoom = 100
        binding.webView.settings.allowFileAccess = false
        LoadingSpinner.bindSpinner(binding.progressAnimation)

        viewModel.apply {
            // The safe cast yields null when the "code" argument is missing or is not a String,
            // and then the native-code branches below are skipped.
            nativeCode = arguments?.get("code") as? String
            // Falls back to "start" when no mode argument was passed.
            trackScreen(arguments?.get("mode") as? String ?: "start")

        }

        with(binding) {
            if (viewModel.isHistoryMode()) {
                headerTitle.text = "Order History"
            } else {
                headerTitle.text = "Order"
            }

            // The header stays hidden even though its title was set just above.
            header.isVisible = false
            titleRightButton.setOnClickListener {
                startActivity(DeepLinks.intent("main/account"))
            }

            // The host's result 1006 reloads the tab signed in.
            loginPromptLoginButton.setOnClickListener {
                activity?.startActivityForResult(DeepLinks.intent("auth/auth?type=login"), 1006)
            }

            loginPromptRegisterButton.setOnClickListener {
                // Uses the same request code as login, so both buttons end in the same host
                // handling.
                activity?.startActivityForResult(DeepLinks.intent("auth/auth?type=register"), 1006)
            }

            refreshPromptButton.setOnClickListener {
                // Emitting Loading first makes the state handler show the loading screen and hide
                // both prompts before the page reloads.
                viewModel.stateSubject.onNext(ViewState.Loading)
                webView.reload()
            }

            showLoadingScreen()
            // Read once here; every onPageFinished call compares URLs against this same prefix.
            val startOrderUrl = viewModel.getStartOrderUrl()
            webView.webChromeClient = WebViewProgressPage(progressBar)
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    progressBar.isGone = true
                    finishedUrl = url.orEmpty()
                    // Order matters: error pages are matched before the prefix test, so an error
                    // page under the start URL still takes the first branch. With a native code,
                    // only a page ending in Mobile/Location.aspx reports ready, after setLocation
                    // runs. Any other page leaves the state unchanged. Without a native code, each
                    // remaining URL ends in onPageReady, through the prefix branch or through
                    // else.
                    when {
                        url.isErrorPage() -> {
                            // Clearing the flag stops the StartOrderRequest branch from adding a
                            // reload after its next load.
                            viewModel.nativeTokenSet = false
                            viewModel.stateSubject.onNext(ViewState.ErrorPage("error page visible"))
                            webView.isVisible = false
                        }
                        url?.contains("/error?aspxerrorpath=") == true -> {
                            viewModel.onPageLoadFailed("Something wrong")
                            webView.isVisible = false
                        }
                        url?.startsWith(startOrderUrl) == true && !url.contains("home/zipcode") && !viewModel.hasNativeCode() -> {
                            viewModel.onPageReady()
                        }
                        viewModel.hasNativeCode() -> {
                            if (url?.endsWith("Mobile/Location.aspx", ignoreCase = true) == true && view != null) {
                                // JSONObject.quote turns the code into an escaped JS string
                                // literal. For example, code 12345 runs setLocation("12345");.
                                // Ready is reported only in the callback, after the script has
                                // run.
                                view.evaluateJavascript("setLocation(${JSONObject.quote("${viewModel.nativeCode}")});") {
                                    viewModel.onPageReady()
                                }
                            }
                        }
                        else -> viewModel.onPageReady()
                    }
                }

                @Suppress("DEPRECATION")
                @Deprecated("Deprecated in Java")
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    // This legacy callback acts only below API 23 and the request-based one below
                    // only from 23 on, so each error goes through handleReceivedError once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        handleReceivedError(failingUrl, errorCode, description)
                    }
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A null request or error gives the text "null" here, through toString on
                        // a null receiver.
                        handleReceivedError(request?.url.toString(), error?.errorCode, error?.description.toString())
                    }
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    // Defers to the default handling, which cancels the load.
                    super.onReceivedSslError(view, handler, error)
                }

                // Returning true means this method has handled the URL and the WebView does not
                // load it.
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    if (url?.startsWith("tel:") == true) {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                        return true
                    } else if (url?.startsWith("http://") == true) {
                        ErrorLogger.log(IllegalStateException("User should not load the http url $url"))
                        // The page is reloaded over https in the same view. String.replace swaps
                        // every occurrence, including any inside query parameters.
                        view.loadUrl(url.replace("http://", "https://"))
                        return true
                    } else if (url?.endsWith("back-to-app/") == true) {
                        if (viewModel.isHistoryMode()) {
                            activity?.onBackPressed()
                        } else {
                            Toast.makeText(
                                binding.webView.context,
                                "Oops, no previous page to navigate to",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        return true
                    }

                    // All other schemes and https URLs load in the WebView as usual.
                    return false
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    startedUrl = url.orEmpty()
                    // Shown at every page start and hidden again in onPageFinished.
                    progressBar.isVisible = true
                }

                override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
                    super.onFormResubmission(view, dontResend, resend)
                }

            }
        }
        return binding.root
    }

    /**
     * Logs every error and hides the loading screen. A failure is reported only for network
     * errors, meaning a description starting with net::, on start-order URLs outside home/zipcode.
     * For example, net::ERR_INTERNET_DISCONNECTED on the start URL plus /menu calls
     * onPageLoadFailed 500 ms later, while the same error on another host is only logged.
     */
    private fun handleReceivedError(requestUrl: String?, errorCode: Int?, errorDescription: String?) {
        ErrorLogger.log(IllegalStateException("onReceivedError | requestUrl: $requestUrl | errorCode: $errorCode | errorDescription: $errorDescription"))
        hideLoadingScreen()
        if (errorDescription?.startsWith("net::") == true && requestUrl?.startsWith(viewModel.getStartOrderUrl()) == true && !requestUrl.contains("home/zipcode")) {
            // Posting through the WebView runs the report on the UI thread after a 500 ms delay.
            binding.webView.postDelayed({
                viewModel.onPageLoadFailed(errorDescription)
            }, 500)
        }
    }

    override fun bindViewModel(viewModel: WebTokenViewModel) {
        super.bindViewModel(viewModel)

        // Each emission shows or hides the spinner view and starts or stops its animation to
        // match.
        subscribeFlowableTo(viewModel.showSpinnerSubject) { show ->
            binding.progressAnimation.isVisible = show
            if (show) {
                binding.progressAnimation.playAnimation()
            } else {
                binding.progressAnimation.cancelAnimation()
            }
        }

        subscribeObservableTo(viewModel.stateSubject) { state ->
            when (state) {
                is ViewState.Loading -> {
                    showLoadingScreen()
                    binding.refreshPromptGroup.isVisible = false
                    binding.loginPromptGroup.isVisible = false
                    // isInvisible keeps the WebView's layout space while it is hidden, unlike the
                    // GONE used by isGone.
                    binding.webView.isInvisible = true
                }
                is ViewState.Failed -> {
                    hideLoadingScreen()
                    ErrorLogger.log(IllegalStateException("Refresh prompt displayed ${state.errorMessage}"))
                    binding.refreshPromptGroup.isVisible = true
                    binding.loginPromptGroup.isVisible = false
                    // Failed keeps the page visible under the refresh prompt, while ErrorPage
                    // hides it.
                    binding.webView.isVisible = true
                }
                is ViewState.Ready -> {
                    hideLoadingScreen()
                    binding.refreshPromptGroup.isVisible = false
                    binding.loginPromptGroup.isVisible = false
                    binding.webView.isVisible = true
                }
                is ViewState.StartOrderRequest -> {
                    showLoadingScreen()
                    binding.refreshPromptGroup.isVisible = false
                    binding.loginPromptGroup.isVisible = false
                    // The WebView stays hidden while the last finished page was an error page.
                    binding.webView.isVisible = !finishedUrl.isErrorPage()

                    val token = state.accessToken.token
                    // A blank token is only logged; the cookie is still written, with an empty
                    // value.
                    if (token.isNullOrBlank()) {
                        ErrorLogger.log(IllegalAccessError("Token to cookie should be never blank"))
                    }

                    val cm = CookieManager.getInstance()
                    cm.setAcceptCookie(true)
                    cm.setAcceptThirdPartyCookies(binding.webView, true)
                    // Clears every stored cookie so no earlier session is sent along with the new
                    // token.
                    cm.removeAllCookies(null)
                    val cookieName = getString(R.string.ge_mobile_auth_cookie_name)
                    val cookieDomain = viewModel.startOrderCookieDomain
                    // For token abc this builds "<name>=abc; Domain=<domain>; Secure; HttpOnly",
                    // with the name from resources and the domain from the view model.
                    val cookie = listOf(
                        "$cookieName=$token",
                        "Domain=$cookieDomain",
                        "Secure",
                        "HttpOnly",
                    ).joinToString(separator = "; ")
                    cm.setCookie(cookieDomain, cookie)
                    // Blocks http subresources on https pages, in line with the https rewrite in
                    // shouldOverrideUrlLoading.
                    binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    // Writes the cookie store to disk before the load that needs the token.
                    cm.flush()
                    binding.webView.loadUrl(state.url)
                    // When the native token was already set and the last page was not an error
                    // page, the page is reloaded after loadUrl.
                    if (viewModel.nativeTokenSet && !finishedUrl.isErrorPage()) {
                        binding.webView.reload()
                    }
                }
                is ViewState.ErrorPage -> {
                    hideLoadingScreen()
                    binding.refreshPromptGroup.isVisible = true
                    binding.loginPromptGroup.isVisible = false
                    binding.webView.isVisible = false
                }
                is ViewState.Unauthorized -> {
                    hideLoadingScreen()
                    binding.refreshPromptGroup.isVisible = false
                    binding.loginPromptGroup.isVisible = true
                    binding.webView.isVisible = false
                }
                is ViewState.NavigateStartOrder -> {
                    (activity as? BaseActivity<*, *>)?.handleIntent(DeepLinks.intent("main/start-order?force-reload=true"))
                }
                else -> Unit
            }
        }

        // Only the first URL from urlSubject is loaded into the loading image, with a 400 ms
        // cross-fade.
        subscribeMaybeTo(viewModel.urlSubject.firstElement()) { url ->
            Glide.with(binding.loadingImage)
                .load(url)
                .transition(createCrossFade(400))
                .into(binding.loadingImage)
        }
    }

    /**
     * Back first steps through the WebView's history. With a native code it only tracks the start
     * screen. Both cases return true. Otherwise it stops any load in progress and returns false.
     */
    override fun allowsBackNavigation(): Boolean {
        return if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            true
        } else if (viewModel.hasNativeCode()) {
            viewModel.trackScreen("start")
            true
        } else {
            binding.webView.stopLoading()
            false
        }
    }

    private fun hideLoadingScreen() {
        with(binding) {
            loadingGroup.isVisible = false
            viewModel.hideSpinner()
            loadingImage.fadeOutToGone(400)
        }
    }

    /**
     * Does nothing when the fragment has no activity; the spinner request holds cancelLoading only
     * through a WeakReference.
     */
    private fun showLoadingScreen() {
        if (activity != null) {
            with(binding) {
                loadingGroup.isVisible = true
                viewModel.showSpinner(
                    SpinnerRequest(
                        true,
                        WeakReference(cancelLoading)
                    )
                )
            }
        }
    }

    /**
     * A null URL is false. Matching is by suffix, so ".../en/GELogin.aspx" matches but
     * ".../en/GELogin.aspx?x=1" does not.
     */
    private fun String?.isErrorPage(): Boolean {
        return this?.endsWith("ErrorPage?aspxerrorpath=/en/B2CLogin.aspx") == true || this?.endsWith("/en/GELogin.aspx") == true
    }

    companion object
}
