/*
 * Holds the coupon detail fragment's views, including the back button, the image, the title, both
 * clip buttons and the more-info list. There is no factory, so whoever creates it must pass every
 * view in parameter order.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** View binding of res/layout/coupon_detail_fragment.xml: the coupon's image, title, texts and clip buttons. */
class CouponDetailFragmentBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val bottomButtonsBarrier: Barrier,
    @JvmField val clipButton: TextView,
    @JvmField val clippedButton: MaterialButton,
    @JvmField val moreInfo: RecyclerView,
    @JvmField val view: View,
    @JvmField val offerImage: ImageView,
    @JvmField val separatorLine1: View,
    @JvmField val title: TextView,
) : ViewBinding {
    /**
     * Returns the root the constructor received.
     */
    override fun getRoot() = root
}
