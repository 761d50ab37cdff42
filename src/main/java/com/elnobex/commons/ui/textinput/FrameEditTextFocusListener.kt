/*
 * Builds a focus callback that forwards true to onFocused and false to onUnfocused.
 */
package com.elnobex.commons.ui.textinput

import inputs.FrameEditText

internal fun FrameEditText.FrameEditTextFocusListener(): (Boolean) -> Unit = {
    if (it) onFocused() else onUnfocused()
}
