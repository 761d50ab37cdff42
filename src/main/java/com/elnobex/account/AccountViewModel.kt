package com.elnobex.account

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.Message
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import logging.ErrorLogger
import preferences.Settings
import ui.AppSchedulers

/**
 * The account tab's model: the settings (again each time they are fetched anew), which the rows
 * follow together with the user, and what the rows were tapped for.
 */
class AccountViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * Always the settings held now, not those last sent to configChanges.
     */
    val remoteConfig get() = core.remoteConfig
    /**
     * Starts with the settings held now, so a new subscriber gets them at once.
     */
    val configChanges: BehaviorSubject<Settings> = BehaviorSubject.createDefault(core.remoteConfig)
    /**
     * Taps are not kept: a subscriber only sees those after it subscribed.
     */
    val locationClicks: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Menu choices, likewise not kept for later subscribers.
     */
    val menuSelections: PublishSubject<String> = PublishSubject.create()
    /**
     * Handles failures that need the user to sign in again, sending the screen where to go through
     * navigationEvents.
     */
    val failureHandler = core.createUnauthorizedHandler("Account Viewed", navigationEvents, false)

    /**
     * Subscribed here, so it lives as long as the model.
     */
    init {
        // A perks balance that could not be loaded is offered to be loaded again.
        addDisposable(core.perksProvider.balanceProcessor.filter { it.isFailure }.observeOn(AppSchedulers.main())
            .subscribe { PerksErrorAction(this, it.exceptionOrNull()).invoke() })
    }

    /** Fetches the server's settings again; the rows are built anew from them. */
    fun refreshConfig(): Disposable = core.remoteConfig.updateConfigs()
        .subscribeOn(AppSchedulers.io)
        .observeOn(AppSchedulers.main())
        .subscribe({ configChanges.onNext(core.remoteConfig) }, { ErrorLogger.log(it) })

    /** Asks whether to leave for the grocery app, which [open] opens. */
    fun displayGoToGroceryMessage(open: () -> Unit) = showMessage(Message.question(
        message = "Shop for groceries in the grocery app?",
        positiveLabel = "Open",
        negativeLabel = "Not now",
        positiveAction = open
    ))
}
