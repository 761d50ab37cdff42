/*
 * Gives typed access to the add-gift-card form. As in the other root-only bindings, bind casts the
 * inflated view to LinearLayout, and the private constructor's initialisers then find each child
 * by id in declaration order. The inflate overloads call bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import com.elnobex.wallet.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ei.requireChild

/** View binding of res/layout/add_existing_gift_card.xml: the card picture, its number and PIN, and the add button. */
class AddExistingGiftCardBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * All six lookups happen while the constructor runs, so a missing id surfaces inside bind, not
     * later when a field is first used.
     */
    @JvmField val header: PrimaryHeaderItemView = rootView.requireChild(R.id.header)
    @JvmField val imageView: ImageView = rootView.requireChild(R.id.image_view)
    @JvmField val cardNumberLayout: TextInputLayout = rootView.requireChild(R.id.card_number_layout)
    @JvmField val cardNumber: TextInputEditText = rootView.requireChild(R.id.card_number)
    @JvmField val pinNumber: TextInputEditText = rootView.requireChild(R.id.pin_number)
    @JvmField val addToWalletButton: Button = rootView.requireChild(R.id.add_to_wallet_button)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.add_existing_gift_card, parent, attachToParent))

        /**
         * The cast to LinearLayout throws ClassCastException for any other view.
         */
        @JvmStatic
        fun bind(view: View) = AddExistingGiftCardBinding(view as LinearLayout)
    }
}
