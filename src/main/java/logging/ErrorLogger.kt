/*
 * Every function forwards straight to Timber, so where the text goes depends on the Timber trees
 * the app has planted; the object keeps no state of its own. The names are aliases by level: the
 * throwable forms and logError, error and e log at error, log(message) and d at debug, logWarning
 * and warn at warning, logInfo, info and i at info.
 */
package logging

import timber.log.Timber

/**
 * The app's one logger, written on Timber.
 */
object ErrorLogger {
    @JvmStatic
    @JvmOverloads
    fun log(throwable: Throwable, message: String? = null) = Timber.e(throwable, message)

    @JvmStatic
    fun log(message: String) = Timber.d(message)

    @JvmStatic
    @JvmOverloads
    fun logError(throwable: Throwable, message: String? = null) = Timber.e(throwable, message)

    @JvmStatic
    fun logError(message: String) = Timber.e(message)

    @JvmStatic
    @JvmOverloads
    fun logException(throwable: Throwable, message: String? = null) = Timber.e(throwable, message)

    @JvmStatic
    fun logWarning(message: String) = Timber.w(message)

    @JvmStatic
    fun logInfo(message: String) = Timber.i(message)

    @JvmStatic
    @JvmOverloads
    fun error(throwable: Throwable, message: String? = null) = Timber.e(throwable, message)

    @JvmStatic
    fun error(message: String) = Timber.e(message)

    @JvmStatic
    fun warn(message: String) = Timber.w(message)

    @JvmStatic
    fun info(message: String) = Timber.i(message)

    @JvmStatic
    fun report(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun reportExceptionWithTag(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun d(message: String) = Timber.d(message)

    @JvmStatic
    fun i(message: String) = Timber.i(message)

    @JvmStatic
    fun e(message: String) = Timber.e(message)

    @JvmStatic
    fun e(throwable: Throwable) = Timber.e(throwable)
}

/** Logs this text at verbose level. */
fun String.trace() = Timber.v(this)
