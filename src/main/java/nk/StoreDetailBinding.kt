/*
 * Gives typed access to the views of the store detail layout. Both inflate overloads end in bind,
 * which casts the root and fetches each child by id into its field.
 */
package nk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import com.elnobex.storeselector.R
import com.google.android.material.button.MaterialButton
import ei.requireChild

/** View binding of res/layout/store_detail.xml: a store's header, name, address, map, button and details. */
class StoreDetailBinding private constructor(
    private val root: LinearLayout,
    @JvmField val header: PrimaryHeaderItemView,
    @JvmField val logo: ImageView,
    @JvmField val storeName: TextView,
    @JvmField val storeAddress: TextView,
    @JvmField val mapContainer: View,
    @JvmField val makeMyStoreButton: MaterialButton,
    @JvmField val moreInfo: RecyclerView,
) : ViewBinding {
    /**
     * Returns the LinearLayout that was passed to bind; no new view is made.
     */
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.store_detail, parent, attachToParent))

        /**
         * The root must be a LinearLayout or the cast throws. mapContainer is typed only as View,
         * while each other child gets the type its parameter declares; the ids are passed in
         * parameter order.
         */
        @JvmStatic
        fun bind(view: View) = StoreDetailBinding(view as LinearLayout, view.requireChild(R.id.header), view.requireChild(R.id.logo),
            view.requireChild(R.id.store_name), view.requireChild(R.id.store_address), view.requireChild(R.id.map_container),
            view.requireChild(R.id.make_my_store_button), view.requireChild(R.id.more_info))
    }
}
