/*
 * Retries showing the soft keyboard: invoking it logs the failure and posts a retry to the field's
 * queue. The retry asks the fragment's host activity to show the keyboard.
 */
package com.elnobex.commons.ui

import android.widget.EditText
import androidx.viewbinding.ViewBinding
import logging.ErrorLogger

internal class ShowSoftKeyboardAction(
    private val editText: EditText,
    private val fragment: BaseFragment<GetGoBaseViewModel, ViewBinding>
) : (EditText) -> Unit {

    override fun invoke(target: EditText) {
        // Showing the keyboard failed; retry once the view has handled its pending work.
        ErrorLogger.logError("Not able to show soft keyboard, try after a while")
        editText.post {
            showKeyboardOrFallback()
        }
    }

    private fun showKeyboardOrFallback() {
        val activity = fragment.activity as? BaseActivity<*, *>
        // The host is read at retry time, so a host that is not a BaseActivity then falls back to
        // logging.
        if (activity != null ) activity.showKeyboard(editText) else ShowKeyboardFailureLogger(editText)
    }

}
