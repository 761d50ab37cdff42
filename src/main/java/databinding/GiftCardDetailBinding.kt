package databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** View binding of res/layout/gift_card_detail_activity.xml: the frame that holds a card group's page. */
class GiftCardDetailBinding(
    private val rootView: FrameLayout,
    @JvmField val container: FrameLayout,
) : ViewBinding {
    /**
     * Returns the outer frame, not the [container] inside it.
     */
    override fun getRoot() = rootView
}
