package ej

import android.telephony.PhoneNumberFormattingTextWatcher
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

/** Hears of a phone number field's number each time it is formatted; nothing by default. */
interface PhoneNumberFormatListener {
    /**
     * The empty default lets implementers leave it out.
     */
    fun onPhoneNumberFormatted(number: String) {}
}

/** Formats [field] as a US phone number while it is typed, telling [listener]. */
class PhoneNumberFormatter(field: EditText, listener: PhoneNumberFormatListener) {
    init {
        // The formatter watcher is added before the listener's, so the listener gets the number
        // already formatted. US rules apply whatever the device's region.
        field.addTextChangedListener(PhoneNumberFormattingTextWatcher("US"))
        field.doAfterTextChanged { listener.onPhoneNumberFormatted(it.toString()) }
    }
}
