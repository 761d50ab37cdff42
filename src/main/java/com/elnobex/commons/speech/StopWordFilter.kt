/*
 * Returns whether the checker's isStopWordUsed accepts the word after lowercasing it in the
 * default locale and trimming it.
 */
package com.elnobex.commons.speech

import java.util.Locale
import vi.StopWordChecker

class StopWordFilter(private val receiver: StopWordChecker) : (String) -> Boolean {
    override operator fun invoke(p1: String): Boolean =
        receiver.isStopWordUsed(p1.lowercase(Locale.getDefault()).trim())
}
