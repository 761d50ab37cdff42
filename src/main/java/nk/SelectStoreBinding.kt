package nk

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** View binding of res/layout/select_store_activity.xml: the frame that holds the store finder. */
class SelectStoreBinding(@JvmField val root: FrameLayout, @JvmField val container: FrameLayout) : ViewBinding {
    /**
     * This returns the outer frame, not [container].
     */
    override fun getRoot() = root
}
