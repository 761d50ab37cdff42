package ei

import logging.ErrorLogger

// Short names for the app's debug and error log lines.

fun String.logd() = ErrorLogger.d(this)

/**
 * Writes the same debug line as logd, under a shorter name.
 */
fun String.d() = ErrorLogger.d(this)

fun String.logErrorOnly() = ErrorLogger.e(this)
