package ui

import com.elnobex.commons.exception.GenericException
import io.reactivex.observers.DisposableSingleObserver
import xi.SpinnerRequest
import xi.Subscription

/**
 * Observer of one Single call: shows the requested spinner while the call runs, then hides it and
 * hands the value to [onSuccess]. Subclasses turn errors into [onFailure] calls. Being a
 * Disposable, it can be added to a screen's disposables.
 */
abstract class SingleSubscriber<T>(
    private val subscription: Subscription?,
    private val successHandler: (T) -> Unit,
    val onFailure: (GenericException) -> Unit,
    private val spinnerRequest: SpinnerRequest,
    val tag: String
) : DisposableSingleObserver<T>() {

    /**
     * Runs once, on subscribe, before the call can succeed, so the spinner is always shown before
     * it is hidden.
     */
    override fun onStart() {
        if (spinnerRequest.visible) subscription?.showSpinner(spinnerRequest)
    }

    /**
     * The spinner is hidden before the handler runs, so a spinner the handler opens is left shown.
     */
    override fun onSuccess(t: T & Any) {
        hideSpinner()
        successHandler(t)
    }

    /**
     * Public so error handling can hide it too. A not-visible request hides nothing.
     */
    fun hideSpinner() {
        if (spinnerRequest.visible) subscription?.hideSpinner()
    }
}
