/*
 * Drives a web order page through a stream of ViewState values. Access token results from
 * AccessTokenModelHolder become StartOrderRequest or Unauthorized states in stateSubject, while
 * page load callbacks, refresh clicks and token errors push Loading, Ready, Failed or Refreshing.
 * trackScreen records the screen mode in modeSubject, which isHistoryMode and hasNativeCode read,
 * and handleUri switches to native mode when a deep link carries a code. A separately fetched
 * loading image URL goes to urlSubject.
 */
package com.elnobex.home.offers

import android.app.Application
import android.location.Location
import android.net.Uri
import com.google.firebase.analytics.FirebaseAnalytics
import analytics.buildAnalyticsBundle
import api.ApiErrorList
import auth.AccessToken
import auth.AccessTokenModelHolder
import com.elnobex.commons.MissingAuthException
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.isProduction
import com.elnobex.commons.lastLocation
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.UnauthorizedAuthHandler
import com.elnobex.getgo.home.R
import com.elnobex.network.GraphqlApiError
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import logging.ErrorLogger
import ui.AppSchedulers
import xi.DeepLinkHandler
import analytics.Analytics

class WebTokenViewModel(application: Application) : GetGoBaseViewModel(application), DeepLinkHandler {

    var nativeCode: String? = null
    /**
     * Set true by handleUri and by trackScreen while in native mode with a code; cleared when a
     * Failed state is refreshed.
     */
    var nativeTokenSet = false
    /**
     * Starts at Loading; as a BehaviorSubject it hands the latest state to each new subscriber.
     */
    val stateSubject = BehaviorSubject.createDefault<ViewState>(ViewState.Loading)
    /**
     * Has no initial value; receives the loading image URL, or completes without a value if
     * fetching it fails.
     */
    val urlSubject = BehaviorSubject.create<String>()
    private val modeSubject = BehaviorSubject.create<String>()
    private var disposable: Disposable = Disposables.disposed()
    private val unauthorizedHandler = UnauthorizedAuthHandler("GetGo Order Viewed", navigationEvents, false)
    private val locationSingle = core.lastLocation()
        .timeout(3L, TimeUnit.SECONDS)
        .onErrorReturnItem(Location("manual"))

    init {
        // Each access token the API issues (asked for here and on a refresh) is a request to open
        // the order page with it; without one the user is asked to sign in.
        addDisposable(
            AccessTokenModelHolder.model.tokenResults()
                .map { result -> result.fold({ ViewState.StartOrderRequest(it, getStartOrderUrl()) }, { ViewState.Unauthorized(it.message.orEmpty()) }) }
                .distinctUntilChanged()
                .observeOn(AppSchedulers.main())
                .subscribeBy(onNext = ListenTokenSuccessHandler(this), onError = ListenTokenErrorHandler(this))
        )
        // Requests a token; its result reaches the tokenResults subscription, which is already
        // attached above.
        AccessTokenModelHolder.model.refresh()
        addDisposable(core.cms().fetchLoadingImageUrl().subscribeBy(
                onSuccess = {
                    urlSubject.onNext(it)
                },
                onError = {
                    urlSubject.onComplete()
                }))
    }

    /**
     * Picks the production or staging URL resource according to core.isProduction().
     */
    fun getStartOrderUrl(): String {
        return if (core.isProduction()) {
            getApplication<Application>().getString(R.string.start_order_finished_loading_url)
        } else {
            getApplication<Application>().getString(R.string.start_order_finished_loading_url_staging)
        }
    }

    /** The order page's cookies are set for its host. */
    val startOrderCookieDomain: String get() = Uri.parse(getStartOrderUrl()).host.orEmpty()

    /**
     * modeSubject has no initial value, so this check and hasNativeCode both return false until
     * trackScreen first runs.
     */
    fun isHistoryMode(): Boolean {
        return modeSubject.value == "history"
    }

    fun hasNativeCode(): Boolean {
        return modeSubject.value == "native" && nativeCode != null
    }

