package qh

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/**
 * View binding of res/layout/account_fragment.xml (AccountFragment builds it from the inflated
 * views): the account tab's list, the sign-in bar and the barcode views.
 */
class AccountBinding(
    private val rootView: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val barcode: ImageView,
    @JvmField val layout: ConstraintLayout,
    @JvmField val fullScreenBarcode: FrameLayout,
    @JvmField val loginButton: MaterialButton,
    @JvmField val loginContainer: FrameLayout,
    @JvmField val recyclerView: RecyclerView
) : ViewBinding {
    /**
     * The root is the ConstraintLayout passed as rootView. The inner [layout] is a separate view,
     * so it is not what getRoot returns.
     */
    override fun getRoot(): View = rootView
}
