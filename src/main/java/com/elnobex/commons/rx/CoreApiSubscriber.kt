/*
 * Subscriber whose error path hides the spinner, then hands the throwable, converted by
 * SingleCoreApiSubscriber.toGenericException, to onFailure; every other argument goes unchanged to
 * BaseSubscriber.
 */
package com.elnobex.commons.rx

import com.elnobex.commons.exception.GenericException
import ui.BaseSubscriber
import xi.SpinnerRequest
import xi.Subscription

class CoreApiSubscriber<T>(
    subscription: Subscription? = null,
    onSuccess: (T) -> Unit = {},
    onFailure: (GenericException) -> Unit = {},
    spinnerRequest: SpinnerRequest = SpinnerRequest(false),
    tag: String = ""
) : BaseSubscriber<T>(subscription, onSuccess, onFailure, spinnerRequest, tag) {

    override fun onError(t: Throwable) {
        hideSpinner()
        onFailure(SingleCoreApiSubscriber.toGenericException(t))
    }
}
