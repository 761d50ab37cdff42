/*
 * Backs the profile screen. It streams the current user as UserResult and holds a subject for
 * update outcomes. An update runs on the io scheduler and is observed on main. Its subscriber
 * pairs the success and failure handlers with a visible spinner request, and is then added to the
 * model's disposables.
 */
package oh

import android.app.Application
import com.elnobex.account.UpdateProfileFailureHandler
import com.elnobex.account.UpdateProfileSuccessHandler
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.updateProfile
import com.elnobex.model.User
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ui.AppSchedulers
import xi.SpinnerRequest

/** The outcome of a profile update. */
sealed class UpdateProfileEvent

class UpdateProfileSucceeded(val user: User) : UpdateProfileEvent()

class UpdateProfileFailed(val error: GenericException) : UpdateProfileEvent()

/** The profile screen's model: the signed-in user, and the outcome of each update. */
class UpdateProfileViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * An absent user becomes UserResult(null), which reports not successful.
     */
    val userState: Observable<UserResult> = core.observeUser().map { UserResult(it.getOrNull()) }.toObservable()
    /**
     * PublishSubject replays nothing, so an observer that subscribes after an update misses that
     * update's outcome.
     */
    val updateEvents: PublishSubject<UpdateProfileEvent> = PublishSubject.create()

    fun updateProfile(firstName: String, lastName: String, phoneNumber: String) {
        val subscriber = SingleCoreApiSubscriber(this, UpdateProfileSuccessHandler(this), UpdateProfileFailureHandler(this), SpinnerRequest(true))
        core.updateProfile(firstName, lastName, phoneNumber).subscribeOn(AppSchedulers.io).observeOn(AppSchedulers.main()).subscribe(subscriber)
        // Registered after subscribing, alongside the model's other disposables.
        addDisposable(subscriber)
    }
}
