/*
 * Gives typed access to the registration form: input layouts for e-mail, password, first and last
 * name and birth date, an address picker, a subscription checkbox, and the create-account and
 * login buttons. inflate leads to bind, which casts the root to ScrollView and finds the nine
 * children by ID through requireChild. The private constructor leaves inflate and bind as the only
 * way to get an instance.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.R
import com.elnobex.commons.ui.addresspicker.AddressPickerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import ei.requireChild

/** View binding of res/layout/register_layout.xml: the registration form. */
class RegisterLayoutBinding private constructor(
    private val rootView: ScrollView,
    @JvmField val emailLayout: TextInputLayout,
    @JvmField val passwordLayout: TextInputLayout,
    @JvmField val firstNameLayout: TextInputLayout,
    @JvmField val lastNameLayout: TextInputLayout,
    @JvmField val birthDateLayout: TextInputLayout,
    @JvmField val addressPicker: AddressPickerView,
    @JvmField val subscribed: CheckBox,
    @JvmField val createAccountButton: MaterialButton,
    @JvmField val loginButton: MaterialButton
) : ViewBinding {
    override fun getRoot(): ScrollView = rootView

    companion object {
        /**
         * No parent is given, so the XML root's layout attributes are dropped.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.register_layout, parent, attachToParent))

        /**
         * Only the TextInputLayout wrappers are bound, so code reaches each field's text through
         * the layout's own edit text.
         */
        @JvmStatic
        fun bind(view: View) = RegisterLayoutBinding(view as ScrollView, view.requireChild(R.id.email_layout),
            view.requireChild(R.id.password_layout), view.requireChild(R.id.first_name_layout), view.requireChild(R.id.last_name_layout),
            view.requireChild(R.id.birth_date_layout), view.requireChild(R.id.address_picker), view.requireChild(R.id.subscribed),
            view.requireChild(R.id.create_account_button), view.requireChild(R.id.login_button))
    }
}
