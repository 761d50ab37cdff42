package oh

import com.elnobex.commons.AppModel
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import io.reactivex.Completable
import xh.Preferences

/** The Play in-app review, asked for after a number of account tab views ("rating_event"). */
class ReviewHelper {
    /**
     * Created on first use, on the app's context, not a screen's.
     */
    val reviewManager: ReviewManager by lazy { ReviewManagerFactory.create(AppModel.instance.context) }

    /** Starts counting the views to the next review request again. */
    fun prepare(): Completable = Preferences.eventCounter().reset("rating_event")
}
