package click

import android.view.View
import com.elnobex.commons.ui.addresspicker.AddressPickerView

/** The picker's confirm button: checks the address, which hands a valid one to the picker's listener. */
class ConfirmClickListener(private val picker: AddressPickerView) : View.OnClickListener {
    override fun onClick(view: View) {
        // The view that was tapped is not used.
        picker.validate()
    }
}
