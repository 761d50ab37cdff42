package databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of a frame that holds the screen's fragment: res/layout/coupon_detail_activity.xml
 * (and order_history_activity.xml).
 */
class CouponDetailActivityBinding(
    @JvmField val root: FrameLayout,
    @JvmField val container: FrameLayout,
) : ViewBinding {
    /**
     * Returns the outer frame. [container] is the separate frame passed in beside it.
     */
    override fun getRoot() = root
}
