/*
 * Function taking an EditText that only logs that the soft keyboard could not be shown.
 */
package com.elnobex.commons.ui

import android.widget.EditText
import logging.ErrorLogger

internal val ShowKeyboardFailureLogger: (EditText) -> Unit = {
    ErrorLogger.logError("Not able to show soft keyboard")
}
