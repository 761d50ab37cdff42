package listeners

import android.view.View
import com.elnobex.model.location.StoreLocation
import com.elnobex.storeselector.StoreLocationView

/** A tap on a store row: the row's details handler (onStoreClicked) gets the store. */
class StoreClickListener(private val view: StoreLocationView, private val store: StoreLocation) : View.OnClickListener {
    override fun onClick(v: View) {
        // The store is the one bound when this listener was made. A null handler makes the tap do
        // nothing.
        view.onStoreClicked?.invoke(store)
    }
}

/** A tap on a store row's button: the row's select handler (onStoreSelected) gets the store. */
class GoToOrderClickListener(private val view: StoreLocationView, private val store: StoreLocation) : View.OnClickListener {
    override fun onClick(v: View) {
        // Same rule: a null handler makes the tap do nothing.
        view.onStoreSelected?.invoke(store)
    }
}
