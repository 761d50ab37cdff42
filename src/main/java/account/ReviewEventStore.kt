package account

import com.elnobex.commons.AppModel
import io.reactivex.Flowable

/** How many of the events that lead to asking for a review ("rating_event") the user has had. */
interface ReviewEventStore {
    fun countEvents(): Flowable<Long>
}

class ReviewEventStoreImpl : ReviewEventStore {
    /**
     * 0 is passed as the default for a count that was never stored.
     */
    override fun countEvents(): Flowable<Long> = AppModel.instance.localRepository.observeLong("rating_event", 0)
}
