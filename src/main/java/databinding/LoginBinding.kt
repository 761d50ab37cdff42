/*
 * Gives typed access to the login form's views: buttons, guidelines, text fields with their input
 * layouts, and info texts. Both inflate overloads end in bind, which casts the root to ScrollView
 * and resolves each of the eleven children through requireChild. A missing ID throws a
 * NullPointerException naming the resource, so no binding is ever created half-filled.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ei.requireChild

/** View binding of res/layout/login_layout.xml: the login form. */
class LoginBinding(
    private val rootView: ScrollView,
    @JvmField val createAccountButton: MaterialButton,
    @JvmField val endGuideline: Guideline,
    @JvmField val forgotPassword: TextView,
    @JvmField val infoForAutofill: TextView,
    @JvmField val legalLogin: TextView,
    @JvmField val loginButton: MaterialButton,
    @JvmField val loginText: TextInputEditText,
    @JvmField val loginTextLayout: TextInputLayout,
    @JvmField val passwordText: TextInputEditText,
    @JvmField val passwordTextLayout: TextInputLayout,
    @JvmField val startGuideline: Guideline
) : ViewBinding {
    override fun getRoot(): ScrollView = rootView

    companion object {
        /**
         * Inflates without a parent, so the root's layout attributes from the XML are dropped
         * until it is added somewhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Passes parent and attachToParent straight to LayoutInflater and binds whatever it
         * returns.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.login_layout, parent, attachToParent))

        /**
         * The arguments follow the constructor's order; swapping two of the same type, such as the
         * two text fields or the two guidelines, would still compile but bind the wrong views.
         */
        @JvmStatic
        fun bind(view: View) = LoginBinding(view as ScrollView, view.requireChild(R.id.create_account_button),
            view.requireChild(R.id.end_guideline), view.requireChild(R.id.forgot_password), view.requireChild(R.id.info_for_autofill),
            view.requireChild(R.id.legal_login), view.requireChild(R.id.login_button), view.requireChild(R.id.login_text),
            view.requireChild(R.id.login_text_layout), view.requireChild(R.id.password_text),
            view.requireChild(R.id.password_text_layout), view.requireChild(R.id.start_guideline))
    }
}
