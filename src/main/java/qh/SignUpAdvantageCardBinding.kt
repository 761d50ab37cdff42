/*
 * Binds the sign-up card layout. inflate turns the layout into views and hands the root to bind,
 * which casts it to ScrollView and builds the binding. Each field then looks up its view by id
 * through requireChild while the instance is constructed. Callers read the public fields to fill
 * in the owner's details and the address, and getRoot returns the scroll view to put on screen.
 */
package qh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R
import com.elnobex.commons.ui.addresspicker.AddressPickerView
import com.elnobex.commons.ui.item.AlternativeHeaderItemView
import com.elnobex.commons.ui.sections.CellItemView
import com.google.android.material.textfield.TextInputEditText
import ei.requireChild
import widget.BirthDateView

/** View binding of res/layout/sign_up_advantage_card.xml: the new card's owner (names, email, phone, birth date), the address row and picker, and the sign-up button. */
class SignUpAdvantageCardBinding private constructor(private val rootView: ScrollView) : ViewBinding {
    /**
     * Field initializers run once, in declaration order, when bind creates the instance. Each
     * lookup searches the root passed to the constructor.
     */
    @JvmField val header: AlternativeHeaderItemView = rootView.requireChild(R.id.header)
    @JvmField val firstName: TextInputEditText = rootView.requireChild(R.id.first_name)
    @JvmField val lastName: TextInputEditText = rootView.requireChild(R.id.last_name)
    @JvmField val userEmail: TextView = rootView.requireChild(R.id.user_email)
    @JvmField val phoneNumber: TextInputEditText = rootView.requireChild(R.id.phone_number)
    @JvmField val birthDate: BirthDateView = rootView.requireChild(R.id.birth_date)
    @JvmField val selectAddress: CellItemView = rootView.requireChild(R.id.select_address)
    @JvmField val addressPicker: AddressPickerView = rootView.requireChild(R.id.address_picker)
    @JvmField val signupCardButton: Button = rootView.requireChild(R.id.signup_card_button)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.sign_up_advantage_card, parent, attachToParent))

        /**
         * Throws ClassCastException when the root is not a ScrollView, before any child is looked
         * up.
         */
        @JvmStatic
        fun bind(view: View) = SignUpAdvantageCardBinding(view as ScrollView)
    }
}
