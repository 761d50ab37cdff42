package databinding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.item.PrimaryHeaderItemView

/** View binding of res/layout/gift_cards_activity.xml: a header over the gift cards page. */
class GiftCardsActivityBinding(
    private val rootView: ConstraintLayout,
    @JvmField val container: FrameLayout,
    @JvmField val header: PrimaryHeaderItemView,
) : ViewBinding {
    /**
     * This binding has no bind of its own, so the caller passes the root, [container] and
     * [header].
     */
    override fun getRoot() = rootView
}
