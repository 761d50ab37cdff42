package com.elnobex.commons.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.elnobex.commons.AppModel
import ei.NavigationEvent
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import navigation.DeepLinks
import xi.SpinnerRequest
import xi.Subscription

/**
 * Base of the app's view models (also reached as xi.BaseViewModel, core.BaseViewModel,
 * base.BaseViewModel, viewmodel.BaseViewModel and base.ScreenViewModel). It reaches the app's
 * model through [core], keeps the subscriptions it is given until it is cleared, and tells its
 * screen what to show through streams: messages, the spinner and screens to open.
 */
open class GetGoBaseViewModel(application: Application) : AndroidViewModel(application), Subscription {
    val core: AppModel get() = AppModel.instance

    private val disposables = CompositeDisposable()

    val navigationEvents: PublishProcessor<NavigationEvent> = PublishProcessor.create()
    val messageSubject: PublishProcessor<Message> = PublishProcessor.create()
    val showSpinnerSubject: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
    private val spinnerRequests: PublishProcessor<SpinnerRequest> = PublishProcessor.create()

    /** What the screen shows: each item is a [Message], a [SpinnerRequest] or a [NavigationEvent]. */
    val statuses: Flowable<Any> = Flowable.merge(messageSubject, spinnerRequests, navigationEvents)

    fun appContext(): Application = getApplication()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun showMessage(message: Message) = messageSubject.onNext(message)

    override fun showSpinner(spinnerRequest: SpinnerRequest) {
        showSpinnerSubject.onNext(spinnerRequest.visible)
        spinnerRequests.onNext(spinnerRequest)
    }

    override fun hideSpinner() = showSpinner(SpinnerRequest(false))

    /** The event that opens the screen the app's router gives for [path]. */
    fun routeIntent(path: String, requestCode: Int? = null) = NavigationEvent(DeepLinks.intent(path), requestCode)

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
