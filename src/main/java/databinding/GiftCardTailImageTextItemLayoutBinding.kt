/*
 * Typed access to a gift card row with its image and three texts in a container. bind casts the
 * view to LinearLayout, and the private constructor's initialisers look up each child, in
 * declaration order, during that call.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnobex.wallet.R
import ei.requireChild

/** View binding of res/layout/gift_card_tail_image_text_item_layout.xml: a gift card's picture and name. */
class GiftCardTailImageTextItemLayoutBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * All five lookups run as the constructor runs, so the ids must exist when bind is called.
     */
    @JvmField val containerCoupon: LinearLayout = rootView.requireChild(R.id.container_coupon)
    @JvmField val couponImage: ImageView = rootView.requireChild(R.id.coupon_image)
    @JvmField val couponTitle: TextView = rootView.requireChild(R.id.coupon_title)
    @JvmField val couponSubtitle: TextView = rootView.requireChild(R.id.coupon_subtitle)
    @JvmField val couponText: TextView = rootView.requireChild(R.id.coupon_text)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.gift_card_tail_image_text_item_layout, parent, attachToParent))

        /**
         * The cast throws ClassCastException for any view that is not a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View) = GiftCardTailImageTextItemLayoutBinding(view as LinearLayout)
    }
}
