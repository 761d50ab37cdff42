/*
 * Hosts a WebView for buying gift cards and swaps loading, login-prompt and refresh-prompt
 * overlays in and out around it as view model streams emit. onCreateView configures the WebView,
 * puts up the loading screen and sends button taps to the view model. bindViewModel then reacts to
 * four streams: spinner requests, access tokens, screen state and a loading image URL. Each access
 * token is written into an auth cookie before the start page loads. Page-finished and error
 * callbacks take the loading screen down, and the back key first walks the WebView history.
 */
package com.elnobex.giftcards

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri
import androidx.core.view.isVisible
import bk.GiftCardsBinding
import com.google.firebase.analytics.FirebaseAnalytics
import analytics.buildAnalyticsBundle
import com.elnobex.commons.AppModel
import com.elnobex.commons.ui.WebViewProgressPage
import com.elnobex.commons.ui.createCrossFade
import com.elnobex.commons.ui.fadeOutToGone
import com.elnobex.commons.ui.subscribeFlowableTo
import com.elnobex.commons.ui.subscribeMaybeTo
import com.elnobex.commons.ui.subscribeObservableTo
import com.elnobex.giftcards.GiftCardsFragmentViewModel.State
import ei.logErrorOnly
import ei.logd
import logging.ErrorLogger
import io.reactivex.BackpressureStrategy
import java.lang.ref.WeakReference
import java.util.Locale
import com.bumptech.glide.Glide
import com.elnobex.commons.ui.BaseFragment
import xi.ProgressAnimations
import xi.SpinnerRequest

class GiftCardsFragment : BaseFragment<GiftCardsFragmentViewModel, GiftCardsBinding>() {

    /**
     * Runs only while the fragment is attached; if activity is null, pressing back during loading
     * does nothing.
     */
    private val cancelLoading: () -> Unit = { activity?.onBackPressed() }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Sets up viewModel and binding, so it must run before any line below touches either.
        initialize(GiftCardsFragmentViewModel::class.java) { GiftCardsBinding.inflate(it) }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        binding.webView.settings.allowFileAccess = false



        ProgressAnimations.setUp(binding.progressAnimation)
        ProgressAnimations.setUp(binding.progressAnimation2)

        // The loading screen starts up before any page exists; a finished non-zipcode page, a load
        // error, or a Loading or Error state takes it down.
        showLoadingScreen()

        binding.loginPromptLoginButton.setOnClickListener {
            viewModel.onLoginButtonClicked()
        }
        binding.loginPromptRegisterButton.setOnClickListener {
            viewModel.onSignUpButtonClicked()
        }
        binding.refreshPromptButton.setOnClickListener {
            viewModel.onRefreshButtonClicked()
        }

