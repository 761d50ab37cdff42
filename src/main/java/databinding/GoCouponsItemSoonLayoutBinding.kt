/*
 * Binds one coupon card with its image, texts, expiry, and the clip and sign-in texts. The only
 * inflate inflates unattached and then adds the card to parent. bind takes the root as a plain
 * View, so no root type is enforced.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnobex.offers.R
import ei.requireChild

/**
 * View binding of res/layout/go_coupons_item_soon_layout.xml, a coupon card (the catalog's card
 * too): image, texts, expiry, clip and sign-in.
 */
class GoCouponsItemSoonLayoutBinding(
    @JvmField val root: View,
    @JvmField val containerCoupon: View,
    @JvmField val couponImage: ImageView,
    @JvmField val couponTitle: TextView,
    @JvmField val couponText: TextView,
    @JvmField val couponSubtitle: TextView,
    @JvmField val couponExp: TextView,
    @JvmField val clip: TextView,
    @JvmField val signin: TextView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * Inflating with attach off makes LayoutInflater return the card's own root for bind, and
         * addView then attaches it only when a parent is given.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.go_coupons_item_soon_layout, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * No cast is done on the root; each child is found by id under it and passed in the
         * constructor's order.
         */
        @JvmStatic
        fun bind(view: View) = GoCouponsItemSoonLayoutBinding(
            view,
            view.requireChild(R.id.container_coupon),
            view.requireChild(R.id.coupon_image),
            view.requireChild(R.id.coupon_title),
            view.requireChild(R.id.coupon_text),
            view.requireChild(R.id.coupon_subtitle),
            view.requireChild(R.id.coupon_exp),
            view.requireChild(R.id.clip),
            view.requireChild(R.id.signin),
        )
    }
}
