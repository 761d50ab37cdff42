package ui

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's one set of Rx schedulers.
 */
object AppSchedulers {
    /** Network and disk work. */
    @JvmField
    val io: Scheduler = Schedulers.io()

    /** Small work off the main thread, one task after another. */
    @JvmField
    val background: Scheduler = Schedulers.single()

    /**
     * A fixed pool of about one thread per core, meant for CPU-bound work; blocking calls belong
     * on [io].
     */
    @JvmField
    val computation: Scheduler = Schedulers.computation()

    /** The Android main thread, for anything that touches views. */
    @JvmStatic
    fun main(): Scheduler = AndroidSchedulers.mainThread()
}
