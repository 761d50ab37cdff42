/*
 * Holds the address picker's views as public fields. There is no companion here, so the caller
 * must find and pass every view itself, in parameter order, and nothing in this class looks
 * anything up or checks that the views belong together.
 */
package databinding

import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** View binding of res/layout/address_picker_layout.xml: the street search and the address fields. */
class AddressPickerBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val addressDetails: ConstraintLayout,
    @JvmField val city: TextInputEditText,
    @JvmField val cityLayout: TextInputLayout,
    @JvmField val confirmButton: Button,
    @JvmField val progressIndicator: ProgressBar,
    @JvmField val state: TextInputEditText,
    @JvmField val stateLayout: TextInputLayout,
    @JvmField val street: AutoCompleteTextView,
    @JvmField val streetLayout: TextInputLayout,
    @JvmField val suite: TextInputEditText,
    @JvmField val suiteLayout: TextInputLayout,
    @JvmField val zipcode: TextInputEditText,
    @JvmField val zipcodeLayout: TextInputLayout,
) : ViewBinding {
    /**
     * Returns the root exactly as it was passed to the constructor.
     */
    override fun getRoot() = root
}
