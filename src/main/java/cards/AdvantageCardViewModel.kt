package cards

import android.app.Application
import arrow.core.Option
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.model.User
import io.reactivex.Observable

/** The loyalty card advert's view model: who is signed in, and so whether they have a card yet. */
class AdvantageCardViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * Converted from the core's user stream. An empty Option means no user.
     */
    val cardStatus: Observable<Option<User>> = core.observeUser().toObservable()
}
