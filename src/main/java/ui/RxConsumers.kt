package ui

import io.reactivex.functions.Consumer
import timber.log.Timber

/** Consumers for streams whose items need no handling. */
object RxConsumers {
    /** Logs each item at debug level. */
    @JvmField
    val defaultConsumer = Consumer<Any> { Timber.d("%s", it) }
}
