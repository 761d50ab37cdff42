/*
 * Answers readiness as a function that always returns false.
 */
package com.elnobex.commons.analytics

object MParticleReadyChecker : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
