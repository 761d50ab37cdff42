/*
 * Binds the empty wallet item layout. inflate inflates the layout and passes its root to bind,
 * which casts it to LinearLayout. The three fields then look up the icon, the title and the
 * message by id while the instance is built.
 */
package qk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnobex.wallet.R
import ei.requireChild

/** View binding of res/layout/gift_card_wallet_empty_item_layout.xml: the empty wallet (or its error): icon, title and message. */
class GiftCardWalletEmptyBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    @JvmField val emptyIcon: ImageView = rootView.requireChild(R.id.empty_icon)
    @JvmField val emptyMessageTitle: TextView = rootView.requireChild(R.id.empty_message_title)
    @JvmField val emptyMessage: TextView = rootView.requireChild(R.id.empty_message)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * With attachToParent false, bind receives the inflated root itself; the one-argument
         * inflate uses that with no parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.gift_card_wallet_empty_item_layout, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = GiftCardWalletEmptyBinding(view as LinearLayout)
    }
}
