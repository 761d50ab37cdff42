package events

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/** The coupon searches asked for from outside the coupon screens (a search text each). */
object SearchEvents {
    /**
     * A publish processor replays nothing. A subscriber gets only the queries sent after it
     * subscribed.
     */
    private val queries = PublishProcessor.create<String>()

    /**
     * Exposed as a Flowable, so callers can listen but not send.
     */
    fun queries(): Flowable<String> = queries
}
