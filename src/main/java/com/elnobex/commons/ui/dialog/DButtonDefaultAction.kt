/*
 * No-op callback that takes no arguments; calling it has no effect.
 */
package com.elnobex.commons.ui.dialog

internal object DButtonDefaultAction : () -> Unit {
    override fun invoke() {
        // null function
    }
}
