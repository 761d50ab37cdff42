/*
 * Binds the coupon catalog fragment: the header, the search field, the sort and filter texts, and
 * a refreshable coupon list. inflate builds the layout and bind finds each child under the
 * LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import com.elnobex.offers.R
import ei.requireChild

/** View binding of res/layout/go_coupon_catalog_fragment.xml: header, search, sort, filter and the coupons. */
class GoCouponCatalogFragmentBinding(
    @JvmField val root: LinearLayout,
    @JvmField val header: PrimaryHeaderItemView,
    @JvmField val searchOffers: EditText,
    @JvmField val sort: TextView,
    @JvmField val filters: TextView,
    @JvmField val refreshLayout: SwipeRefreshLayout,
    @JvmField val offersList: RecyclerView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * There is no parent overload: the layout is always inflated with a null parent and never
         * attached, so LayoutInflater returns its root and applies no layout params from a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.go_coupon_catalog_fragment, null, false))

        /**
         * The root cast requires a LinearLayout, and the children are passed in constructor order.
         */
        @JvmStatic
        fun bind(view: View) = GoCouponCatalogFragmentBinding(
            view as LinearLayout,
            view.requireChild(R.id.header),
            view.requireChild(R.id.search_offers),
            view.requireChild(R.id.sort),
            view.requireChild(R.id.filters),
            view.requireChild(R.id.refresh_layout),
            view.requireChild(R.id.offers_list),
        )
    }
}
