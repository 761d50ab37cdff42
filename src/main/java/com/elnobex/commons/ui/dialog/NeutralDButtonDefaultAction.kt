package com.elnobex.commons.ui.dialog

/**
 * No-op callback that takes no arguments; calling it has no effect.
 */
internal object NeutralDButtonDefaultAction : () -> Unit {
    override fun invoke() {
        // null function
    }
}
