/*
 * Sends the password change to the core API from the view model. The call runs on the io scheduler
 * and is observed on the main thread by a subscriber that holds the success and failure handlers
 * and asks for the spinner to show. The subscriber is kept with the view model's disposables.
 */
package changepassword

import android.app.Application
import com.elnobex.account.ChangePasswordSuccessHandler
import com.elnobex.account.ChangePasswordFailureHandler
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.updatePassword
import io.reactivex.subjects.PublishSubject
import ui.AppSchedulers
import xi.SpinnerRequest

/** The password was changed. */
class PasswordChanged

/**
 * Carries the exception that the failed change produced.
 */
class PasswordChangeFailed(val exception: GenericException)

/** The password screen's model: changes the password, and tells how that went through [status]. */
class ChangePasswordViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * A PublishSubject does not replay anything, so a subscriber sees only the events emitted
     * after it subscribes.
     */
    val status: PublishSubject<Any> = PublishSubject.create()

    fun changePass(currentPassword: String, newPassword: String) {
        val subscriber = SingleCoreApiSubscriber(this, ChangePasswordSuccessHandler(this),
            ChangePasswordFailureHandler(this), SpinnerRequest(true))
        core.updatePassword(currentPassword, newPassword).subscribeOn(AppSchedulers.io).observeOn(AppSchedulers.main()).subscribe(subscriber)
        // Keeping the subscriber lets the view model dispose of it along with its other
        // subscriptions.
        addDisposable(subscriber)
    }
}
