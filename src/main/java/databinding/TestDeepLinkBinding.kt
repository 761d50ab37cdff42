/*
 * Binds the deep-link test screen, whose layout root is a FrameLayout. The binding keeps only that
 * root and looks up no children.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R

/** View binding of res/layout/test_deep_link.xml: the deep-link test screen's container (container_test). */
class TestDeepLinkBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.test_deep_link, parent, attachToParent))

        /**
         * Only casts the view, so anything other than a FrameLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = TestDeepLinkBinding(view as FrameLayout)
    }
}
