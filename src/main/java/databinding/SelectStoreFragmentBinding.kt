/*
 * Holds typed views of the store selection screen. These are the search input, filter and sort
 * spinners with their containers, a checkbox filter, and the map container with its switch and its
 * location and show-all buttons. There are also the store list with a progress indicator and a
 * bottom card with a close icon and a StoreLocationView. inflate hands the layout to bind, which
 * casts the root to ConstraintLayout and looks up all fifteen children by ID.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.textinput.SearchInputView
import com.elnobex.storeselector.R
import com.elnobex.storeselector.StoreLocationView
import ei.requireChild

/** View binding of res/layout/select_store_fragment.xml: the store finder's search, filters, map, list and store card. */
class SelectStoreFragmentBinding private constructor(
    private val root: ConstraintLayout,
    @JvmField val searchText: SearchInputView,
    @JvmField val filterSpinnerContainer: View,
    @JvmField val filterSpinner: Spinner,
    @JvmField val sortSpinnerContainer: View,
    @JvmField val sortSpinner: Spinner,
    @JvmField val geFilter: CheckBox,
    @JvmField val mapContainer: FrameLayout,
    @JvmField val mapSwitch: View,
    @JvmField val myLocationButton: View,
    @JvmField val showAllButton: View,
    @JvmField val storeList: RecyclerView,
    @JvmField val progressIndicator: View,
    @JvmField val storeBottomInfo: View,
    @JvmField val closeIcon: View,
    @JvmField val storeView: StoreLocationView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Passes parent and attachToParent straight to the inflater and binds what it returns.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.select_store_fragment, parent, attachToParent))

        /**
         * Fields typed only as View accept any widget that has that ID. Typed ones, such as the
         * two spinners or the RecyclerView, fail with ClassCastException when the layout puts
         * another class there. Each spinner and its container are separate fields.
         */
        @JvmStatic
        fun bind(view: View) = SelectStoreFragmentBinding(view as ConstraintLayout, view.requireChild(R.id.search_text),
            view.requireChild(R.id.filter_spinner_container), view.requireChild(R.id.filter_spinner),
            view.requireChild(R.id.sort_spinner_container), view.requireChild(R.id.sort_spinner), view.requireChild(R.id.ge_filter),
            view.requireChild(R.id.map_container), view.requireChild(R.id.map_switch), view.requireChild(R.id.my_location_button),
            view.requireChild(R.id.show_all_button), view.requireChild(R.id.store_list), view.requireChild(R.id.progress_indicator),
            view.requireChild(R.id.store_bottom_info), view.requireChild(R.id.close_icon), view.requireChild(R.id.store_view))
    }
}
