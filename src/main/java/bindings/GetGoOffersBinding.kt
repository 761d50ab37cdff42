/*
 * Wraps an inflated coupon row so callers can reach its title and card list through fields rather
 * than by view lookups.
 */
package bindings

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.offers.R
import ei.requireChild

/** View binding of res/layout/coupons_home_parent_layout.xml: the coupon row's title and its cards. */
class GetGoOffersBinding(
    @JvmField val root: LinearLayout,
    @JvmField val couponTitle: TextView,
    @JvmField val offers: RecyclerView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * Casts the root to LinearLayout, so the call fails with a cast error if the layout's root
         * is any other type.
         */
        @JvmStatic
        fun bind(view: View) = GetGoOffersBinding(view as LinearLayout, view.requireChild(R.id.coupon_title), view.requireChild(R.id.offers))
    }
}
