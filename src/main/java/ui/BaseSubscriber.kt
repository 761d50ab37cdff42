package ui

import com.elnobex.commons.exception.GenericException
import io.reactivex.subscribers.DisposableSubscriber
import xi.SpinnerRequest
import xi.Subscription

/**
 * Subscriber of a Flowable: shows the requested spinner until the first value or the end, and
 * hands each value to [onSuccess]. Subclasses turn errors into [onFailure] calls.
 */
abstract class BaseSubscriber<T>(
    private val subscription: Subscription?,
    private val successHandler: (T) -> Unit,
    val onFailure: (GenericException) -> Unit,
    private val spinnerRequest: SpinnerRequest,
    val tag: String
) : DisposableSubscriber<T>() {

    /**
     * The spinner is shown before super.onStart requests items, so a value that arrives at once
     * still finds it shown and hides it.
     */
    override fun onStart() {
        if (spinnerRequest.visible) subscription?.showSpinner(spinnerRequest)
        super.onStart()
    }

    /**
     * Hides on every value, so a long stream sends the subscription one hide call per item.
     */
    override fun onNext(t: T & Any) {
        hideSpinner()
        successHandler(t)
    }

    override fun onComplete() {
        hideSpinner()
    }

    fun hideSpinner() {
        if (spinnerRequest.visible) subscription?.hideSpinner()
    }
}
