package ej

import android.telephony.PhoneNumberFormattingTextWatcher
import android.widget.EditText

/** A screen that can show that it is busy. */
interface LoadingView {
    /**
     * true while busy, false when done.
     */
    fun setLoading(isLoading: Boolean)
}

/** Formats the US phone number typed into [editText] as it is typed, (412) 555-0100. */
class PhoneNumberWatcher(editText: EditText, private val loadingView: LoadingView) {
    init {
        // US formatting rules apply whatever the device's region.
        editText.addTextChangedListener(PhoneNumberFormattingTextWatcher("US"))
    }
}
