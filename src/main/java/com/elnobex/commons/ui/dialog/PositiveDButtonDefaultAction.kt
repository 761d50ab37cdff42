package com.elnobex.commons.ui.dialog

/**
 * No-op callback that takes no arguments; calling it has no effect.
 */
internal object PositiveDButtonDefaultAction : () -> Unit {
    override fun invoke() {
        // null function
    }
}
