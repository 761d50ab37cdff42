package gi

import android.webkit.WebView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.item.PrimaryHeaderItemView

/** View binding of res/layout/age_restricted_offers_activity.xml: the header, the placeholder image and the page. */
class AgeRestrictedOffersActivityBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val ageRestHeader: PrimaryHeaderItemView,
    @JvmField val loadingImage: ImageView,
    @JvmField val webView: WebView,
) : ViewBinding {
    /**
     * The root is the constraint layout holding the header, image and web view.
     */
    override fun getRoot() = root
}
