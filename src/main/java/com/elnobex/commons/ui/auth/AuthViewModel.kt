package com.elnobex.commons.ui.auth

import ai.Address2
import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.toBundle
import com.elnobex.model.Address
import com.elnobex.model.User
import com.segment.analytics.Analytics
import hp.ErrorLogger
import om.EventSubject
import rl.s_2
import sm.c0_2
import ui.AppSchedulers
import v0.DateConverter
import xi.LoadingOptions
import yk.Properties

/**
 * Publishes auth results to the view through event subjects; each network call is tied to this
 * model's disposables so it ends with the model.
 */
class AuthViewModel(application: Application) : GetGoBaseViewModel(application) {
    val userSubject = EventSubject<User>()
    val forgotPasswordSubject = EventSubject<Triple<String, String, Boolean>>()

    var pendingEmail: String? = null

    fun login(email: String, password: String, code: String?) {
        val scheduled: s_2<User>
        val subscriber: SingleCoreApiSubscriber<User?>
        scheduled = remoteConfig.login(email, password, false, false, code).o(AppSchedulers.io).i(AppSchedulers.main())
        // Success forwards the user unchanged; failure logs, tracks the login view event and shows
        // a message, with loading shown while the call runs.
        subscriber = SingleCoreApiSubscriber(this, {
            userSubject.onNext(it)
        }, {
            Address2.tracker.trackEvent("Login Viewed")

            // An exception may carry no message, so a fixed fallback keeps the user from seeing an
            // empty notice.
            val message = if (it.message.isNullOrEmpty()) "Unknown authentication error, please try again" else it.message!!
            ErrorLogger.error(it, "unable to auth user_ $message")
            showMessage(Message.info(message = message))
        }, LoadingOptions(true))

        // Subscribe before registering the disposable so clearing the model cancels the running
        // request.
        scheduled.a(subscriber)
        addDisposable(subscriber)
    }

    fun createAccount(email: String, password: String, address: Address, birthDate: String, subscribed: Boolean, referralCode: String?) {
        // Normalise the birth date; fall back to the raw input if it can't be converted
        val convertedDate = DateConverter.format(DateConverter.parse(birthDate)) ?: birthDate
        val scheduled2 = remoteConfig
                .createAccount(email, password, address, convertedDate, subscribed, referralCode)
                .o(AppSchedulers.io)
                .i(AppSchedulers.main())
        val subscriber = SingleCoreApiSubscriber<User?>(this, {

            userSubject.onNext(it)
            // Entries are reset only after the new user has been emitted, on the success path.
            remoteConfig.setEntries(c0_2.w0())

            val eventPayload2 = Properties()
            eventPayload2["platform"] = "Android"
            eventPayload2["context"] = "Signup Viewed"
            eventPayload2["session_id"] = Address2.model.session().id()
            (Address2.model.currentUser().value() as User?)?.let {
                eventPayload2["user_id"] = it.id
                eventPayload2["grac"] = it.rewardsMembershipId ?: ""
            }

            val analytics = Analytics.with(Address2.context)
            analytics.track("User Created Account", eventPayload2, null)
            FirebaseAnalytics.getInstance(Address2.context)
                .logEvent("User Created Account".toLowerCase().replace(" ", "_"), eventPayload2.toBundle())
        }, {
            val eventPayload2 = Properties()
            eventPayload2["platform"] = "Android"
            eventPayload2["context"] = "Signup Viewed"
            eventPayload2["session_id"] = Address2.model.session().id()
            (Address2.model.currentUser().value() as User?)?.let {
                eventPayload2["user_id"] = it.id
                eventPayload2["grac"] = it.rewardsMembershipId ?: ""
            }

            val analytics = Analytics.with(Address2.context)
            analytics.track("User Failed Created Account", eventPayload2, null)
            FirebaseAnalytics.getInstance(Address2.context)
                .logEvent("User Failed Created Account".toLowerCase().replace(" ", "_"), eventPayload2.toBundle())

            // Unlike login, this path has no fallback text; an exception without a message throws
            // here.
            showMessage(
                    Message.info(message = it.message!!)
            )
        }, LoadingOptions(true))
        scheduled2.a(subscriber)
        addDisposable(subscriber)
    }
}
