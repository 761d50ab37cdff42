package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import com.elnobex.commons.ui.addresspicker.AddressPickerView

/** Touching the street field shows the suggestions it already has again; the touch goes on as usual. */
class StreetTouchListener(private val picker: AddressPickerView) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val street = picker.streetField as AutoCompleteTextView
        // Acts on lift only, and only when the adapter holds suggestions; a missing or empty
        // adapter shows nothing.
        if (event.action == MotionEvent.ACTION_UP && street.adapter?.isEmpty == false) street.showDropDown()
        // Returning false lets the field still handle the touch itself, focus and click included.
        return false
    }
}
