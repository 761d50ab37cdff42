/*
 * Wraps the inflated add-card screen so callers reach its views as typed fields instead of looking
 * them up by id. The only way in is the companion: both inflate overloads end in bind, which casts
 * the view to ScrollView and hands it to the private constructor. The constructor's field
 * initialisers then look up every child under that root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R
import com.elnobex.commons.ui.item.AlternativeHeaderItemView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ei.requireChild
import widget.BirthDateView

/** View binding of res/layout/activity_add_advantage_card.xml: the user, the card number (with a scan button), last name, birth date and ZIP code, and the link button. */
class ActivityAddAdvantageCardBinding private constructor(private val rootView: ScrollView) : ViewBinding {
    /**
     * Each field is looked up through requireChild exactly once, in declaration order, while the
     * constructor runs. So all lookups happen inside bind, before any caller holds the binding,
     * and every id must exist under the root at that moment.
     */
    @JvmField val aHeader: AlternativeHeaderItemView = rootView.requireChild(R.id.a_header)
    @JvmField val userName: TextView = rootView.requireChild(R.id.user_name)
    @JvmField val userEmail: TextView = rootView.requireChild(R.id.user_email)
    @JvmField val cardNumberLayout: TextInputLayout = rootView.requireChild(R.id.card_number_layout)
    @JvmField val cardNumber: TextInputEditText = rootView.requireChild(R.id.card_number)
    @JvmField val scanButton: ImageView = rootView.requireChild(R.id.scan_button)
    @JvmField val lastNameLayout: TextInputLayout = rootView.requireChild(R.id.last_name_layout)
    @JvmField val lastName: TextInputEditText = rootView.requireChild(R.id.last_name)
    @JvmField val birthDateAddCard: BirthDateView = rootView.requireChild(R.id.birth_date_add_card)
    @JvmField val zipcodeLayout: TextInputLayout = rootView.requireChild(R.id.zipcode_layout)
    @JvmField val zipcode: TextInputEditText = rootView.requireChild(R.id.zipcode)
    @JvmField val linkCardButton: Button = rootView.requireChild(R.id.link_card_button)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the returned view is the layout's own
         * root and is what bind receives.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Passes parent and attachToParent unchanged to LayoutInflater.inflate, then binds
         * whatever view that call returns.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_add_advantage_card, parent, attachToParent))

        /**
         * Casting the view to ScrollView throws ClassCastException when it is not one, so only the
         * layout's ScrollView root belongs here.
         */
        @JvmStatic
        fun bind(view: View) = ActivityAddAdvantageCardBinding(view as ScrollView)
    }
}
