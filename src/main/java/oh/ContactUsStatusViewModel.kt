package oh

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elnobex.account.SendFormErrorHandler
import com.elnobex.account.SendFormSuccessHandler
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.sendContactForm
import com.elnobex.commons.ui.GetGoBaseViewModel
import ui.AppSchedulers
import xi.SpinnerRequest

/** How sending the contact form went. */
sealed class SendFormStatus

class SendFormSuccess : SendFormStatus()

class SendFormFailure(val error: GenericException) : SendFormStatus()

/** The contact form's model: the signed-in user, whose details the form takes, and the sending. */
class ContactUsStatusViewModel(application: Application) : GetGoBaseViewModel(application) {
    val loginUser = MutableLiveData<UserResult?>()
    val sendFormStatus = MutableLiveData<SendFormStatus?>()

    init {
        // Every user change is emitted, with null when signed out; it is observed on main because
        // LiveData.value may only be set on the main thread.
        addDisposable(core.observeUser().observeOn(AppSchedulers.main()).subscribe { loginUser.value = UserResult(it.getOrNull()) })
    }

    /** Sends the form; an empty phone or card number is left out. */
    fun sendForm(email: String, phoneNumber: String, cardNumber: String, message: String) {
        val subscriber = SingleCoreApiSubscriber(this, SendFormSuccessHandler(this), SendFormErrorHandler(this), SpinnerRequest(true))
        // Only an empty string becomes null; text made only of spaces is still sent.
        core.sendContactForm(email, message, phoneNumber.ifEmpty { null }, cardNumber.ifEmpty { null })
            .subscribeOn(AppSchedulers.io).observeOn(AppSchedulers.main()).subscribe(subscriber)
        // Kept with the model's disposables so the request is disposed along with the model.
        addDisposable(subscriber)
    }
}
