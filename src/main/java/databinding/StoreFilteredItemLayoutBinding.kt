/*
 * Holds typed views of one filtered store row: a logo, name, address, fuel type, price, curbside
 * and order texts, a make-my-store button and an inner layout. It has no inflate or bind, so its
 * creator must pass every view in.
 */
package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** View binding of res/layout/store_filtered_item_layout.xml, one store row; StoreLocationView builds it. */
class StoreFilteredItemLayoutBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val layout: ConstraintLayout,
    @JvmField val fuelType: TextView,
    @JvmField val getgoOrder: TextView,
    @JvmField val logo: ImageView,
    @JvmField val makeMyStoreButton: MaterialButton,
    @JvmField val price: TextView,
    @JvmField val storeAddress: TextView,
    @JvmField val storeCurbside: TextView,
    @JvmField val storeName: TextView,
) : ViewBinding {
    /**
     * Returns rootView, not the inner layout.
     */
    override fun getRoot() = rootView
}
