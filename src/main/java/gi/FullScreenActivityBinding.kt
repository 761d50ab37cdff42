package gi

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** View binding of res/layout/full_screen_activity.xml: the frame that holds the page or message. */
class FullScreenActivityBinding(
    @JvmField val root: FrameLayout,
    @JvmField val container: FrameLayout,
) : ViewBinding {
    /**
     * The root frame is separate from container, which holds the content.
     */
    override fun getRoot() = root
}
