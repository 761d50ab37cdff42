package rx

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * For retryWhen: tries again up to [retries] times, waiting [delayMillis] before the first retry
 * and [factor] times longer before each next one; then the last error goes on.
 */
class RetryPolicy(
    private val retries: Int,
    private val delayMillis: Long,
    private val factor: Int
) : Function<Flowable<Throwable>, Publisher<*>> {
    /**
     * Example: retries 3, delay 500, factor 2 waits 500, 1000, 2000 ms. The fourth error pairs
     * with attempt 4 and goes on. With retries 0 the first error goes on.
     */
    override fun apply(errors: Flowable<Throwable>): Publisher<*> =
        errors.zipWith(Flowable.range(1, retries + 1)) { error, attempt -> error to attempt }
            .flatMap { (error, attempt) ->
                if (attempt > retries) Flowable.error(error)
                else Flowable.timer(delayMillis * Math.pow(factor.toDouble(), attempt - 1.0).toLong(), TimeUnit.MILLISECONDS)
            }
}
