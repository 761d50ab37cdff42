/*
 * Turns each emitted count into a Maybe around Play's review-flow request. Success emits the
 * ReviewInfo, and the count itself is not used.
 */
package oh

import com.elnobex.account.AccountFragment
import com.google.android.play.core.review.ReviewInfo
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import logging.ErrorLogger

/** Asks Play for a review flow; nothing follows when Play can't give one. */
class ReviewRequestMapper(private val fragment: AccountFragment) : Function<Long, MaybeSource<ReviewInfo>> {
    override fun apply(count: Long): MaybeSource<ReviewInfo> = Maybe.create { emitter ->
        fragment.reviewHelper.reviewManager.requestReviewFlow()
            .addOnSuccessListener { emitter.onSuccess(it) }
            .addOnFailureListener {
                // A failure is logged and then completed rather than raised as an error, so the
                // downstream chain ends empty instead of failing.
                ErrorLogger.log(it, "No review flow")
                emitter.onComplete()
            }
    }
}
