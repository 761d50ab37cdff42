/*
 * Shows age-restricted offers in a WebView behind a spinner and a placeholder image, and removes
 * both once the expected page finishes loading or a load error is reported. The view model
 * supplies the page URL and the placeholder image URL through subjects that observeViewModel
 * subscribes to. onCreate builds the binding, configures the WebView, shows the spinner and
 * installs LoadWebViewClient, which calls back into hideLoadingImage. Back presses walk the
 * WebView history before leaving. The spinner is stopped on header close, when leaving through
 * back, and in onDestroy.
 */
package com.elnobex.home.offers

import analytics.Analytics
import analytics.buildAnalyticsBundle
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Application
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
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import cj.PrimaryHeaderData
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.AppModel
import com.elnobex.commons.R
import com.elnobex.commons.isProduction
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.createCrossFade
import com.elnobex.commons.ui.fadeOutToGone
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import com.elnobex.commons.ui.subscribeObservable
import gi.AgeRestrictedOffersActivityBinding
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference
import logging.ErrorLogger
import ok.SpinnerHelper
import ui.AppSchedulers
import xi.SpinnerRequest

class AgeRestrictedOffersActivity :
    BaseActivity<AgeRestrictedOffersViewModel, AgeRestrictedOffersActivityBinding>() {

    /**
     * Spinner cancel goes through onBackPressed, so a cancel first steps back through WebView
     * history and leaves the screen only when none is left.
     */
    private val cancelLoading: () -> Unit = { onBackPressed() }

    /**
     * Reports load progress to the activity: a finished page whose URL starts with expectedUrl, or
     * any handled load error, hides the placeholder and the spinner.
     */
    class LoadWebViewClient(
        private val expectedUrl: String,
        private val activity: AgeRestrictedOffersActivity
    ) : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }

        /**
         * Pre-M path; with the opposite SDK check in the newer overload, a failure is reported by
         * one overload only, whatever the platform level.
         */
        @Suppress("DEPRECATION")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                handleLoadError(activity, failingUrl, errorCode, description)
            }
        }

        /**
         * On M and later the request URL and error are unpacked with safe calls; a null request or
         * error gives the text null for the URL or description and a null code.
         */
        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                handleLoadError(
                    activity,
                    request?.url.toString(),
                    error?.errorCode,
                    error?.description.toString()
                )
            }
        }

        /**
         * Intermediate or redirect pages that don't start with expectedUrl leave the placeholder
         * up; a null pageUrl counts as no match.
         */
        override fun onPageFinished(view: WebView?, pageUrl: String?) {
            super.onPageFinished(view, pageUrl)
            ErrorLogger.info("onPageFinished: $pageUrl")
            if (pageUrl?.startsWith(expectedUrl) == true) {
                activity.hideLoadingImage()
            }
        }

        /**
         * Returning false lets the WebView load every navigation itself rather than handing it to
         * another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            ErrorLogger.info("shouldOverrideUrlLoading: $url")
            return false
        }

        override fun onPageStarted(view: WebView?, pageUrl: String?, favicon: Bitmap?) {
            super.onPageStarted(view, pageUrl, favicon)

            ErrorLogger.info("onPageStarted: $pageUrl")
        }

        /**
         * Logs a redacted report as an exception, then hides the placeholder so a failed load
         * doesn't leave the spinner showing.
         */
        private fun handleLoadError(
            activity: AgeRestrictedOffersActivity,
            requestUrl: String?,
            errorCode: Int?,
            errorDescription: String?
        ) {
            // query and fragment are left out of the report
            val redacted = requestUrl?.let { it.substringBefore("?", it.substringBefore("#")) }
            // With a query, everything from the first ? is dropped, so /p?x=1#f becomes /p;
            // without one, everything from the first # goes, so /p#f becomes /p.
            ErrorLogger.logException(
                IllegalStateException(
                    "onReceivedError | requestUrl: $redacted | errorCode: $errorCode | errorDescription: $errorDescription"
                )
            )
            activity.hideLoadingImage()
        }
    }

    /**
     * One spinner helper serves the whole screen; stopSpinner is reached from the client
     * callbacks, the header, back and onDestroy.
     */
    private val loadingScreen = SpinnerHelper()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binder looks up the header, the placeholder image and the WebView in that order,
        // advancing missingId before each lookup so the exception names the first absent view.
        setupBinding(
            viewModelClass = AgeRestrictedOffersViewModel::class.java,
            binder = {
                val root = it.inflate(R.layout.age_restricted_offers_activity, null, false)
                // id of the view looked up last, reported when it is missing
                var missingId = R.id.age_rest_header
                val header = ViewBindings.findChildViewById<View>(root, missingId) as PrimaryHeaderItemView?
                if (header != null) {
                    missingId = R.id.loading_image
                    val loadingImage = ViewBindings.findChildViewById<View>(root, missingId) as ImageView?
                    if (loadingImage != null) {
                        missingId = R.id.web_view
                        val webView = ViewBindings.findChildViewById<View>(root, missingId) as WebView?
                        if (webView != null) {
                            // Reached only when all three views exist; the root is cast to
                            // ConstraintLayout, so the layout's root must be one.
                            return@setupBinding AgeRestrictedOffersActivityBinding(
                                root as ConstraintLayout,
                                header,
                                loadingImage,
                                webView
                            )
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(missingId)
                )
            }
        )

        //header set up
        binding.ageRestHeader.bind(
            PrimaryHeaderItem(PrimaryHeaderData("Offers", R.drawable.ic_close_06_2020), {
                // Header close stops the spinner, then finishes directly, without stepping through
                // WebView history as back does.
                loadingScreen.stopSpinner()
                finish()
            })
        )

        // JavaScript and DOM storage are on for the offers page; wide viewport with overview mode
        // fits the page to the screen width, the cache follows normal HTTP rules, and file access
        // is off.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        binding.webView.settings.allowFileAccess = false

        // The overlay holds the back handler through a WeakReference, so it has no strong
        // reference to this activity; the activity holds the handler itself.
        loadingScreen.showSpinner(
            this,
            SpinnerRequest(
                true,
                WeakReference(cancelLoading)
            )
        )

        val vm = viewModel
        // The URL that marks loading as done is picked from resources by environment and matched
        // as a prefix in onPageFinished.
        val expectedUrl = if (AppModel.instance.isProduction()) {
            vm.getApplication<Application>()
                .getString(com.elnobex.getgo.home.R.string.age_restricted_offers_finished_loading_url)
        } else {
            vm.getApplication<Application>()
                .getString(com.elnobex.getgo.home.R.string.age_restricted_offers_finished_loading_url_staging)
        }

        // The client gets this activity directly so its callbacks can call hideLoadingImage.
        binding.webView.webViewClient = LoadWebViewClient(expectedUrl, this)

        val screenName = "Age Restricted Offers Viewed"
        ErrorLogger.info("Screen visited $screenName")
        val params = buildAnalyticsBundle(Analytics.context, null, screenName, null, null)
        params.putString("screen_name", screenName)
        // The event name comes from the screen name: sv_Age Restricted Offers Viewed is
        // lower-cased and its spaces become underscores, giving sv_age_restricted_offers_viewed.
        FirebaseAnalytics.getInstance(Analytics.context)
            .logEvent("sv_$screenName".toLowerCase().replace(" ", "_"), params)
    }

    /**
     * Both subjects are BehaviorSubjects, so values emitted before these subscriptions are still
     * received.
     */
    override fun observeViewModel(viewModel: AgeRestrictedOffersViewModel) {
        super.observeViewModel(viewModel)

        // Each emitted URL loads into the WebView and replaces the current page.
        subscribeObservable(viewModel.urlSubject) {
            binding.webView.loadUrl(it)
        }

        // Only the first image URL is used. If the view model completes the subject without a
        // value, firstElement ends empty and no image is loaded. Glide is started on the main
        // thread because it targets a view.
        disposables.add(
            viewModel.loadedUrlSubject.firstElement().observeOn(AppSchedulers.main())
                .subscribe {
                    Glide
                        .with(binding.loadingImage)
                        .load(it)
                        .transition(createCrossFade(400))
                        .into(binding.loadingImage)
                }
        )
    }

    /**
     * Called by the client when a matching page finishes or a load error is handled, possibly more
     * than once. It fades the placeholder out with the same 400 used for its cross-fade in.
     */
    private fun hideLoadingImage() {
        //get rid of webview placeholder image
        loadingScreen.stopSpinner()
        binding.loadingImage.fadeOutToGone(400)
    }

    /**
     * Stops the spinner before teardown, covering exits that bypass the header and back handlers.
     */
    override fun onDestroy() {
        loadingScreen.stopSpinner()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back steps through WebView history first; only with no history left does it stop
        // loading, stop the spinner, hide the keyboard and leave.
        if (binding.webView.canGoBack()) binding.webView.goBack()
        else {
            binding.webView.stopLoading()
            loadingScreen.stopSpinner()
            hideKeyboard()
            super.onBackPressed()
        }
    }

}
