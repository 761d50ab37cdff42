/*
 * Binds the profile update layout. Other bindings here let their fields look up their own views;
 * bind here instead finds every child with requireChild first. It passes them, with the root cast
 * to LinearLayout, to the private constructor, so an instance exists only after all seven lookups
 * are done.
 */
package qh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R
import com.elnobex.account.item.AccountGroupItemView
import com.elnobex.commons.ui.item.AlternativeHeaderItemView
import com.google.android.material.button.MaterialButton
import ei.requireChild

/** View binding of res/layout/update_profile.xml: the profile form and its account rows. */
class UpdateProfileBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val header: AlternativeHeaderItemView,
    @JvmField val firstName: EditText,
    @JvmField val lastName: EditText,
    @JvmField val phoneNumber: EditText,
    @JvmField val birthDate: EditText,
    @JvmField val updateProfileButton: MaterialButton,
    @JvmField val bottomOperations: AccountGroupItemView
) : ViewBinding {
    /**
     * The return type is LinearLayout, narrower than ViewBinding's View, so Kotlin callers get the
     * layout type without a cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.update_profile, parent, attachToParent))

        /**
         * Arguments are evaluated left to right, so the cast to LinearLayout runs before any
         * lookup. It throws ClassCastException for any other root.
         */
        @JvmStatic
        fun bind(view: View) = UpdateProfileBinding(view as LinearLayout, view.requireChild(R.id.header),
            view.requireChild(R.id.first_name), view.requireChild(R.id.last_name), view.requireChild(R.id.phone_number),
            view.requireChild(R.id.birth_date), view.requireChild(R.id.update_profile_button), view.requireChild(R.id.bottom_operations))
    }
}
