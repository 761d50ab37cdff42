/*
 * Decides how an API failure is answered. Server 500 errors (when handleServerErrors is set),
 * "unauthorized" errors and "re_authorize" codes all start credential recovery, and any other
 * error gets a retry prompt. Recovery either asks a CredentialsRequester for credentials, passing
 * two CredentialCallback instances, or, when the remote-config flag is off, shows a dialog that
 * signs the user out and then publishes the login deep link. The reauthInProgress flag is also
 * reset by ReauthSuccessHandler and ReauthFailureHandler, and isReauthInProgress exposes it.
 */
package com.elnobex.commons.ui

import analytics.Analytics
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.network.GraphQLDataError
import com.elnobex.commons.AppModel
import errorhandling.ApiFailureHandler
import ei.NavigationEvent
import io.reactivex.processors.PublishProcessor
import logging.ErrorLogger
import navigation.DeepLinks
import retrofit2.HttpException
import ui.AppSchedulers
import viewmodel.CredentialCallback
import viewmodel.CredentialsRequester
import xi.SpinnerRequest

/**
 * Handles failures caused by authorization issues
 */
class UnauthorizedAuthHandler(
    private val screen: String,
    private val startIntentProcessor: PublishProcessor<NavigationEvent>,
    private val handleServerErrors: Boolean
) : ApiFailureHandler {

    /**
     * Created once per handler and reused for every credential retrieval.
     */
    private val pendingRequests = CredentialsRequester()
    /**
     * Cleared on the retry-prompt path, after sign-out succeeds or fails, and by the reauth
     * callbacks.
     */
    var reauthInProgress: Boolean = false

    override fun handleFailure(
        baseViewModel: GetGoBaseViewModel,
        error: Throwable,
        whichFailed: String,
        retry: () -> Unit
    ) {
        ErrorLogger.logError(error, "Failed to $whichFailed")

        // The 500 status is checked on the cause and on the error itself, so a wrapped
        // HttpException counts as well as a direct one. With handleServerErrors false, neither
        // branch applies.
        if (handleServerErrors && (error.cause as? HttpException)?.code() == 500) {
            retrieveCredentials(baseViewModel, whichFailed)
            return
        } else if (handleServerErrors && (error as? HttpException)?.code() == 500) {
            retrieveCredentials(baseViewModel, whichFailed)
            return
        }

        // GenericException triggers recovery either through an error field equal to "unauthorized"
        // or through a code equal to "re_authorize", both ignoring case.
        if (error is GenericException && hasUnauthorizedApiError(error)) {
            retrieveCredentials(baseViewModel, whichFailed)
            return
        } else if (error is GenericException && error.apiErrors?.errors?.firstOrNull {
                it.code.equals("re_authorize", true)
            } != null) {
            retrieveCredentials(baseViewModel, whichFailed)
            return
        }

        if (error is GraphQLDataError && hasUnauthorizedDataError(error)) {
            retrieveCredentials(baseViewModel, whichFailed)
            return
        } else if (error is GraphQLDataError && error.errors.flatMap {
                it.customAttributes.filterKeys { key ->
                key == "code"
            }.values.map {
                    it as? String
                }
            }.any { it?.equals("re_authorize", true) == true }
        ) {
            retrieveCredentials(baseViewModel, whichFailed)
            return
        }

        // Reached only when no recovery condition matched; the retry prompt's positive action
        // reruns the caller's retry lambda.
        reauthInProgress = false
        baseViewModel.showMessage(Message.question(
            message = "Sorry, we are unable to $whichFailed.<br/> ${error.localizedMessage}",
            positiveLabel = "Try again",
            positiveAction = retry,
            negativeLabel = "Try later"
        ))
    }

    companion object {
        @JvmStatic
        fun hasUnauthorizedDataError(e: Throwable?): Boolean {
            // Null or non-GraphQL input gives false. Otherwise the result is true if any error
            // message equals "unauthorized", ignoring case.
            return when (e) {
                is GraphQLDataError -> e.errors.any {
                    it.message.equals("unauthorized", true)
                }
                else -> false
            }
        }

        @JvmStatic
        fun hasUnauthorizedApiError(error: Throwable): Boolean {
            // Only GenericException is inspected; a null apiErrors or error list falls back to
            // false.
            return when (error) {
                is GenericException -> error.apiErrors?.errors?.any {
                    it.error.equals("unauthorized", true)
                } ?: false
                else -> false
            }
        }
    }

    override fun isReauthInProgress(): Boolean = reauthInProgress

    fun retrieveCredentials(baseViewModel: GetGoBaseViewModel, whichFailed: String) {
        // The flag is raised before branching, so it stays true until a callback, a sign-out
        // result or a later unmatched handleFailure clears it.
        reauthInProgress = true

        if (AppModel.instance.remoteConfig.getBoolean("g_smart_lock_enabled")) {
            // Both callbacks get the same handler, view model and action; they differ only in the
            // last argument.
            val onSuccess = CredentialCallback(this, baseViewModel, whichFailed, 0)
            val onFailure = CredentialCallback(this, baseViewModel, whichFailed, 1)
            pendingRequests.requestCredentials(baseViewModel, onSuccess, onFailure)
        } else {
            showRelogoutDialog(baseViewModel, whichFailed)
        }
    }

    fun showRelogoutDialog(baseViewModel: GetGoBaseViewModel, whichFailed: String) {
        Analytics.logEvent(screen, "re_auth_dialog_presented", null)
        // The positive action raises the flag, runs signOut on the io scheduler, observes the
        // result on main, and registers the subscriber with the view model's disposables. "Try
        // later" only logs analytics and leaves reauthInProgress as it is.
        baseViewModel.showMessage(Message.question(
            message = "Sorry, we are unable to $whichFailed. Please Sign In again?",
            positiveLabel = "Sign In again",
            positiveAction = {
                Analytics.logEvent(screen, "re_auth_sign_in_again", null)
                reauthInProgress = true
                val apiSubscriber = SingleCoreApiSubscriber<Boolean>(baseViewModel, {
                    // Navigation to the login deep link happens only after sign-out succeeds.
                    startIntentProcessor.onNext(
                        NavigationEvent(
                            DeepLinks.intent("auth/auth?type=login"),
                            1006
                        )
                    )
                    reauthInProgress = false
                }, {
                    // On sign-out failure, the error text is shown and no navigation occurs.
                    baseViewModel.showMessage(Message.info(message = it.localizedMessage))
                    reauthInProgress = false
                }, SpinnerRequest(true))
                AppModel.instance.signOut()
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(AppSchedulers.main())
                    .subscribe(apiSubscriber)
                baseViewModel.addDisposable(apiSubscriber)},
            negativeLabel = "Try later",
            negativeAction = {
                Analytics.logEvent(screen, "re_auth_dismiss_dialog", null)
            }
        ))
    }
}