        // The chrome client drives page progress on the bar, while onPageStarted and
        // onPageFinished below show and hide it.
        binding.webView.webChromeClient = WebViewProgressPage(binding.progressBar)

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)

                "onPageFinished: $url".logd()
                binding.progressBar.isVisible = false

                // The loading screen stays up while the zipcode page is shown
                if (url?.contains("home/zipcode") == false) {
                    // With a null url, contains yields null and the comparison is false, so the
                    // loading screen also stays up then.
                    hideLoadingScreen()
                }
            }

            override fun onPageStarted(webView: WebView?, url: String?, icon: Bitmap?) {
                super.onPageStarted(webView, url, icon)

                binding.progressBar.isVisible = true

                "onPageStarted: $url".logd()


            }

            // A "tel:" link such as "tel:5551234" opens the dialer and is consumed by returning
            // true; any other URL returns false and loads inside the WebView.
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                url: String?
            ): Boolean {

                "shouldOverrideUrlLoading: $url".logd()


                if (url?.startsWith("tel:") == true) {
                    val phoneUri = url.toUri()
                    val intent = Intent(Intent.ACTION_DIAL, phoneUri)
                    startActivity(intent)
                    return true
                }

                return false
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)

                // Each onReceivedError overload acts only on its own API range, so one failure is
                // reported and handled once even if the platform calls both.
                if (SDK_INT < Build.VERSION_CODES.M) {
                    ErrorLogger.report(IllegalStateException("onReceivedError | requestUrl: $failingUrl | error: $errorCode $description"))
                    hideLoadingScreen()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)

                // On API 23 and up this overload also fires for failed subresources, so any
                // failing resource reports an error and removes the loading screen.
                if (SDK_INT >= Build.VERSION_CODES.M) {
                    ErrorLogger.report(IllegalStateException("onReceivedError | requestUrl: ${request?.url} | error: ${error?.errorCode} ${error?.description}"))
                    hideLoadingScreen()
                }
            }
        }

        "Screen visited Gift Card Buy Viewed".logd()
        // Logs a screen-view event whose name becomes "sv_gift_card_buy_viewed" after lowercasing
        // and replacing spaces with underscores.
        val analyticsBundle = buildAnalyticsBundle(AppModel.instance.context, null, "Gift Card Buy Viewed", null, null)
        analyticsBundle.putString("screen_name", "Gift Card Buy Viewed")
        FirebaseAnalytics.getInstance(AppModel.instance.context)
            .logEvent("sv_Gift Card Buy Viewed".lowercase(Locale.getDefault()).replace(" ", "_"), analyticsBundle)

        return binding.root
    }

    override fun bindViewModel(viewModel: GiftCardsFragmentViewModel) {
        super.bindViewModel(viewModel)

        // A visible request shows exactly one of the two loading groups and plays its animation,
        // picked by viewModel.active; a hidden request hides both groups and cancels both
        // animations.
        subscribeFlowableTo(viewModel.spinnerRequests) { spinnerState ->
            when {
                spinnerState.visible -> {
                    binding.loadingGroup.visibility = if (viewModel.active) VISIBLE else View.GONE
                    binding.loadingGroup2.visibility = if (viewModel.active) View.GONE else VISIBLE

                    if (viewModel.active) {
                        binding.progressAnimation.playAnimation()
                    }
                    else {
                        binding.progressAnimation2.playAnimation()
                    }
                }

                else -> {
                    binding.loadingGroup.visibility = View.GONE
                    binding.loadingGroup2.visibility = View.GONE

                    binding.progressAnimation.cancelAnimation()
                    binding.progressAnimation2.cancelAnimation()
                }
            }
        }

        // LATEST keeps only the newest token if tokens arrive faster than they are handled. For
        // each token, existing cookies are cleared, the auth cookie is set and flushed, and only
        // then is the start URL loaded, so the first request already carries it.
        subscribeFlowableTo(viewModel.accessTokenSubject.toFlowable(BackpressureStrategy.LATEST)) { accessToken ->
            "accessTokenSubject onSuccess".logd()
            "onAccessTokenReady".logd()

            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(binding.webView, true)
                removeAllCookies(null)

                val cookieName = this@GiftCardsFragment.viewModel.core.remoteConfig.getString("gift_cards_auth_cookie_name")

                // With name "auth", token "abc" and domain "example.com", the cookie string is
                // "auth=abc; Domain=example.com; Secure; HttpOnly".
                val cookieDomain = this@GiftCardsFragment.viewModel.core.remoteConfig.getString("gift_cards_cookie_domain")

                // The attributes go with the token in one cookie string for the cookieDomain URL.
                setCookie(cookieDomain, listOf(
                    "$cookieName=${accessToken.token}",
                    "Domain=$cookieDomain",
                    "Secure",
                    "HttpOnly"
                ).joinToString(separator = "; "))

                // Compatibility mode lets the page load some HTTP content inside an HTTPS page
                // instead of blocking all of it.
                binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

                "cookies set: ${getCookie(cookieDomain) != null}".logErrorOnly()

                // Writes the cookie to persistent storage before the page load starts.
                flush()

                // Both the start page and the cookie settings come from remote config, so changing
                // them needs no new build.
                val url = this@GiftCardsFragment.viewModel.core.remoteConfig.getString("gift_cards_start_url")

                "loadUrl: $url".logErrorOnly()

                binding.webView.loadUrl(url)
            }
        }

        // Loading shows the login prompt and hides the WebView; Idle shows the WebView behind the
        // loading screen; Error reports the error and shows the refresh prompt instead of the
        // WebView.
        subscribeObservableTo(viewModel.stateSubject) { state ->
            "Gift cards fragment state $state".logErrorOnly()
            when (state) {
                is State.Loading -> {
                    hideLoadingScreen()
                    binding.loadingImage.isVisible = false
                    binding.loadingText.isVisible = false
                    binding.webView.isVisible = false
                    binding.refreshPromptGroup.visibility = View.GONE

                    binding.loginPromptGroup.isVisible = true
                }
                is State.Idle -> {
                    showLoadingScreen()

                    // Idle shows either the loading image or the loading text, never both, picked
                    // by the same viewModel.active flag as the spinner groups.
                    binding.loadingImage.visibility = if (this@GiftCardsFragment.viewModel.active) VISIBLE else View.GONE
                    binding.loadingText.visibility = if (this@GiftCardsFragment.viewModel.active) View.GONE else VISIBLE

                    binding.refreshPromptGroup.visibility = View.GONE
                    binding.webView.isVisible = true
                    binding.loginPromptGroup.isVisible = false
                }
                is State.Error -> {
                    ErrorLogger.report(IllegalStateException("Refresh button displayed for Gift Card Buy Viewed ${state.error}"))

                    hideLoadingScreen()
                    binding.loginPromptGroup.visibility = View.GONE
                    binding.refreshPromptGroup.visibility = VISIBLE
                    binding.webView.visibility = View.GONE
                }
            }
        }

        // firstElement means only the first image URL ever emitted is used, and it is loaded with
        // a 400 ms crossfade only when viewModel.active is true.
        subscribeMaybeTo(viewModel.imageUrlSubject.firstElement()) {
            if (viewModel.active) {
                Glide.with(binding.loadingImage)
                    .load(it)
                    .transition(createCrossFade(400))
                    .into(binding.loadingImage)
            }
        }
    }

    /**
     * Returns true when the WebView used the back press to go back one page. Otherwise it stops
     * loading, drops the spinner and closes the keyboard before returning false.
     */
    override fun allowsBackNavigation(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        else {
            binding.webView.stopLoading()
            viewModel.hideSpinner()
            hideSoftKeyboard()

            return false
        }
    }

    override fun onDestroy() {
        // Drops the spinner request before teardown so it does not stay shown after the fragment
        // is gone.
        viewModel.hideSpinner()
        super.onDestroy()
    }

    /**
     * Clears the spinner at once, but the loading image and text fade out over 400 ms before they
     * become GONE.
     */
    fun hideLoadingScreen() {
        "hideLoadingScreen".logErrorOnly()
        viewModel.hideSpinner()
        binding.loadingImage.fadeOutToGone(400L)
        binding.loadingText.fadeOutToGone(400L)
    }


    /**
     * The spinner request holds the back action in a WeakReference, so it does not keep the
     * activity it reaches through this fragment alive; the fragment holds the action itself.
     */
    fun showLoadingScreen() {
        "showLoadingScreen".logErrorOnly()
        // Pressing back while the spinner is shown closes the screen
        viewModel.showSpinner(
            SpinnerRequest(
                true,
                WeakReference(cancelLoading)
            )
        )
    }
}
