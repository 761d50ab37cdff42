/*
 * Runs sign-in, sign-up and password-reset calls on the io scheduler and delivers their results on
 * the main scheduler. Each result goes to a SingleCoreApiSubscriber that shows a spinner. Users
 * from a successful login or sign-up are pushed to userSubject. Reset results travel through the
 * two handler classes into forgotPasswordSubject. Failures become info messages through
 * showMessage. Every subscriber is passed to addDisposable, so the base view model holds it
 * together with its other subscriptions.
 */
package com.elnobex.commons.ui.auth

import analytics.Analytics
import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.createAccount
import com.elnobex.commons.forgotPassword
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.setEntries
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.toBundle
import com.elnobex.model.Address
import com.elnobex.model.User
import com.segment.analytics.Analytics as Segment
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import logging.ErrorLogger
import ui.AppSchedulers
import v0.DateFormats
import xi.SpinnerRequest
import com.segment.analytics.Properties

class AuthViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * Emits each user returned by a successful login or account creation. Being a PublishSubject,
     * it gives observers that subscribe later none of the earlier users.
     */
    val userSubject = PublishSubject.create<User>()
    /**
     * Carries triples of the requested email followed by both values of the reset response pair,
     * built by ForgotPasswordSuccessHandler.
     */
    val forgotPasswordSubject = PublishSubject.create<Triple<String, String, Boolean>>()

    var pendingEmail: String? = null

    fun login(email: String, password: String, code: String?) {
        val scheduled: Single<User>
        val subscriber: SingleCoreApiSubscriber<User>
        scheduled = core.signIn(email, password, false, false, code).subscribeOn(AppSchedulers.io).observeOn(AppSchedulers.main())
        subscriber = SingleCoreApiSubscriber(this, {
            userSubject.onNext(it)
        }, {
            // This event is logged on every failed sign-in, not on success.
            Analytics.logEvent("Login Viewed", "Login Viewed")

            // A null or empty exception message is replaced by fixed text, so neither the logged
            // text nor the shown message is ever blank.
            val message = if (it.message.isNullOrEmpty()) "Unknown authentication error, please try again" else it.message!!
            ErrorLogger.error(it, "unable to auth user_ $message")
            showMessage(Message.info(message = message))
        }, SpinnerRequest(true))

        scheduled.subscribe(subscriber)
        addDisposable(subscriber)
    }

    fun createAccount(email: String, password: String, address: Address, birthDate: String, subscribed: Boolean, referralCode: String?) {
        // Normalise the birth date; fall back to the raw input if it can't be converted
        val convertedDate = DateFormats.format(DateFormats.parse(birthDate)) ?: birthDate
        val scheduled = core
                .createAccount(email, password, address, convertedDate, subscribed, referralCode)
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.main())
        val subscriber = SingleCoreApiSubscriber<User>(this, {

            userSubject.onNext(it)
            // Stored entries are reset to an empty map only after the new user has been emitted.
            core.setEntries(emptyMap())

            val eventPayload = Properties()
            eventPayload["platform"] = "Android"
            eventPayload["context"] = "Signup Viewed"
            eventPayload["session_id"] = core.localRepository.getInstanceId()
            // user_id and grac are added only when a current user exists. A null
            // rewardsMembershipId is sent as an empty string.
            core.getCurrentUser().getOrNull()?.let {
                eventPayload["user_id"] = it.id
                eventPayload["grac"] = it.rewardsMembershipId ?: ""
            }

            val analytics = Segment.with(Analytics.context)
            analytics.track("User Created Account", eventPayload, null)
            // The Firebase event name is derived from the Segment name, so "User Created Account"
            // becomes "user_created_account".
            FirebaseAnalytics.getInstance(Analytics.context)
                .logEvent("User Created Account".toLowerCase().replace(" ", "_"), eventPayload.toBundle())
        }, {
            // The failure path builds the same payload as the success path, so both events carry
            // identical properties.
            val eventPayload = Properties()
            eventPayload["platform"] = "Android"
            eventPayload["context"] = "Signup Viewed"
            eventPayload["session_id"] = core.localRepository.getInstanceId()
            core.getCurrentUser().getOrNull()?.let {
                eventPayload["user_id"] = it.id
                eventPayload["grac"] = it.rewardsMembershipId ?: ""
            }

            val analytics = Segment.with(Analytics.context)
            analytics.track("User Failed Created Account", eventPayload, null)
            FirebaseAnalytics.getInstance(Analytics.context)
                .logEvent("User Failed Created Account".toLowerCase().replace(" ", "_"), eventPayload.toBundle())

            // As on login, an exception without a message gets a fixed fallback text.
            showMessage(
                    Message.info(message = it.message ?: "Unable to create your account, please try again")
            )
        }, SpinnerRequest(true))
        scheduled.subscribe(subscriber)
        addDisposable(subscriber)
    }

    /** Asks the API to mail [email] a password reset; the result reaches [forgotPasswordSubject]. */
    fun forgotPassword(email: String) {
        // The email goes into the success handler so it can be paired with the response in the
        // triple.
        val subscriber = SingleCoreApiSubscriber(this, ForgotPasswordSuccessHandler(this, email),
                ForgotPasswordErrorHandler(this), SpinnerRequest(true))
        core.forgotPassword(email).subscribeOn(AppSchedulers.io).observeOn(AppSchedulers.main()).subscribe(subscriber)
        addDisposable(subscriber)
    }
}
