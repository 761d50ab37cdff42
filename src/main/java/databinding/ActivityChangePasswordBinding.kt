/*
 * Binds the change-password screen. Unlike the card bindings, bind looks up every child first and
 * passes them to the private constructor, so the binding's fields are plain constructor
 * properties. Inflation goes through the companion's overloads, which all end in bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R
import com.elnobex.commons.ui.item.AlternativeHeaderItemView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ei.requireChild

/**
 * View binding of res/layout/activity_change_password.xml: the current and the new password, the
 * symbol rule's row and the submit button.
 */
class ActivityChangePasswordBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val aHeader: AlternativeHeaderItemView,
    @JvmField val currentPasswordText: EditText,
    @JvmField val passwordText: TextInputEditText,
    @JvmField val passwordTextLayout: TextInputLayout,
    @JvmField val oneSymbol: CheckBox,
    @JvmField val textViewSpecial: TextView,
    @JvmField val changePassButton: MaterialButton
) : ViewBinding {
    /**
     * The explicit LinearLayout return type narrows ViewBinding's View, so callers get the
     * concrete root type without casting.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates unattached with no parent, so LayoutInflater returns the layout's root, which
         * bind then casts.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_change_password, parent, attachToParent))

        /**
         * Arguments are matched to constructor parameters by position, so each id must sit in the
         * slot of the field it fills. The root cast throws ClassCastException if the view is not a
         * LinearLayout.
         */
        @JvmStatic
        fun bind(view: View) = ActivityChangePasswordBinding(view as LinearLayout, view.requireChild(R.id.a_header),
            view.requireChild(R.id.current_password_text), view.requireChild(R.id.password_text), view.requireChild(R.id.password_text_layout),
            view.requireChild(R.id.one_symbol), view.requireChild(R.id.text_view_special), view.requireChild(R.id.change_pass_button))
    }
}
