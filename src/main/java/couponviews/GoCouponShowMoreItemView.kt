package couponviews

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.elnobex.offers.ui.items.GoCouponShowMoreItem
import ei.dpToPx
import ei.setOnClick
import xi.ItemView
import xi.ListItem

/** The card after the coupons that leads to all of them: its text; tapping it calls the item's onClicked. */
class GoCouponShowMoreItemView(context: Context) : TextView(context), ItemView {
    init {
        // Fixed at 140 x 200 dp, turned into pixels for the device's density at creation.
        layoutParams = ViewGroup.LayoutParams(dpToPx(140), dpToPx(200))
        gravity = Gravity.CENTER
        typeface = Typeface.DEFAULT_BOLD
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    override fun bind(item: ListItem) {
        // Another item type leaves the view untouched, keeping the previous item's text and click.
        if (item !is GoCouponShowMoreItem) return
        text = item.text
        // Set again on every bind, so a reused view calls the item it now shows.
        setOnClick { item.onClicked() }
    }
}
