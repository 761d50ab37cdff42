package ej

import android.widget.EditText

/** Hears whether a field has the focus. */
interface InputFocusListener {
    /**
     * true when the field gains the focus, false when it loses it.
     */
    fun onInputFocusChanged(hasFocus: Boolean)
}

/** Tells [listener] each time [editText] gains or loses the focus. */
class FocusWatcher(editText: EditText, listener: InputFocusListener) {
    init {
        // This replaces any focus listener the field had, since a view keeps only one.
        editText.setOnFocusChangeListener { _, hasFocus -> listener.onInputFocusChanged(hasFocus) }
    }
}
