/*
 * Binds the wallet banner item layout. bind casts the inflated root to FrameLayout, and the
 * constructor's field initializers find the wrapper, picture, title and icon by id, in declaration
 * order.
 */
package qk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnobex.wallet.R
import ei.requireChild

/** View binding of res/layout/gift_card_wallet_banner_item_layout.xml: the shop banner: picture, title and the external-link icon. */
class GiftCardWalletBannerBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * The wrapper is a view inside the root frame and is distinct from it; the frame itself is
     * reached only through getRoot.
     */
    @JvmField val wrapper: LinearLayout = rootView.requireChild(R.id.wrapper)
    @JvmField val image: ImageView = rootView.requireChild(R.id.image)
    @JvmField val title: TextView = rootView.requireChild(R.id.title)
    @JvmField val imageIcon: ImageView = rootView.requireChild(R.id.image_icon)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.gift_card_wallet_banner_item_layout, parent, attachToParent))

        /**
         * A root of any other type fails the cast with ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = GiftCardWalletBannerBinding(view as FrameLayout)
    }
}
