/*
 * Binds the gift card group detail layout. bind casts the inflated root to LinearLayout, and the
 * constructor's field initializers look up the header, tabs, pager and the two text links by id.
 * The tab layout and the pager are only exposed here; this binding does not connect them to each
 * other.
 */
package qk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import com.elnobex.wallet.R
import com.google.android.material.tabs.TabLayout
import ei.requireChild

/** View binding of res/layout/gift_card_group_detail.xml: the pager of a group's cards with its tabs, and the terms and redeem links. */
class GiftCardGroupDetailBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    @JvmField val header: PrimaryHeaderItemView = rootView.requireChild(R.id.header)
    @JvmField val tabLayout: TabLayout = rootView.requireChild(R.id.tab_layout)
    /**
     * This is AndroidX ViewPager2, not the older ViewPager, so its adapter is a RecyclerView
     * adapter.
     */
    @JvmField val viewPager: ViewPager2 = rootView.requireChild(R.id.view_pager)
    @JvmField val termsCont: TextView = rootView.requireChild(R.id.terms_cont)
    @JvmField val redeemCont: TextView = rootView.requireChild(R.id.redeem_cont)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.gift_card_group_detail, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = GiftCardGroupDetailBinding(view as LinearLayout)
    }
}
