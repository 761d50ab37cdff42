/*
 * A no-argument function that does nothing, for callers needing a callback.
 */
package com.elnobex.account

object NoOpAction : Function0<Unit> {
    override fun invoke() {

    }
}
