package views

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.elnobex.offers.ui.items.GoCouponsLoadingItem
import ei.dpToPx
import ei.setOnClick
import xi.ItemView
import xi.ListItem

/** The coupon row while its coupons load: a spinner; tapping it calls the item's onClick. */
class GoCouponsLoadingView(context: Context) : FrameLayout(context), ItemView {
    init {
        // The row is 120 dp tall whatever holds it, so it keeps its size while loading.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(120))
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun bind(item: ListItem) {
        // Any other item leaves an earlier click handler on the view in place.
        if (item is GoCouponsLoadingItem) setOnClick { item.onClick() }
    }
}
