package qh

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.item.PrimaryHeaderItemView

/** View binding of res/layout/activity_content_cards.xml (ContentCardsBindingInflater builds it): the inbox's header and cards. */
class ActivityContentCardsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val contentCardsContainer: FrameLayout,
    @JvmField val header: PrimaryHeaderItemView
) : ViewBinding {
    /**
     * The ConstraintLayout passed as rootView is the root. contentCardsContainer is a separate
     * view.
     */
    override fun getRoot(): View = rootView
}