    fun onPageLoadFailed(errorMessage: String) {
        ErrorLogger.log(IllegalStateException("onPageLoadFailed $errorMessage"))
        stateSubject.onNext(ViewState.Failed(errorMessage))
    }

    fun onPageReady() {
        stateSubject.onNext(ViewState.Ready)
    }

    fun onRefreshClicked(state: ViewState) {
        ErrorLogger.log(IllegalStateException("refresh button pressed $state"))

        // Only Unauthorized maps to a GenericException and only Ready to null; every other state
        // gets an IllegalStateException, which for Failed is never used because the first branch
        // below matches first.
        val graphQLException = when {
            state is ViewState.Unauthorized -> GenericException(
                ApiErrorList(
                    listOf(
                        GraphqlApiError("unauthorized")
                    )
                ),
                MissingAuthException("Web page error"),
                "loading order page"
            )
            state == ViewState.Ready -> null
            else -> IllegalStateException("Check Your Internet Connection")
        }

        when {
            // Failed restarts the page: it shows Loading, asks for a fresh token and clears
            // nativeTokenSet.
            state is ViewState.Failed -> {
                stateSubject.onNext(ViewState.Loading)
                AccessTokenModelHolder.model.refresh()
                nativeTokenSet = false
            }
            // Ready refreshes the token and shows Refreshing; any other state, such as Loading or
            // Unauthorized, goes to unauthorizedHandler, whose callback emits Refreshing.
            graphQLException == null -> {
                AccessTokenModelHolder.model.refresh()
                stateSubject.onNext(ViewState.Refreshing)
            }
            else -> unauthorizedHandler.handleFailure(this, graphQLException, "run start order page") {
                stateSubject.onNext(ViewState.Refreshing)
            }
        }
    }

    fun trackScreen(screenName: String) {
        // This reads the mode from the previous call, since modeSubject is only updated at the
        // end.
        if (hasNativeCode()) {
            nativeTokenSet = true
        }
        // Any name other than "history" is logged as the order screen; the event name is
        // lowercased with spaces turned into underscores, so "Order History Viewed" becomes
        // "sv_order_history_viewed".
        if (screenName == "history") {
            val bundle = buildAnalyticsBundle(Analytics.context, null, "Order History Viewed", null, null)
            bundle.putString("screen_name", "Order History Viewed")
            FirebaseAnalytics.getInstance(Analytics.context)
                .logEvent("sv_" + "Order History Viewed".toLowerCase().replace(" ", "_"), bundle)
        } else {
            val bundle = buildAnalyticsBundle(Analytics.context, null, "GetGo Order Viewed", null, null)
            bundle.putString("screen_name", "GetGo Order Viewed")
            FirebaseAnalytics.getInstance(Analytics.context)
                .logEvent("sv_" + "GetGo Order Viewed".toLowerCase().replace(" ", "_"), bundle)
        }
        modeSubject.onNext(screenName)
    }

    override fun handleUri(uri: Uri?) {
        // A null URI, another mode or a missing code changes nothing; otherwise the code is stored
        // and trackScreen("native") switches the mode, so hasNativeCode then returns true.
        if (uri?.getQueryParameter("mode") == "native") {
            val code = uri.getQueryParameter("code")
            if (code != null) {
                nativeCode = code
                nativeTokenSet = true
                trackScreen("native")
            }
        }
    }

    sealed class ViewState {

        object Loading : ViewState()
        object Ready : ViewState()
        object Refreshing : ViewState()
        /**
         * The message is only a constructor parameter; as a plain class each instance equals only
         * itself, so distinctUntilChanged in init never drops an Unauthorized.
         */
        class Unauthorized(errorMessage: String) : ViewState()
        class Failed(val errorMessage: String) : ViewState()
        object Stopped : ViewState()
        /**
         * As a data class it compares by token and URL, so distinctUntilChanged drops a repeat of
         * the same token and URL.
         */
        data class StartOrderRequest(
            val accessToken: AccessToken,
            val url: String
        ) : ViewState()
        /** The page shown is the site's error or sign-in page. */
        class ErrorPage(val debugInfo: String) : ViewState()
        object NavigateStartOrder : ViewState()
    }
}
