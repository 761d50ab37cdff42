package storeview

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.recycler.item.StoreFeaturesItem
import com.elnobex.commons.ui.recycler.item.StoreFuelInfoItem
import com.elnobex.commons.ui.recycler.item.StoreFuelPricesItem
import fj.ListRowView
import xi.ItemAdapter
import xi.ItemView
import xi.ListItem

/** A list of [items] in this recycler view, laid out by [layoutManager]. */
private fun RecyclerView.show(items: List<ListItem>, layoutManager: RecyclerView.LayoutManager) {
    // The adapter and layout manager are set only on the first call. Later calls ignore the
    // manager passed in and only replace the list.
    if (adapter == null) {
        adapter = ItemAdapter()
        this.layoutManager = layoutManager
    }
    (adapter as ItemAdapter).submitList(items)
}

/** The store's features: those with an icon in a grid, then the others in a list. */
class FeaturesView(context: Context) : LinearLayout(context), ItemView {
    private val withImage = RecyclerView(context)
    private val noImage = RecyclerView(context)

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(withImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(noImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun bind(item: ListItem) {
        // Other item types leave both lists as they were.
        if (item !is StoreFeaturesItem) return
        // Four columns for the features that have an icon.
        withImage.show(item.featuresWithImage, GridLayoutManager(context, 4))
        noImage.show(item.featuresNoImage, LinearLayoutManager(context))
    }
}

/** One fuel: its name, its price and a mark when it is the preferred one. */
class FuelInfoView(context: Context) : ListRowView(context, R.layout.fuel_info_item) {
    init {
        // a cell as wide as its content, so the prices stand side by side
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun bind(item: ListItem) {
        if (item !is StoreFuelInfoItem) return
        text(R.id.fuel_info_label).text = item.label
        // The price is inserted as-is: a price of 2.5 reads "$2.5". A missing price reads "--".
        text(R.id.fuel_info_price).text = item.price?.let { "$$it" } ?: "--"
        findViewById<ImageView>(R.id.fuel_info_preferred).visibility = if (item.preferred) View.VISIBLE else View.GONE
    }
}

/** The store's fuel prices side by side. */
class FuelPricesView(context: Context) : RecyclerView(context), ItemView {
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun bind(item: ListItem) {
        // Other item types leave the list as it was.
        if (item is StoreFuelPricesItem) show(item.items, LinearLayoutManager(context, HORIZONTAL, false))
    }
}
