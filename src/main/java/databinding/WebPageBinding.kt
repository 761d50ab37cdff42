package databinding

import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.item.PrimaryHeaderItemView

/** View binding of res/layout/web_page_fragment.xml: the header, the progress bar and the page. */
class WebPageBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val webHeader: PrimaryHeaderItemView,
    @JvmField val webpage: WebView,
) : ViewBinding {
    /**
     * This binding has no bind, so callers pass the root, progress bar, header and web view
     * themselves.
     */
    override fun getRoot() = root
}
