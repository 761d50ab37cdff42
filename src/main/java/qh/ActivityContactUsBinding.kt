/*
 * Holds references to the contact form's views: the header, the card number, login, phone and
 * message inputs each with its TextInputLayout, the hours, phone and title texts, the scroll
 * container and the submit button. The constructor only stores what it is given and looks nothing
 * up itself.
 */
package qh

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.item.AlternativeHeaderItemView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** View binding of res/layout/activity_contact_us.xml (ContactUsBindingInflater builds it): the contact form. */
class ActivityContactUsBinding(
    private val rootView: RelativeLayout,
    @JvmField val header: AlternativeHeaderItemView,
    @JvmField val cardNumber: TextInputEditText,
    @JvmField val cardNumberLayout: TextInputLayout,
    @JvmField val contactUsContainer: NestedScrollView,
    @JvmField val loginText: TextInputEditText,
    @JvmField val loginTextLayout: TextInputLayout,
    @JvmField val messageText: TextInputEditText,
    @JvmField val messageTextLayout: TextInputLayout,
    @JvmField val orOpenTimes: TextView,
    @JvmField val orPhone: TextView,
    @JvmField val orTitle: TextView,
    @JvmField val phoneNumber: TextInputEditText,
    @JvmField val phoneNumberLayout: TextInputLayout,
    @JvmField val submitMessageButton: MaterialButton
) : ViewBinding {
    /**
     * The root is the RelativeLayout that was passed in, not the scroll container.
     */
    override fun getRoot(): View = rootView
}
