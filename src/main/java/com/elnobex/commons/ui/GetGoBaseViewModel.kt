package com.elnobex.commons.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.core.content.pm.PackageInfoCompat
import ck.UpdateStatus
import kotlinx.coroutines.flow.MutableSharedFlow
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
 * Base of the app's view models. It reaches the app's model through [core], keeps the subscriptions
 * it is given until it is cleared, and tells its screen what to show through streams: messages, the
 * spinner, screens to open and whether the app must be updated, which it checks each time its
 * screen comes back.
 */
open class GetGoBaseViewModel(application: Application) : AndroidViewModel(application), Subscription, DefaultLifecycleObserver {
    val core: AppModel get() = AppModel.instance

    private val disposables = CompositeDisposable()

    val navigationEvents: PublishProcessor<NavigationEvent> = PublishProcessor.create()
    val messageSubject: PublishProcessor<Message> = PublishProcessor.create()
    /**
     * A new subscriber gets the current spinner state at once, whereas spinnerRequests only
     * delivers later requests.
     */
    val showSpinnerSubject: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
    private val spinnerRequests: PublishProcessor<SpinnerRequest> = PublishProcessor.create()

    /** What the screen shows: each item is a [Message], a [SpinnerRequest] or a [NavigationEvent]. */
    val statuses: Flowable<Any> = Flowable.merge(messageSubject, spinnerRequests, navigationEvents)

    /** Whether this version of the app may go on or must be updated first. */
    val updates = MutableSharedFlow<UpdateStatus>(replay = 1, extraBufferCapacity = 1)

    fun appContext(): Application = getApplication()

    /**
     * The check runs on every resume of the observed lifecycle, not only the first.
     */
    override fun onResume(owner: LifecycleOwner) = checkMinVersion()

    /** Versions below the "minimum_version" setting must be updated before the app goes on. */
    open fun checkMinVersion() {
        val context = appContext()
        // This reads the long version code, which includes the major part on newer platforms.
        val version = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        // A missing or non-numeric setting reads as 0, so nothing is forced. E.g. version 41 with
        // minimum "42" gives FORCED.
        val minimum = core.remoteConfig.getString("minimum_version").toLongOrNull() ?: 0L
        updates.tryEmit(if (version < minimum) UpdateStatus.FORCED else UpdateStatus.FLEXIBLE)
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun showMessage(message: Message) = messageSubject.onNext(message)

    /**
     * The state is updated before the request goes out, so subscribers reading it see the new
     * value.
     */
    override fun showSpinner(spinnerRequest: SpinnerRequest) {
        showSpinnerSubject.onNext(spinnerRequest.visible)
        spinnerRequests.onNext(spinnerRequest)
    }

    override fun hideSpinner() = showSpinner(SpinnerRequest(false))

    /** The event that opens the screen the app's router gives for [path]. */
    fun routeIntent(path: String, requestCode: Int? = null) = NavigationEvent(DeepLinks.intent(path), requestCode)

    override fun onCleared() {
        // Once disposed, the composite disposes anything added later right away.
        disposables.dispose()
        super.onCleared()
    }
}
