/*
 * Holds the plus-button row's views: inflate builds the layout and hands it to bind, which fetches
 * the children by id.
 */
package fi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.core.R
import ei.requireChild

class AddGiftCardsPlusItemBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val giftCardsPlusButton: ImageView,
    @JvmField val giftCardsEntryPointPlus: ConstraintLayout,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Inflates without attaching, then adds the view to parent only when asked; a null parent
         * skips the add.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.core_account_item_plus_add_gift_card, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The root itself also serves as giftCardsEntryPointPlus; a view that is not a
         * ConstraintLayout fails the cast.
         */
        @JvmStatic
        fun bind(view: View) = AddGiftCardsPlusItemBinding(
            view as ConstraintLayout,
            view.requireChild(R.id.gift_cards_plus_button),
            view,
        )
    }
}
