package places

import android.text.Editable
import android.text.TextWatcher
import com.elnobex.commons.ui.addresspicker.AddressPickerView

/** Opens the picker's address fields once a street is typed, so an address can be entered by hand. */
class AddressTextWatcher(private val picker: AddressPickerView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // This only ever opens the fields; clearing the text does not hide them.
        if (!s.isNullOrBlank()) picker.setDetailsVisible(true)
    }
}
