/*
 * Holds the update message screen's views; it has no inflate or bind, so its creator passes in
 * every view, root included.
 */
package gi

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** View binding of res/layout/update_version_fragment.xml, the full-screen message. */
class UpdateVersionFragmentBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val message: TextView,
    @JvmField val title: TextView,
    @JvmField val updateButton: MaterialButton,
    @JvmField val updateVersionLayout: ConstraintLayout,
) : ViewBinding {
    override fun getRoot() = root
}
