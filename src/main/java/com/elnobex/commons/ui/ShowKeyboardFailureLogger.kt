package com.elnobex.commons.ui

import android.widget.EditText
import logging.ErrorLogger as Logger

/**
 * Used when no BaseActivity host is available to show the keyboard.
 */
internal val ShowKeyboardFailureLogger: (EditText) -> Unit = {
    Logger.logError("Not able to show soft keyboard")
}
